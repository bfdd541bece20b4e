package com.belnenia.kwysva.dictionary

/**
 * The index must lie within items, or the list read throws.
 */
internal class DictionaryListContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    // The item is read, but no content type is ever assigned.
    override fun invoke(index: Int): Any? {
        return items[index]?.let { null }
    }
}
