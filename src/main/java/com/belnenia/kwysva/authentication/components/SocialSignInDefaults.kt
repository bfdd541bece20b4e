/*
 * Builds the button settings for Google and Apple sign-in, with fixed labels and colours. The
 * caller supplies the icon.
 */
package com.belnenia.kwysva.authentication.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

object SocialSignInDefaults {
    fun google(icon: ImageVector) = SocialSignInConfig(
        provider = SocialSignInProvider.GOOGLE,
        label = "Continue with Google",
        icon = icon,
        contentColor = Color.White,
        containerColor = Color(0xFF1F1F1F),
        borderColor = Color(0xFFDADADA)
    )

    /**
     * Uses the reverse of the Google colours, with black content on a white container, and passes
     * null for borderColor.
     */
    fun apple(icon: ImageVector) = SocialSignInConfig(
        provider = SocialSignInProvider.APPLE,
        label = "Continue with Apple",
        icon = icon,
        contentColor = Color.Black,
        containerColor = Color.White,
        borderColor = null
    )
}
