/*
 * Decodes a successful Ktor response body into the reified type; any other status throws, with a
 * message built from the status code.
 */
package com.belnenia.kwysva.services

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess

internal suspend inline fun <reified T> HttpResponse.decodeOrThrow(): T =
    if (status.isSuccess()) {
        body()
    } else {
        val detail = when (status) {
            // 401 and 403 share the not-signed-in wording, while any other failure, such as 500,
            // gives just "HTTP 500".
            HttpStatusCode.Unauthorized, HttpStatusCode.Forbidden -> "not signed in (HTTP ${status.value})"
            else -> "HTTP ${status.value}"
        }
        error("Thesaurus request failed: $detail")
    }
