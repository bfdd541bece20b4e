package com.belnenia.kwysva.firebase

/**
 * The signed-in user, read and set through any Firebase instance: it is the one held in
 * [Firebase.Companion.currentUser], swapped by [Firebase.setCurrentUser].
 */
var Firebase.currentUser: FirebaseUser?
    get() = Firebase.currentUser
    set(value) = setCurrentUser(value)
