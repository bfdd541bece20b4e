package com.belnenia.kwysva.authentication

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** One helper for the life of the screen; the desktop always offers Google sign-in. */
@Composable
fun rememberGoogleSignInHelper(): GoogleSignInHelper? = remember { GoogleSignInHelper() }
