/*
 * Defines the fixed client error kinds as plain string constants, plus one set holding them all.
 */
package com.belnenia.kwysva.model

/**
 * Bounded client-error classification, kept as plain strings.
 */
object ClientErrorKind {
    const val TIMEOUT = "TIMEOUT"
    const val CONNECT = "CONNECT"
    const val TLS = "TLS"
    const val NETWORK_OTHER = "NETWORK_OTHER"
    const val HTTP_5XX = "HTTP_5XX"
    const val HTTP_429 = "HTTP_429"

    /**
     * Holds all six constants; a kind added above is left out unless it is also listed here.
     */
    val ALL: Set<String> = setOf(TIMEOUT, CONNECT, TLS, NETWORK_OTHER, HTTP_5XX, HTTP_429)
}
