/*
 * Supplies the desktop take recorder, creating a new DesktopTakeRecorder on each call.
 */
package com.belnenia.kwysva.speech

fun platformTakeRecorder(): TakeRecorder = DesktopTakeRecorder()
