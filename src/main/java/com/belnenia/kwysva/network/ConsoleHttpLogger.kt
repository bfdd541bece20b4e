/*
 * Ktor Logger that prints each message to standard output behind a fixed prefix.
 */
package com.belnenia.kwysva.network

import io.ktor.client.plugins.logging.Logger

internal object ConsoleHttpLogger : Logger {
    override fun log(message: String) {
        println("KtorHttpClient: $message")
    }
}
