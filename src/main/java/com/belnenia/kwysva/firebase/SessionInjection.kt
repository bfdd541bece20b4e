/*
 * Lets a provider supply a ready-made session, which sessionFromInjection maps into the user and
 * profile pair the app keeps.
 */
package com.belnenia.kwysva.firebase

import unnamed.UserProfile

// Injection point for a precomputed session: null unless a provider is wired.
object SessionInjection {
    /**
     * Stays null until some code assigns a lambda, so callers must null-check it before invoking
     * it.
     */
    var provider: (() -> InjectedSession)? = null
}

/**
 * Build the in-memory session from an injected one. Pure mapping — no IO. Seeds a
 * [UserProfile] with the session's uid, name and email, leaving the rest at their
 * defaults except `hasJoinedGame`, which is set.
 */
fun sessionFromInjection(session: InjectedSession): Pair<FirebaseUser, UserProfile> =
    FirebaseUser(session.email, session.token, session.uid) to
        UserProfile(session.uid, session.name, session.email, hasJoinedGame = true)
