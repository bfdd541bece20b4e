@file:JvmName("HttpClientFactoryKt")

package com.belnenia.kwysva.network

import com.belnenia.kwysva.network.telemetry.ClientErrorClassifier
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpHeaders
import java.util.concurrent.CancellationException

// 3 попытки всего (исходный + 2 ретрая).
internal const val MAX_GET_RETRIES = 2

internal const val RETRY_DELAY_STEP_MS = 500L

// 502/503/504 — транзиентный upstream-сбой → ретраим. Прочие статусы не ретраим.
internal val TRANSIENT_STATUSES = setOf(502, 503, 504)

/**
 * Транзиентное сетевое исключение, не являющееся CancellationException: классификатор
 * [ClientErrorClassifier] относит его к CONNECT или NETWORK_OTHER.
 */
internal fun Throwable.isTransientNetworkFailure(): Boolean {
    // Coroutine cancellation uses this type on the JVM, so a cancelled request is never retried.
    if (this is CancellationException) {
        return false
    }

    val kind = ClientErrorClassifier.classify(this)
    // Any other kind, including an unclassified failure, is not retried.
    return kind == "CONNECT" || kind == "NETWORK_OTHER"
}

private const val PRESIGNED_SIGNATURE_PARAMETER = "X-Amz-Signature"

/**
 * Ставит `Authorization: Bearer <token>` на запрос, заменяя уже имеющийся заголовок `Authorization`.
 */
internal fun HttpRequestBuilder.setBearer(token: String) {
    // Removing first leaves exactly one Authorization value; append alone would add a second one.
    headers.remove(HttpHeaders.Authorization)
    headers.append(HttpHeaders.Authorization, "Bearer $token")
}

/**
 * Presigned-URL хранилища распознаётся по query-параметру `X-Amz-Signature`.
 */
internal fun HttpRequestBuilder.isPresignedStorageUrl(): Boolean =
    PRESIGNED_SIGNATURE_PARAMETER in url.parameters
