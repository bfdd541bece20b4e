package network

import com.belnenia.kwysva.model.FriendStatus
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
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json

class FriendApiServiceTest {

    @Test
    fun requestsGoByEmailOrByUserId() = runTest {
        val mock = MockApi.json("""{"id":"f1","requesterId":"u1","addresseeId":"u2"}""", HttpStatusCode.Created)
        val service = FriendApiService(mock.client, BASE)

        service.addFriend("tamsin@kwysva.test")
        service.addFriendById("u2")

        assertEquals(listOf("/api/friends/requests", "/api/friends/requests"), mock.sent.map { it.url.encodedPath })
        assertEquals(Json.parseToJsonElement("""{"email":"tamsin@kwysva.test"}"""), bodyOf(mock.sent[0]))
        assertEquals(Json.parseToJsonElement("""{"userId":"u2"}"""), bodyOf(mock.sent[1]))
    }

    @Test
    fun statusAndRemovalAreUnwrapped() = runTest {
        val mock = MockApi { request ->
            val body = if (request.url.encodedPath.startsWith("/api/friends/status/")) """{"status":"PENDING"}""" else """{"removed":false}"""
            respond(body, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
        }
        val service = FriendApiService(mock.client, BASE)

        assertEquals(FriendStatus.PENDING, service.getFriendStatus("u2"))
        assertFalse(service.removeFriend("u2"))
        assertEquals("DELETE /api/friends/u2", mock.sent[1].let { "${it.method.value} ${it.url.encodedPath}" })
    }
}
