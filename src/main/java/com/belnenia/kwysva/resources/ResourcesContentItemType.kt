/*
 * Gives every row a null content type; the items[index] read still throws out of range.
 */
package com.belnenia.kwysva.resources

import com.belnenia.kwysva.model.PublishedSectionData

internal class ResourcesContentItemType(
    private val items: List<PublishedSectionData>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
