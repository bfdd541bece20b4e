package com.belnenia.kwysva.speech

/**
 * Desktop binding of the expected factory; each call constructs a new DesktopTakeRecorder.
 */
actual fun platformTakeRecorder(): TakeRecorder = DesktopTakeRecorder()
