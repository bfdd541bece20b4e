/*
 * Runs Apple web sign-in on desktop: each call builds a new AppleWebSignInFlow from the configured
 * ids, the server URL and the local hashing and random helpers, and opens its URLs in the system
 * browser.
 */
package com.belnenia.kwysva.authentication

import com.belnenia.kwysva.network.SERVER_URL
import java.awt.Desktop
import java.net.URI

class AppleSignInHelper {
    suspend fun signIn(): AppleSignInResult = AppleWebSignInFlow(
        serviceId = DesktopAuthConfig.appleServiceId,
        redirectUri = DesktopAuthConfig.appleRedirectUri,
        serverBaseUrl = SERVER_URL,
        sha256 = ::sha256Hex,
        secureRandomBytes = ::secureRandomBytes,
        openUrl = { url -> Desktop.getDesktop().browse(URI(url)) }
    ).signIn()
}
