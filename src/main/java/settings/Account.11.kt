/*
 * Private composables that make up two confirmation dialogs, one for resetting progress and one
 * for deleting the account, plus the placeholders shown while a profile picture loads or fails to
 * load. Each dialog's confirm and cancel buttons share one MutableState<Boolean> owned by the
 * caller, which controls whether that dialog is shown. Confirm buttons pass the caller's callback
 * and that state to resetProgressConfirmAction or deleteConfirmAction. Cancel buttons call
 * setResetProgressDialogShown or setDeleteConfirmDialogShown with false. Text and colours come
 * from the StringResources and KwysvaColorScheme passed into every function.
 */
package settings

import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.User

import resources.KwysvaColorScheme
import resources.StringResources

// 重置进度按钮
@Composable
private fun resetProgressButton(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    showResetProgressDialogState: MutableState<Boolean>,
    onConfirmResetProgress: () -> Unit,
) {

    // 重置进度按钮操作
    val onResetProgressClicked = remember(onConfirmResetProgress) {
        { resetProgressConfirmAction(onConfirmResetProgress, showResetProgressDialogState) }
    }

    // The click lambda is rebuilt only when onConfirmResetProgress changes. It keeps the first
    // showResetProgressDialogState it captured, so the caller must pass the same state object on
    // every recomposition. The error colour marks this as the destructive choice.
    TextButton(
        onClick = onResetProgressClicked,
        colors = ButtonDefaults.textButtonColors(
            contentColor = themeColors.error
        )
    ) {
        resetProgressButtonLabel(strings)
    }
}

// 取消重置按钮
@Composable
private fun cancelResetButton(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    showResetProgressDialogState: MutableState<Boolean>,
) {
    // remember has no keys, so this lambda is built once and always writes false to the state
    // object from the first composition.
    val onCancelResetProgressClicked = remember {
        { setResetProgressDialogShown(showResetProgressDialogState, false) }
    }

    // The secondary text colour keeps cancel visually weaker than the error-coloured confirm
    // button.
    TextButton(
        onClick = onCancelResetProgressClicked,
        colors = ButtonDefaults.textButtonColors(
            contentColor = themeColors.secondaryText
        )
    ) {
        cancelResetButtonLabel(strings)
    }
}

// 重置确认标题
@Composable
private fun confirmResetProgressText(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
) {
    // The title uses primaryText, while the message below uses secondaryText, which sets up the
    // dialog's two-level text.
    Text(
        text = strings.confirmResetProgress,
        color = themeColors.primaryText
    )
}

// 重置确认内容
@Composable
private fun confirmResetProgressMessage(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
) {
    Text(
        text = strings.confirmResetProgressMessage,
        color = themeColors.secondaryText
    )
}

// 删除账户按钮
@Composable
private fun deleteButton(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    showDeleteConfirmDialogState: MutableState<Boolean>,
    onConfirmDelete: () -> Unit,
) {
    // 删除按钮操作
    val onDeleteClicked = remember(onConfirmDelete) {
        { deleteConfirmAction(onConfirmDelete, showDeleteConfirmDialogState) }
    }

    // As with reset, the lambda is rebuilt only when onConfirmDelete changes, and it keeps the
    // dialog state captured on first use.
    TextButton(
        onClick = onDeleteClicked,
        colors = ButtonDefaults.textButtonColors(
            contentColor = themeColors.error
        )
    ) {
        deleteButtonLabel(strings)
    }
}

// 取消删除按钮
@Composable
private fun cancelDeleteButton(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    showDeleteConfirmDialogState: MutableState<Boolean>,
) {
    // With no remember keys, this lambda always hides the state object captured in the first
    // composition.
    val onCancelDeleteClicked = remember {
        { setDeleteConfirmDialogShown(showDeleteConfirmDialogState, false) }
    }

    TextButton(
        onClick = onCancelDeleteClicked,
        colors = ButtonDefaults.textButtonColors(
            contentColor = themeColors.secondaryText
        )
    ) {
        cancelDeleteButtonLabel(strings)
    }
}

// 删除确认标题
@Composable
private fun confirmDeleteAccountText(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
) {
    Text(
        text = strings.confirmDeleteAccount,
        color = themeColors.primaryText
    )
}

// 删除确认内容
@Composable
private fun confirmDeleteAccountMessage(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
) {
    Text(
        text = strings.confirmDeleteAccountMessage,
        color = themeColors.secondaryText
    )
}

// 头像加载提示
@Composable
private fun SubcomposeAsyncImageScope.profileLoadingIndicator(
    themeColors: KwysvaColorScheme,
    painterState: AsyncImagePainter.State.Loading,
) {
    // The spinner is 32 dp with a 3 dp stroke in the accent colour. It is drawn inside the async
    // image's subcomposition while the image is loading.
    CircularProgressIndicator(
        modifier = Modifier.size(32.dp),
        color = themeColors.accent,
        strokeWidth = 3.dp
    )
}

// 头像错误提示
@Composable
private fun SubcomposeAsyncImageScope.profileErrorIcon(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    painterState: AsyncImagePainter.State.Error,
) {
    // On error, a 48 dp user icon replaces the picture. Its contentDescription keeps the avatar
    // labelled for accessibility services even when no image is shown.
    Icon(
        imageVector = PhosphorIcons.Regular.User,
        contentDescription = strings.profilePictureContentDescription,
        modifier = Modifier.size(48.dp),
        tint = themeColors.secondaryText
    )
}
