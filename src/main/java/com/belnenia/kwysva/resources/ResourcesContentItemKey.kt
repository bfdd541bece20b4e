/*
 * Adapts an (index, item) key function to the index-only form by looking up items[index].
 */
package com.belnenia.kwysva.resources

import com.belnenia.kwysva.model.PublishedSectionData

internal class ResourcesContentItemKey(
    private val items: List<PublishedSectionData>,
    private val key: (index: Int, item: PublishedSectionData) -> Any,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
