/*
 * Checks that building CreditsViewModel fetches the credits once and exposes the sections in
 * uiState. Before each test, Main is replaced with an unconfined test dispatcher so work launched
 * on Main runs at once; it is reset afterwards.
 */
package com.belnenia.kwysva.credits

import com.belnenia.kwysva.network.CreditsApiService
import com.belnenia.kwysva.network.MockApi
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

/** The credits screen's view model loads the published sections when it is made. */
@OptIn(ExperimentalCoroutinesApi::class)
class CreditsViewModelTest {
    @BeforeTest
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @AfterTest
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun thePublishedSectionsLoadWhenTheScreenOpens() = runTest {
        val api = MockApi.json("""{"sections":[{"id":"s1","title":"Translators","items":[{"id":"i1","name":"Tamsin"}]}]}""")
        // first waits for the first state that has finished loading, so the assertions never see
        // the initial loading state.
        val state = CreditsViewModel(CreditsApiService(api.client, MockApi.BASE)).uiState.first { !it.isLoading }
        assertEquals(listOf("Translators: Tamsin"), state.sections.map { s -> "${s.title}: ${s.items.single().name}" })
        assertEquals(null, state.error)
        // single() also fails if more than one request went out while the view model was created.
        assertEquals("/api/credits", api.sent.single().url.encodedPath)
    }
}
