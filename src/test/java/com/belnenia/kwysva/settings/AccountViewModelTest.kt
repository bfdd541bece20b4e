/*
 * Drives AccountViewModel against a MockApi whose handler answers the profile-picture address path
 * with a signed upload URL and every other request with an empty JSON object. Assertions read
 * api.sent, the requests the mock received, so each count and position there depends on exactly
 * which calls the view model makes. Before each test, Dispatchers.Main becomes an unconfined test
 * dispatcher, and it is reset after, so the view model's main-dispatcher work runs inside runTest.
 */
package com.belnenia.kwysva.settings

import com.belnenia.kwysva.network.MockApi
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import unnamed.UserProfile

/** The account details: name checks and the signed picture upload. */
@OptIn(ExperimentalCoroutinesApi::class)
class AccountViewModelTest {
    private val user = UserProfile(id = "u1", name = "Kerensa")
    private val api = MockApi { request ->
        when {
            request.url.encodedPath == "/users/u1/profile-picture-url" -> respond(
                """{"uploadUrl":"${MockApi.BASE}/storage/p/u1.jpg?X-Amz-Signature=abc","publicUrl":"${MockApi.BASE}/storage/p/u1.jpg","filePath":"p/u1.jpg"}""",
                HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"),
            )
            else -> respond("{}", HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
        }
    }
    private val vm = AccountViewModel(api.client, MockApi.BASE)

    @BeforeTest
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @AfterTest
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun aBlankNameIsRefusedAndAGoodOneSaved() = runTest {
        vm.enterEditMode("Kerensa")
        vm.updateEditedName("   ")
        vm.saveName(user) {}
        // Three spaces trim to nothing, so saving stops at validation with NAME_EMPTY, before any
        // request.
        assertEquals(AccountError.Validation(ValidationReason.NAME_EMPTY), vm.error.value)
        assertEquals(0, api.sent.size)
        var saved: UserProfile? = null
        vm.updateEditedName(" Tamsin ")
        vm.saveName(user) { saved = it }
        // Suspends until isSaving reads false, so the save started above has finished and its
        // callback has run before the checks.
        vm.isSaving.first { !it }
        assertEquals("Tamsin", saved?.name)
        assertEquals(HttpMethod.Patch to "/api/users/u1", api.sent.single().method to api.sent.single().url.encodedPath)
    }

    @Test
    fun aPictureGoesToTheSignedAddressWithoutTheBearerAndIsThenSetOnTheProfile() = runTest {
        var url: String? = null
        vm.uploadProfilePicture("u1", byteArrayOf(1, 2, 3), "image/jpeg") { url = it }
        vm.isUploadingPicture.first { !it && url != null } // the flag also clears once the upload address is in
        // Three requests in order: the signed-address request, which is skipped here, then the PUT
        // of the bytes and the PATCH that sets the picture.
        val (_, put, patch) = api.sent
        // The upload address already carries X-Amz-Signature in its query, and the PUT to it must
        // go out with no Authorization header at all.
        assertEquals(HttpMethod.Put to null, put.method to put.headers[HttpHeaders.Authorization])
        assertEquals("""{"profilePictureUrl":"${MockApi.BASE}/storage/p/u1.jpg"}""", MockApi.bodyOf(patch).toString())
        // The callback gets publicUrl from the address response, not the signed uploadUrl.
        assertEquals("${MockApi.BASE}/storage/p/u1.jpg", url)
    }
}
