package com.belnenia.kwysva.analytics

import androidx.compose.runtime.staticCompositionLocalOf

/** The analytics service App provides to the screens below it. */
val LocalAnalyticsService = staticCompositionLocalOf { AnalyticsService() }
