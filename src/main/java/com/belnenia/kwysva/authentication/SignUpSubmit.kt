/*
 * Starts account creation from the current name, email, password and confirmation fields. It hands
 * the shared actions a new SignUpCallback that shares this screen's loading and dialog holders, so
 * the result lands back in the same state.
 */
package com.belnenia.kwysva.authentication

import androidx.compose.runtime.MutableState

import resources.StringResources

class SignUpSubmit(
    private val actions: AuthenticationActions,
    private val nameDelegate: MutableState<String>,
    private val emailDelegate: MutableState<String>,
    private val passwordDelegate: MutableState<String>,
    private val confirmPasswordDelegate: MutableState<String>,
    private val isLoadingDelegate: MutableState<Boolean>,
    private val strings: StringResources,
    private val openDialogTitleDelegate: MutableState<String>,
    private val openDialogTextDelegate: MutableState<String>,
    private val openDialogDelegate: MutableState<Boolean>,
) {
    /**
     * All four fields are read once, at call time. The password and its confirmation are not
     * compared here, so a mismatch can only surface through SignUpCallback's PasswordMismatch
     * branch. This method never sets loading to true.
     */
    suspend fun submit() {
        val name = nameDelegate.value
        val email = emailDelegate.value
        val password = passwordDelegate.value
        val confirmPassword = confirmPasswordDelegate.value
        actions.signUp(
            name,
            email,
            password,
            confirmPassword,
            SignUpCallback(
                actions,
                isLoadingDelegate,
                strings,
                openDialogTitleDelegate,
                openDialogTextDelegate,
                openDialogDelegate,
            ),
        )
    }
}
