/*
 * Turns a question's prompt into display text. With no prompt key, the question's own promptText
 * is returned as is. With a key, the key is looked up among the string resources and the template
 * found is filled with the question's promptArgs. A key with no match falls back to promptText
 * too.
 */
package com.belnenia.kwysva.learning

import com.belnenia.kwysva.model.Question
import com.belnenia.kwysva.utils.formatString
import resources.StringResources

fun Question.localizedPrompt(strings: StringResources): String? {
    val key = promptKey
    if (key == null) {
        return promptText
    }
    // Only an unrecognised key gives null here, so an unknown key shows the stored promptText
    // instead of failing.
    val template = promptTemplate(key, strings) ?: return promptText
    // The argument list is spread as varargs in list order, so template placeholders must follow
    // that same order.
    return formatString(template, *promptArgs.toTypedArray())
}

private fun promptTemplate(key: String, strings: StringResources): String? {
    // Keys must match exactly, with the same case and underscores, and any key not listed yields
    // null.
    return when (key) {
        "learn_new_word" -> strings.questionPromptLearnNewWord
        "learn_new_word_with_plural" -> strings.questionPromptLearnNewWordWithPlural
        "learn_new_item" -> strings.questionPromptLearnNewItem
        "listen_select_cornish" -> strings.questionPromptListenSelectCornish
        "listen_type_cornish" -> strings.questionPromptListenTypeCornish
        "listen_repeat" -> strings.questionPromptListenRepeat
        "select_cornish_for_picture" -> strings.questionPromptSelectCornishForPicture
        "select_cornish_translation" -> strings.questionPromptSelectCornishTranslation
        "what_does_this_mean" -> strings.questionPromptWhatDoesThisMean
        "select_english_translation" -> strings.questionPromptSelectEnglishTranslation
        "how_do_you_say_in_cornish" -> strings.questionPromptHowDoYouSayInCornish
        "type_cornish_translation" -> strings.questionPromptTypeCornishTranslation
        "type_english_translation" -> strings.questionPromptTypeEnglishTranslation
        "type_plural" -> strings.questionPromptTypePlural
        "type_cornish_for_picture" -> strings.questionPromptTypeCornishForPicture
        "arrange_words" -> strings.questionPromptArrangeWords
        "listen_arrange_words" -> strings.questionPromptListenArrangeWords
        "read_aloud" -> strings.questionPromptReadAloud
        "say_in_cornish" -> strings.questionPromptSayInCornish
        "not_a_phrase" -> strings.questionPromptNotAPhrase
        "match_pairs" -> strings.questionPromptMatchPairs
        "audio_unavailable" -> strings.questionPromptAudioUnavailable
        else -> null
    }
}
