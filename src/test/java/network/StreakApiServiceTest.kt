/*
 * Runs StreakApiService against MockApi and checks both the request it sends and how it reads the
 * reply. The mock's handler reads a status variable when it answers, so one mock serves a 200 with
 * a body and later a 204 with none.
 */
package network

import com.belnenia.kwysva.network.MockApi
import com.belnenia.kwysva.network.MockApi.Companion.BASE
import com.belnenia.kwysva.network.MockApi.Companion.bodyOf
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json

/** The streak freeze and the daily goal an activity brings back. */
class StreakApiServiceTest {

    @Test
    fun recordedActivityIsPostedAndNoContentMeansNoUpdate() = runTest {
        var status = HttpStatusCode.OK
        // For any status but 200 the body is empty, as a 204 reply has none.
        val mock = MockApi { respond(if (status == HttpStatusCode.OK) """{"currentXp":60,"targetXp":50}""" else "", status, headersOf(HttpHeaders.ContentType, "application/json")) }
        val service = StreakApiService(mock.client, BASE)

        assertEquals(60, service.recordActivity(xpEarned = 10, isNewItem = true)?.currentXp)
        // The same service now gets a 204, which recordActivity reads as null.
        status = HttpStatusCode.NoContent
        assertNull(service.recordActivity(xpEarned = 0, isNewItem = false))

        // first() is the 200 call, so the path and body checked are those of the activity with 10
        // XP.
        assertEquals("/api/streak/activity", mock.sent.first().url.encodedPath)
        assertEquals(Json.parseToJsonElement("""{"xpEarned":10,"isNewItem":true}"""), bodyOf(mock.sent.first()))
    }

    @Test
    fun aRefusedFreezeIsReadAsUnsuccessful() = runTest {
        val mock = MockApi.json("""{"success":false,"error":"No streak freezes left."}""")

        val result = StreakApiService(mock.client, BASE).useFreeze()

        assertFalse(result.success)
        // The refusal text arrives in error; message ?: error lets the check hold whichever field
        // the service fills.
        assertEquals("No streak freezes left.", result.message ?: result.error)
        assertEquals("POST /api/streak/freeze", mock.sent.single().let { "${it.method.value} ${it.url.encodedPath}" })
    }
}
