package com.belnenia.kwysva.analytics

import androidx.compose.runtime.Composable

/**
 * The analytics consent stored by the web build's cookie banner ("granted" or "denied"). The
 * desktop has no such banner, so nothing is ever stored: null.
 */
fun readWebConsent(): String? = null

/** The web build's cookie-consent banner; the desktop shows none. */
@Composable
fun WebConsentBanner(onShareAnalyticsChanged: (Boolean) -> Unit) {
}
