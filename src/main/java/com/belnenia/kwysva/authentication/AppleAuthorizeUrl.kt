/*
 * Builds the browser address that starts Apple's web sign-in by adding the OAuth query parameters
 * to the configured authorize address. URLBuilder encodes each value, so the spaces in the
 * response type and the scope are escaped in the result.
 */
package com.belnenia.kwysva.authentication

import io.ktor.http.URLBuilder

/**
 * Apple's authorize address for the web sign-in: Apple posts the code, the ID token (carrying
 * [hashedNonce]) and, on the first sign-in, the user's name and email to [redirectUri], together
 * with [state].
 */
internal fun buildAppleAuthorizeUrl(
    serviceId: String,
    redirectUri: String,
    state: String,
    hashedNonce: String,
): String = URLBuilder(DesktopAuthConfig.appleAuthorizeUrl).apply {
    parameters.append("client_id", serviceId)
    parameters.append("redirect_uri", redirectUri)
    // One response carries both the authorization code and the ID token.
    parameters.append("response_type", "code id_token")
    // Apple requires form_post when name or email is asked for.
    parameters.append("response_mode", "form_post")
    parameters.append("scope", "name email")
    parameters.append("state", state)
    parameters.append("nonce", hashedNonce)
}.buildString()
