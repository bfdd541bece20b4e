/*
 * Checks that a session written to the local database survives a restart, and that logout erases
 * it. Each test gets its own database path through a system property and a Main dispatcher that
 * runs work immediately. The resume test stores a row through one driver and reads it back through
 * a second driver on the same file. It answers the profile request with a mock HTTP engine that
 * records the Authorization header. Firebase's current user is shared global state, so tearDown
 * resets it along with the property and the file.
 */
package com.belnenia.kwysva.authentication

import com.belnenia.kwysva.Database
import com.belnenia.kwysva.DriverFactory
import com.belnenia.kwysva.firebase.Firebase
import com.belnenia.kwysva.firebase.FirebaseUser
import com.belnenia.kwysva.firebase.currentUser
import com.belnenia.kwysva.network.HttpClientFactory
import firebase.AuthResponse
import firebase.onCompletion
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import java.io.File
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import unnamed.UserProfile

@OptIn(ExperimentalCoroutinesApi::class)
class SessionTest {
    /**
     * createTempFile followed by delete leaves a unique path with no file on it. setUp then points
     * kwysva.databasePath at that path.
     */
    private val dbFile = File.createTempFile("kwysva", ".db").also { it.delete() }

    @BeforeTest
    fun setUp() {
        // The unconfined dispatcher runs Main-dispatched view-model work at once, inside the
        // test's own call.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        System.setProperty("kwysva.databasePath", dbFile.path)
    }

    @AfterTest
    fun tearDown() {
        Dispatchers.resetMain()
        System.clearProperty("kwysva.databasePath")
        // The current user is global, so clearing it keeps one test's sign-in from leaking into
        // the next.
        Firebase().currentUser = null
        dbFile.delete()
    }

    @Test
    fun theStoredSessionIsResumedAtTheNextStart() = runTest {
        val firstRun = Database(DriverFactory().createDriver()).databaseQueries
        storeUserDetailsCoroutine(firstRun, AuthResponse("u1", "ada@example.com", "id-1", "r-1"))

        // A new start: a new driver on the same file, and an app that has no session yet.
        val driver = DriverFactory().createDriver()
        // With a null driver, this view model holds no database of its own; the session check is
        // given the queries explicitly.
        val viewModel = AuthenticationViewModel(sqlDriver = null)
        var bearer: String? = null
        // validToken and forceRefresh both return null. "Bearer id-1" reaching the engine
        // therefore shows the token came from the stored row's id token.
        val backend = HttpClientFactory.build(
            engine = MockEngine { request ->
                bearer = request.headers[HttpHeaders.Authorization]
                respond(
                    """{"id":"u1","name":"Ada","email":"ada@example.com"}""",
                    HttpStatusCode.OK,
                    headersOf(HttpHeaders.ContentType, "application/json"),
                )
            },
            validToken = { null },
            forceRefresh = { null },
        )
        var resumed: Pair<FirebaseUser, UserProfile>? = null

        // onError rethrows, so any failure in resuming fails the test instead of leaving resumed
        // null.
        checkSessionCoroutine(
            Database(driver).databaseQueries,
            object : onCompletion<Pair<FirebaseUser, UserProfile>> {
                override fun onSuccess(result: Pair<FirebaseUser, UserProfile>) { resumed = result }
                override fun onError(error: Exception) = throw error
            },
            viewModel,
            userServiceFor = { UserService(it, backend, "http://backend.test") },
        )

        // The resumed user is built from the stored AuthResponse: email, id token and uid.
        assertEquals(FirebaseUser("ada@example.com", "id-1", "u1"), resumed?.first)
        assertEquals("Ada", resumed?.second?.name)
        assertEquals("Bearer id-1", bearer)
        // Resuming also sets the global current user, not just the callback's result.
        assertEquals(resumed?.first, Firebase.currentUser)
    }

    @Test
    fun signingOutForgetsTheStoredSession() = runTest {
        val queries = Database(DriverFactory().createDriver()).databaseQueries
        // The view model gets its own driver on the same file. advanceUntilIdle lets its start-up
        // work finish before the row is stored.
        val viewModel = AuthenticationViewModel(sqlDriver = DriverFactory().createDriver())
        advanceUntilIdle()
        storeUserDetailsCoroutine(queries, AuthResponse("u1", "ada@example.com", "id-1", "r-1"))
        Firebase().currentUser = FirebaseUser("ada@example.com", "id-1", "u1")

        viewModel.logout()
        advanceUntilIdle()

        // Logout empties the users table, clears the global user and the profile in the UI state,
        // and ends with loading false.
        assertTrue(queries.selectAllUsers().executeAsList().isEmpty())
        assertNull(Firebase.currentUser)
        assertNull(viewModel.uiState.value.userProfile)
        assertEquals(false, viewModel.uiState.value.isLoading)
    }
}
