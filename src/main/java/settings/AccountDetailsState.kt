package settings

import com.belnenia.kwysva.settings.AccountError

/**
 * UI state holder for the Account Details screen.
 */
data class AccountDetailsState(
    val isEditing: Boolean = false,
    val editedName: String = "",
    val isSaving: Boolean = false,
    val error: AccountError? = null,
    val successMessage: String? = null,
    val isUploadingPicture: Boolean = false,
    val isDeleting: Boolean = false,
    val isResettingProgress: Boolean = false
)
