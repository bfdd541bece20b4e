package com.belnenia.kwysva.challenges

import androidx.compose.ui.graphics.vector.ImageVector

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Cards
import com.adamglin.phosphoricons.regular.GameController
import com.adamglin.phosphoricons.regular.GridFour
import com.adamglin.phosphoricons.regular.Image
import com.adamglin.phosphoricons.regular.MagnifyingGlass
import com.adamglin.phosphoricons.regular.MapPin
import com.adamglin.phosphoricons.regular.MapTrifold
import com.adamglin.phosphoricons.regular.Person
import com.adamglin.phosphoricons.regular.Question
import com.adamglin.phosphoricons.regular.Shuffle
import com.adamglin.phosphoricons.regular.SpeakerHigh
import com.adamglin.phosphoricons.regular.Stack
import com.adamglin.phosphoricons.regular.Swap
import com.adamglin.phosphoricons.regular.TextAa
import com.adamglin.phosphoricons.regular.TextIndent
import com.adamglin.phosphoricons.regular.Translate

import resources.StringResources

/**
 * Ánh xạ gameType (SCREAMING_SNAKE) -> icon Phosphor + nhãn i18n
 * từ [StringResources].
 */
fun gameTypeIconAndLabel(
    gameType: String,
    strings: StringResources,
): Pair<ImageVector, String> =
    when (gameType.uppercase()) {
        "SENTENCE_BUILDER" -> PhosphorIcons.Regular.Stack to strings.sentenceBuilder
        "FILL_IN_BLANK" -> PhosphorIcons.Regular.TextIndent to strings.fillInBlank
        "LISTENING_CHALLENGE" -> PhosphorIcons.Regular.SpeakerHigh to strings.listeningChallenge
        "GUESS_THE_WORD" -> PhosphorIcons.Regular.Question to strings.guessTheWord
        "MATCHING_PAIRS" -> PhosphorIcons.Regular.Swap to strings.matchingPairs
        "CROSSWORD" -> PhosphorIcons.Regular.GridFour to strings.crossword
        "NAME_THAT_PLACE" -> PhosphorIcons.Regular.MapTrifold to strings.nameThatPlace
        "WORD_SCRAMBLE" -> PhosphorIcons.Regular.Shuffle to strings.wordScramble
        "PICTURE_MATCH" -> PhosphorIcons.Regular.Image to strings.pictureMatch
        "WORD_SEARCH" -> PhosphorIcons.Regular.MagnifyingGlass to strings.wordSearch
        "VERB_CONJUGATION" -> PhosphorIcons.Regular.Translate to strings.verbConjugation
        "HANGMAN" -> PhosphorIcons.Regular.Person to strings.hangman
        "SPELLING_BEE" -> PhosphorIcons.Regular.TextAa to strings.spellingBee
        "LOCATE_THE_PLACE" -> PhosphorIcons.Regular.MapPin to strings.locateThePlace
        "FLASHCARD_SPRINT" -> PhosphorIcons.Regular.Cards to strings.flashcardSprint
        // Dự phòng: loại game chưa biết thì hiển thị tên gốc.
        else -> PhosphorIcons.Regular.GameController to gameType
    }
