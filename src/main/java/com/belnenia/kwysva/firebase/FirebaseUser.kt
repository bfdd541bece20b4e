package com.belnenia.kwysva.firebase

// The signed-in Firebase auth user for the current session, held in
// [Firebase.Companion.currentUser].
data class FirebaseUser(
    val emailID: String,
    val idToken: String,
    val uid: String
)
