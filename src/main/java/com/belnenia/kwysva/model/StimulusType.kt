package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/** Kinds of stimulus the app can show. */
@Serializable
enum class StimulusType {
    /** Cornish word or phrase shown as text. */
    TEXT_CORNISH,
    /** English translation shown as text. */
    TEXT_ENGLISH,
    /** Cornish audio only. */
    AUDIO_CORNISH,
    /** A picture. */
    IMAGE,
    /** An introduction. */
    INTRODUCTION,
}
