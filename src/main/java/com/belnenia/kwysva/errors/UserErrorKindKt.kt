/*
 * Gives each UserErrorKind its text from StringResources through an exhaustive when, so a new kind
 * will not compile until it gets a string here; JvmName fixes the Java-facing class name.
 */
@file:JvmName("UserErrorKindKt")

package com.belnenia.kwysva.errors

import resources.StringResources

fun UserErrorKind.message(strings: StringResources): String = when (this) {
    UserErrorKind.CONNECTION -> strings.userErrorConnection
    UserErrorKind.NOT_FOUND -> strings.userErrorNotFound
    UserErrorKind.SESSION_EXPIRED -> strings.userErrorSessionExpired
    UserErrorKind.NO_ACCESS -> strings.userErrorNoAccess
    UserErrorKind.RATE_LIMITED -> strings.userErrorRateLimited
    UserErrorKind.SERVER -> strings.userErrorServer
    UserErrorKind.GENERIC -> strings.userErrorGeneric
}
