/*
 * Keeps one AppleSignInHelper per composition; on desktop it is never null.
 */
package com.belnenia.kwysva.authentication

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberAppleSignInHelper(): AppleSignInHelper? = remember { AppleSignInHelper() }
