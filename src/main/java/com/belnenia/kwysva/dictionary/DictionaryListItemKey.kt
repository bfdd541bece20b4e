/*
 * Turns a key function of index and item into one of index alone.
 */
package com.belnenia.kwysva.dictionary

internal class DictionaryListItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
