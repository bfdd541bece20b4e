package com.belnenia.kwysva.model

/**
 * The item-detail screen's name for a word-dictionary entry.
 */
typealias DictionaryEntry = WordDictionaryEntryData
