/*
 * Sends a challenge to the class member selected in the class detail state and reports the outcome
 * through the snackbar state. No error escapes: every failure only sets a snackbar message and
 * leaves the selection in place.
 */
package com.belnenia.kwysva.classes

import androidx.compose.runtime.MutableState
import com.belnenia.kwysva.components.ChallengeGameType
import com.belnenia.kwysva.errors.userFacingMessage
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.utils.formatString
import model.game.MiniGameDifficulty
import resources.StringResources

suspend fun sendChallengeFromClass(
    globalChallengeApiService: GlobalChallengeApiService,
    gameType: ChallengeGameType,
    difficulty: MiniGameDifficulty,
    strings: StringResources,
    stateDelegate: MutableState<ClassDetailState>,
    snackbarMessageDelegate: MutableState<String?>,
) {
    try {
        // If no member is selected, !! throws a NullPointerException, which the generic Exception
        // branch turns into the failure message.
        val userId = stateDelegate.value.selectedMember!!.userId
        globalChallengeApiService.createChallenge(userId, gameType.name, difficulty.name)
        // The name is read before the state copy below nulls the selection, and it falls back to
        // the default text when displayName is null.
        val studentName = stateDelegate.value.selectedMember?.displayName
            ?: strings.classDetailDefaultStudentName
        // Clear the selected member once the challenge has been sent
        stateDelegate.value = stateDelegate.value.copy(selectedMember = null, friendStatus = null)
        snackbarMessageDelegate.value = strings.classDetailExtraChallengeSent.formatString(studentName)
    } catch (e: AppError) {
        snackbarMessageDelegate.value = e.userFacingMessage(strings, strings.classDetailFailedToCreateChallenge)
    } catch (_: Exception) {
        snackbarMessageDelegate.value = strings.classDetailFailedToCreateChallenge
    }
}
