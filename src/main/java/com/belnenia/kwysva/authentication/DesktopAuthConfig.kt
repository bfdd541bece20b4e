/*
 * Holds the client ids, callback addresses and authorize addresses used to start Apple and Google
 * sign-in in the browser. Every property is a getter, so each read calls setting anew instead of
 * caching the value once. The authorize defaults are paths under PlatformConfig.firebaseAuthUrl,
 * and the callback defaults sit under SERVER_URL.
 */
package com.belnenia.kwysva.authentication

import com.belnenia.kwysva.config.PlatformConfig
import com.belnenia.kwysva.config.setting
import com.belnenia.kwysva.network.SERVER_URL

/**
 * Desktop settings of the browser sign-in with Apple and Google. Each value comes from a system
 * property or an environment variable; by default the identity providers are the sign-in
 * stand-in at [PlatformConfig.firebaseAuthUrl] and the callbacks land on the backend at
 * [SERVER_URL].
 */
object DesktopAuthConfig {
    val appleServiceId: String
        get() = setting("kwysva.appleServiceId", "KWYSVA_APPLE_SERVICE_ID", "com.belnenia.kwysva.signin")

    val appleRedirectUri: String
        get() = setting("kwysva.appleRedirectUri", "KWYSVA_APPLE_REDIRECT_URI", "$SERVER_URL/apple-callback")

    /**
     * The default keeps the provider's host and path as the path under firebaseAuthUrl, so
     * changing that base changes only the prefix.
     */
    val appleAuthorizeUrl: String
        get() = setting(
            "kwysva.appleAuthorizeUrl",
            "KWYSVA_APPLE_AUTHORIZE_URL",
            "${PlatformConfig.firebaseAuthUrl}/appleid.apple.com/auth/authorize",
        )

    val googleClientId: String
        get() = setting("kwysva.googleClientId", "KWYSVA_GOOGLE_CLIENT_ID", "kwysva-desktop")

    /**
     * This address must be registered for googleClientId with the identity provider, which posts
     * the token only to a redirect it knows.
     */
    val googleRedirectUri: String
        get() = setting("kwysva.googleRedirectUri", "KWYSVA_GOOGLE_REDIRECT_URI", "$SERVER_URL/google-callback")

    val googleAuthorizeUrl: String
        get() = setting(
            "kwysva.googleAuthorizeUrl",
            "KWYSVA_GOOGLE_AUTHORIZE_URL",
            "${PlatformConfig.firebaseAuthUrl}/accounts.google.com/o/oauth2/v2/auth",
        )
}
