/*
 * Categories that UserErrorClassifier assigns; each maps to one user message.
 */
package com.belnenia.kwysva.errors

enum class UserErrorKind {
    CONNECTION,
    NOT_FOUND,
    SESSION_EXPIRED,
    NO_ACCESS,
    RATE_LIMITED,
    SERVER,
    GENERIC,
}
