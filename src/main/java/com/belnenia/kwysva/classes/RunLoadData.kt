package com.belnenia.kwysva.classes

/**
 * Calls loadData once in the caller's coroutine; any exception propagates unchanged.
 */
suspend fun runLoadData(
    loadData: suspend () -> Unit,
) {
    loadData()
}
