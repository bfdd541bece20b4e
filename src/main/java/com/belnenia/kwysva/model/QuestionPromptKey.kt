/*
 * Holds the string keys that question prompts are looked up by, as compile-time constants, and
 * gathers them into the `all` set. That set is written out by hand, so a new constant is missing
 * from `all` until it is also added there. Because the set is built with setOf, a repeated entry
 * would collapse into one rather than fail.
 */
package com.belnenia.kwysva.model

/**
 * Keys that question prompts are referenced by, instead of hardcoded prompt text.
 */
object QuestionPromptKey {
    /**
     * Because each value is a const val, the string is inlined wherever it is used, so any lookup
     * sees the value rather than the name, and changing a value changes the key.
     */
    const val LEARN_NEW_ITEM = "learn_new_item"
    const val LEARN_NEW_WORD = "learn_new_word"
    const val LEARN_NEW_WORD_WITH_PLURAL = "learn_new_word_with_plural"
    const val AUDIO_UNAVAILABLE = "audio_unavailable"
    const val NOT_A_PHRASE = "not_a_phrase"

    /**
     * Each value is the lowercase snake_case form of its constant name, e.g. TYPE_PLURAL is
     * "type_plural". All values are distinct, so `all` holds twenty-two entries.
     */
    const val LISTEN_SELECT_CORNISH = "listen_select_cornish"
    const val SELECT_ENGLISH_TRANSLATION = "select_english_translation"
    const val SELECT_CORNISH_TRANSLATION = "select_cornish_translation"
    const val SELECT_CORNISH_FOR_PICTURE = "select_cornish_for_picture"
    const val WHAT_DOES_THIS_MEAN = "what_does_this_mean"
    const val HOW_DO_YOU_SAY_IN_CORNISH = "how_do_you_say_in_cornish"
    const val LISTEN_TYPE_CORNISH = "listen_type_cornish"
    const val TYPE_ENGLISH_TRANSLATION = "type_english_translation"
    const val TYPE_CORNISH_TRANSLATION = "type_cornish_translation"
    const val TYPE_CORNISH_FOR_PICTURE = "type_cornish_for_picture"
    const val TYPE_PLURAL = "type_plural"
    const val ARRANGE_WORDS = "arrange_words"
    const val LISTEN_ARRANGE_WORDS = "listen_arrange_words"
    const val SAY_IN_CORNISH = "say_in_cornish"
    const val LISTEN_REPEAT = "listen_repeat"
    const val READ_ALOUD = "read_aloud"
    const val MATCH_PAIRS = "match_pairs"

    /** Every key a prompt may reference. */
    val all: Set<String> = setOf(
        LEARN_NEW_ITEM, LEARN_NEW_WORD, LEARN_NEW_WORD_WITH_PLURAL, AUDIO_UNAVAILABLE, NOT_A_PHRASE,
        LISTEN_SELECT_CORNISH, SELECT_ENGLISH_TRANSLATION, SELECT_CORNISH_TRANSLATION,
        SELECT_CORNISH_FOR_PICTURE, WHAT_DOES_THIS_MEAN, HOW_DO_YOU_SAY_IN_CORNISH,
        LISTEN_TYPE_CORNISH, TYPE_ENGLISH_TRANSLATION, TYPE_CORNISH_TRANSLATION,
        TYPE_CORNISH_FOR_PICTURE, TYPE_PLURAL, ARRANGE_WORDS, LISTEN_ARRANGE_WORDS,
        SAY_IN_CORNISH, LISTEN_REPEAT, READ_ALOUD, MATCH_PAIRS,
    )
}
