/*
 * Routes each detail navigation event to its handler: synset and search events go to the supplied
 * callbacks, and disambiguation asks the view model to load sense options.
 */
package com.belnenia.kwysva.thesaurus

import kotlinx.coroutines.flow.FlowCollector

internal class ThesaurusSynsetDetailNavCollector(
    private val onRelationClick: (Long) -> Unit,
    private val onOpenThesaurusSearch: (String) -> Unit,
    private val viewModel: ThesaurusSynsetDetailViewModel,
) : FlowCollector<ThesaurusDetailNavEvent> {
    override suspend fun emit(value: ThesaurusDetailNavEvent) {
        // Covers every case of the sealed interface, so adding an event type stops compilation
        // until it is handled here.
        when (value) {
            is ThesaurusDetailNavEvent.OpenSynsetDetail ->
                onRelationClick(value.synsetId)
            is ThesaurusDetailNavEvent.OpenThesaurusSearch ->
                onOpenThesaurusSearch(value.query)
            is ThesaurusDetailNavEvent.ShowSenseDisambiguation ->
                viewModel.loadSenseOptions(value.synsetIds)
            // Back does nothing in this collector.
            ThesaurusDetailNavEvent.Back -> Unit
        }
    }
}
