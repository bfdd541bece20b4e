package com.belnenia.kwysva.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** One monitor for as long as the caller stays in composition; whoever starts it stops it. */
@Composable
fun rememberConnectivityMonitor(): ConnectivityMonitor = remember { ConnectivityMonitor() }
