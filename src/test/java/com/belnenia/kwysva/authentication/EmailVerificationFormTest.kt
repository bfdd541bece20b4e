/*
 * Renders EmailVerificationForm inside the GisKwysva theme with actions whose verification answer
 * comes from a local flag. It presses the check button twice: once before the flag is set, once
 * after. The form must show the not-verified text and keep the user out the first time, then call
 * onEmailVerified the second time.
 */
package com.belnenia.kwysva.authentication

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import firebase.onCompletion
import kotlin.test.Test
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import resources.GisKwysva
import resources.stringResourcesEn

/** The verification screen lets the user in only once the address is verified. */
@OptIn(ExperimentalTestApi::class)
class EmailVerificationFormTest {
    @Test
    fun aCheckBeforeTheLinkIsOpenedSaysSoAndOneAfterItLetsTheUserIn() = runComposeUiTest {
        val strings = stringResourcesEn()
        // checkEmailVerification reads this flag on every call, so flipping it between clicks
        // changes the answer without rebuilding the actions.
        var verifiedOnServer = false
        var letIn = false
        val actions = object : EmailVerificationActions {
            override suspend fun checkEmailVerification(completion: onCompletion<Boolean>) =
                completion.onSuccess(verifiedOnServer)
            override fun onEmailVerified() { letIn = true }
            override fun clearInitialVerificationEmailError() {}
            override suspend fun sendVerificationEmail(completion: onCompletion<Unit>) = completion.onSuccess(Unit)
            override fun backToSignIn() {}
        }
        setContent { GisKwysva { EmailVerificationForm("kerensa@example.org", null, actions) } }

        onNodeWithText(strings.emailVerificationCheck).performClick()
        // waitForIdle lets the check's completion and the recomposition finish before the text is
        // looked up.
        waitForIdle()
        onNodeWithText(strings.emailVerificationNotVerified).assertExists()
        assertFalse(letIn)

        // The form stays on screen after the first check, so the same button is found again.
        verifiedOnServer = true
        onNodeWithText(strings.emailVerificationCheck).performClick()
        waitForIdle()
        assertTrue(letIn)
    }
}
