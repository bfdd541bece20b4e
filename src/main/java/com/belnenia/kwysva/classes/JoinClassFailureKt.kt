@file:JvmName("JoinClassFailureKt")

package com.belnenia.kwysva.classes

import com.belnenia.kwysva.errors.userFacingMessage

import resources.StringResources

/**
 * Maps a failed `joinClass` call onto a localized, user-facing message.
 *
 * Each known failure is matched via an exact equality on [JoinClassFailure.serverText];
 * anything else falls through to the generic localized failure string using
 * [com.belnenia.kwysva.errors.userFacingMessage].
 */
fun joinClassFailureMessage(
    error: Throwable,
    strings: StringResources
): String = when (JoinClassFailure.from(error)) {
    JoinClassFailure.INVALID_CODE -> strings.myClassesJoinInvalidCode
    JoinClassFailure.CODE_EXPIRED -> strings.myClassesJoinCodeExpired
    JoinClassFailure.CLASS_ARCHIVED -> strings.myClassesJoinClassArchived
    JoinClassFailure.ALREADY_MEMBER -> strings.myClassesJoinAlreadyMember
    // This covers both unrecognised server text and non-client errors. Because the when is
    // exhaustive, adding a JoinClassFailure entry forces a new branch here.
    null -> error.userFacingMessage(strings, strings.myClassesJoinFailed)
}
