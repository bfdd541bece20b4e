@file:JvmName("AccountErrorKt")

package com.belnenia.kwysva.settings

import com.belnenia.kwysva.errors.userFacingMessage
import resources.StringResources

/**
 * Turns the typed [AccountError] into a ready message for the UI. [AccountError.Validation] translates
 * the reason code into the local string; [AccountError.Request] is resolved by `userFacingMessage`.
 */
fun AccountError.message(strings: StringResources): String = when (this) {
    is AccountError.Validation -> reason.message(strings)
    is AccountError.Request -> cause.userFacingMessage(strings)
}

/**
 * The when has no else branch, so adding a ValidationReason value breaks compilation until it gets
 * a message here.
 */
private fun ValidationReason.message(strings: StringResources): String = when (this) {
    // An empty name shares the auth view's required-name text.
    ValidationReason.NAME_EMPTY -> strings.authViewErrorNameRequired
    ValidationReason.NAME_TOO_LONG -> strings.accountErrorNameTooLong
    ValidationReason.IMAGE_TOO_LARGE -> strings.errorImageTooLarge
    ValidationReason.UNSUPPORTED_IMAGE_FORMAT -> strings.errorUnsupportedImageFormat
}
