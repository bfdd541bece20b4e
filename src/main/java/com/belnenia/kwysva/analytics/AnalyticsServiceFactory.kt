package com.belnenia.kwysva.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** One analytics service for as long as the caller stays in composition. */
@Composable
fun rememberAnalyticsService(): AnalyticsService = remember { AnalyticsService() }
