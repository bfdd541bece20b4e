package com.belnenia.kwysva.speech

/**
 * Outcome of posting a batch. [SENT] = the server answered 2xx; [REJECTED] = the server
 * answered 4xx other than 429, so posting the same batch again won't help; [RETRY] =
 * 429 or any other status, so it may be tried again later.
 */
enum class SpeechPostResult { SENT, RETRY, REJECTED }
