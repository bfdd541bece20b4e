package com.belnenia.kwysva.learning.response

/**
 * Private, so these pair outcomes are usable only within this file.
 */
private enum class RevealedPairResult { MISSED, NOT_REACHED, MATCHED }
