/*
 * Six lifecycle states. With default Json settings, a status name not listed here fails decoding.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Lifecycle of a peer challenge. The server sends the status as these constant names.
 */
@Serializable
enum class ChallengeStatus {
    PENDING,
    ACCEPTED,
    ACTIVE,
    COMPLETED,
    EXPIRED,
    DECLINED,
}
