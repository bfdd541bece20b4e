/*
 * Describes the social sign-in buttons: which provider each one stands for, and the label, icon
 * and colours to draw it with. displayText and backgroundColor return label and containerColor
 * under other names.
 */
package com.belnenia.kwysva.authentication.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** The providers a social sign-in button can stand for. */
enum class SocialSignInProvider {
    GOOGLE,
    APPLE,
}

/**
 * How a social sign-in button looks: its label and icon, and its colours; a null borderColor
 * draws no border.
 */
data class SocialSignInConfig(
    val provider: SocialSignInProvider,
    val label: String,
    val icon: ImageVector,
    val contentColor: Color,
    val containerColor: Color,
    val borderColor: Color?,
) {
    val displayText: String get() = label
    val backgroundColor: Color get() = containerColor
}
