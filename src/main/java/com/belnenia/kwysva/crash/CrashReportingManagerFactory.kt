package com.belnenia.kwysva.crash

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** One crash reporter for as long as the caller stays in composition. */
@Composable
fun rememberCrashReportingManager(): CrashReportingManager = remember { CrashReportingManager() }
