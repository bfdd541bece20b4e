package com.belnenia.kwysva.network

import unnamed.KwysvaConfig

/** Read on each use, so a server address that App sets after start-up still applies. */
val SERVER_URL: String get() = KwysvaConfig.serverUrl
