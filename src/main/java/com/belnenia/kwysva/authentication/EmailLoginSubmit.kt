/*
 * Starts an email login from the current form state. It passes the shared actions a new
 * EmailLoginCallback built from the same loading and dialog holders, so the outcome is written
 * back into this screen's state.
 */
package com.belnenia.kwysva.authentication

import androidx.compose.runtime.MutableState

import resources.StringResources

class EmailLoginSubmit(
    private val actions: AuthenticationActions,
    private val emailDelegate: MutableState<String>,
    private val passwordDelegate: MutableState<String>,
    private val isLoadingDelegate: MutableState<Boolean>,
    private val strings: StringResources,
    private val openDialogTitleDelegate: MutableState<String>,
    private val openDialogTextDelegate: MutableState<String>,
    private val openDialogDelegate: MutableState<Boolean>,
) {
    /**
     * Both fields are read once, when the call is made. Nothing here sets isLoadingDelegate to
     * true, and only the callback clears it.
     */
    suspend fun submit() {
        val email = emailDelegate.value
        val password = passwordDelegate.value
        actions.login(
            email,
            password,
            EmailLoginCallback(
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
