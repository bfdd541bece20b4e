package com.belnenia.kwysva.qa.screens

import com.belnenia.kwysva.authentication.EmailVerificationActions
import firebase.onCompletion

/** Action stubs for the email verification frames; every action does nothing. */
internal object NoEmailVerificationActions : EmailVerificationActions {
    /**
     * Neither completion is ever called, so check and resend report no result.
     */
    override suspend fun checkEmailVerification(completion: onCompletion<Boolean>) {}
    override fun onEmailVerified() {}
    override fun clearInitialVerificationEmailError() {}
    override suspend fun sendVerificationEmail(completion: onCompletion<Unit>) {}
    override fun backToSignIn() {}
}
