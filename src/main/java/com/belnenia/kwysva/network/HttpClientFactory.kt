package com.belnenia.kwysva.network

import com.belnenia.kwysva.firebase.TokenManager
import com.belnenia.kwysva.network.telemetry.ClientErrorReporter
import com.belnenia.kwysva.network.telemetry.ClientErrorTelemetryPlugin
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.plugin
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Фабрика для создания Ktor HttpClient с настроенными плагинами.
 *
 * Требует зависимости:
 * - ktor-client-core
 * - ktor-client-content-negotiation
 * - ktor-client-logging
 * - ktor-serialization-kotlinx-json
 */
object HttpClientFactory {

    private var _instance: HttpClient? = null

    val instance: HttpClient
        get() {
            // Built with all default arguments on first access; after reset the next access builds
            // a fresh client.
            if (_instance == null) _instance = build()
            return _instance!!
        }

    /**
     * Закрывает текущий клиент и создаёт новый при следующем обращении.
     */
    fun reset() {
        // Callers still holding the closed client can no longer send requests with it.
        _instance?.close()
        _instance = null
    }

    @Suppress("TooManyFunctions")
    fun build(
        // null → движок по умолчанию; иначе используется переданный движок (например, MockEngine).
        engine: HttpClientEngine? = null,
        // Токен-провайдер инжектится (дефолт — TokenManager).
        validToken: suspend () -> String? = { TokenManager.getValidToken() },
        forceRefresh: suspend () -> String? = { TokenManager.refreshToken() },
        httpLogger: Logger = ConsoleHttpLogger,
        // Репортер транспортных сбоев для плагина телеметрии.
        errorReporter: ClientErrorReporter = ClientErrorReporter(),
        // Настраиваемый бэк-офф HttpRequestRetry (retryDelayMs(n) = n * 500 мс).
        retryDelayMs: (Int) -> Long = { n -> n * RETRY_DELAY_STEP_MS },
    ): HttpClient {
        // One block is shared by both constructors so an injected engine gets exactly the same
        // plugins.
        val configure: HttpClientConfig<*>.() -> Unit = {
            install(ContentNegotiation) {
                json(Json {
                    prettyPrint = true
                    isLenient = true
                    // Fields the server adds are skipped instead of failing decoding.
                    ignoreUnknownKeys = true
                })
            }
            install(Logging) {
                level = LogLevel.INFO
                logger = httpLogger
                // Очищаем Token из логов
                sanitizeHeader { header -> header == HttpHeaders.Authorization }
            }
            // Телеметрия транспортных сбоев; ставится до HttpTimeout и HttpRequestRetry.
            install(ClientErrorTelemetryPlugin) {
                reporter = errorReporter
            }
            // Таймауты.
            install(HttpTimeout) {
                requestTimeoutMillis = 30_000     // общий лимит запроса = 30 сек
                connectTimeoutMillis = 15_000     // TCP handshake = 15 сек
                socketTimeoutMillis = 30_000      // между байтами ответа = 30 сек
            }
            // Ретраи GET на транзиентных сбоях.
            install(HttpRequestRetry) {
                maxRetries = MAX_GET_RETRIES
                // Only GET is retried, so this plugin never sends a POST or another method twice.
                retryIf { request, response ->
                    request.method == HttpMethod.Get && response.status.value in TRANSIENT_STATUSES
                }
                retryOnExceptionIf { request, cause ->
                    // CancellationException не повторяем (см. isTransientNetworkFailure).
                    request.method == HttpMethod.Get && cause.isTransientNetworkFailure()
                }
                // With the default step, the first retry waits 500 ms and the second 1000 ms; the
                // server's Retry-After header is ignored.
                delayMillis(respectRetryAfterHeader = false) { retry -> retryDelayMs(retry) }
            }
        }

        // engine == null → HttpClient(configure) с движком по умолчанию; иначе — переданный движок
        // с тем же блоком конфигурации.
        val client = if (engine != null) HttpClient(engine, configure) else HttpClient(configure)

        // Auth-интерцептор через HttpSend: ставит Bearer-токен и после 401 один раз повторяет запрос
        // с обновлённым токеном.
        client.plugin(HttpSend).intercept { req ->
            // Presigned-запросы к хранилищу отправляем как есть — без Bearer и без 401→refresh→retry.
            if (req.isPresignedStorageUrl()) return@intercept execute(req)

            // Вставляем бэрер только если вызывающий ещё не указал заголовок Authorization.
            if (!req.headers.contains(HttpHeaders.Authorization)) {
                // A null token sends the request without Authorization instead of failing it.
                validToken()?.let { req.setBearer(it) }
            }
            val call = execute(req)
            // Only 401 triggers a refresh; 403 and every other status reach the caller unchanged.
            if (call.response.status != HttpStatusCode.Unauthorized) return@intercept call
            // 401: форсируем обновление токена, заменяем бэрер и повторяем ровно один раз.
            // Нет нового токена → возвращаем исходный ответ.
            val fresh = forceRefresh() ?: return@intercept call
            // This also replaces a caller-supplied Authorization header, so after a 401 the
            // refreshed token wins even over an explicit one.
            req.setBearer(fresh)
            // The retried response is returned whatever its status, so a second 401 ends here
            // instead of refreshing again.
            execute(req)
        }

        return client
    }
}
