/*
 * Checks that looking up an email and then adding it as a friend sends a POST carrying that email.
 * FriendsViewModel creates its own services, so before each test the shared HttpClientFactory
 * client is swapped for the mock's by reflection. It is cleared after each test, and the Main
 * dispatcher is reset.
 */
package com.belnenia.kwysva.friends

import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.network.HttpClientFactory
import com.belnenia.kwysva.network.MockApi
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** The services these view models build for themselves use the shared client; point it at [client]. */
internal fun useSharedClient(client: HttpClient?) {
    // Writes the private static _instance field directly. Passing null removes the mock so later
    // tests do not reuse it.
    HttpClientFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, client)
}

/** Adding a friend by email. */
@OptIn(ExperimentalCoroutinesApi::class)
class FriendsViewModelTest {
    /**
     * /api/friends/requests returns the created request on POST and an empty friends list
     * otherwise. The lookup path returns one user, and every other path gets an empty friends
     * list.
     */
    private val api = MockApi { request ->
        val body = when (request.url.encodedPath) {
            "/api/friends/requests" -> if (request.method == HttpMethod.Post) """{"id":"f1","requesterId":"me","addresseeId":"u2"}""" else """{"friends":[]}"""
            "/api/users/lookup" -> """{"userId":"u2","displayName":"Morwenna"}"""
            else -> """{"friends":[]}"""
        }
        respond(body, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
    }

    @BeforeTest
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        useSharedClient(api.client)
    }

    @AfterTest
    fun tearDown() {
        useSharedClient(null)
        Dispatchers.resetMain()
    }

    @Test
    fun aLookedUpEmailIsSentAsAFriendRequest() = runTest {
        val vm = FriendsViewModel()
        vm.lookupUser("morwenna@example.org")
        assertEquals("Morwenna", vm.lookupResult.first { it != null }!!.displayName)
        // onSuccess comes a moment after isAddingFriend clears.
        val added = CompletableDeferred<Unit>()
        // Both callbacks complete the deferred, so an error makes await throw and fail the test
        // instead of hanging.
        vm.addFriend("morwenna@example.org", onSuccess = { added.complete(Unit) }, onError = { added.completeExceptionally(it) })
        added.await()
        vm.viewModelScope.coroutineContext.job.children.forEach { it.join() } // the list reload it starts, before Main is reset
        // The email is read from the JSON body of the most recent POST, which is the friend
        // request.
        val request = api.sent.last { it.method == HttpMethod.Post }
        assertEquals("morwenna@example.org", MockApi.bodyOf(request).jsonObject["email"]?.jsonPrimitive?.content)
    }
}
