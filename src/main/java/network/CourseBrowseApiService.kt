/*
 * Fetches one page of published courses through the shared callApi helper. The helper takes the
 * HTTP method, the URL, a block that builds the request and a block that reads the response; here
 * the reader decodes the body straight into a paginated list.
 */
package network

import com.belnenia.kwysva.model.CourseBrowseItem
import com.belnenia.kwysva.model.PaginatedResponse
import com.belnenia.kwysva.network.HttpClientFactory
import com.belnenia.kwysva.network.SERVER_URL
import com.belnenia.kwysva.network.callApi
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod

/** Published courses to browse. Throws an AppError on failure. */
class CourseBrowseApiService(
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL
) {
    /** The first page in the given order ("popular" or "newest"), names in the given language. */
    suspend fun getBrowseCourses(
        sort: String = "popular",
        language: String = "en",
        size: Int = 20
    ): PaginatedResponse<CourseBrowseItem> =
        httpClient.callApi(
            HttpMethod.Get,
            "$baseUrl/api/browse/courses",
            {
                // The language travels in the Accept-Language header, not as a query parameter, so
                // the server returns course names in that language.
                header("Accept-Language", language)
                parameter("sort", sort)
                // Only size is sent and there is no page parameter, so every call gets the same
                // leading page.
                parameter("size", size)
            },
        ) { it.body() }
}
