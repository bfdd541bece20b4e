package com.belnenia.kwysva.model

/**
 * Telemetry wire contract: endpoint path, limits and known platforms.
 */
object ClientErrorTelemetry {
    const val PATH = "/telemetry/client-errors"

    /** Maximum events per batch. */
    const val MAX_BATCH_SIZE = 50

    /** Maximum route length. */
    const val MAX_ROUTE_LENGTH = 200

    /**
     * Names are lowercase, and set lookup is case-sensitive, so "Android" is not a member.
     */
    val PLATFORMS: Set<String> = setOf("android", "ios", "desktop", "web")
}
