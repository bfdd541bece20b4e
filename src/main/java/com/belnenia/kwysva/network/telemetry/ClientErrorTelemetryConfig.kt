package com.belnenia.kwysva.network.telemetry

import com.belnenia.kwysva.config.PlatformInfo
import com.belnenia.kwysva.network.SERVER_URL

/**
 * Mutable injection point for client-error telemetry.
 */
class ClientErrorTelemetryConfig {
    /** Sink failures are reported into. */
    var reporter: ClientErrorReporter = ClientErrorReporter()

    /** Endpoint URL for client-error telemetry. */
    var endpointUrl: () -> String = { SERVER_URL + "/telemetry/client-errors" }

    /** Client app version. */
    var appVersion: () -> String = { PlatformInfo.appVersion }

    /** Platform label. */
    var platform: () -> String = { PlatformInfo.platformName }
}
