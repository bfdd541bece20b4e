/*
 * Runs the profile photo flow as one suspend call: the picker result is checked, its bytes are
 * compressed, and the upload goes through the view model.
 */
package settings

import com.belnenia.kwysva.components.ImageCompressor
import com.belnenia.kwysva.components.ImagePicker
import com.belnenia.kwysva.settings.AccountViewModel

import unnamed.UserProfile

/**
 * Photo pick → compress → upload. The [onUserUpdated] callback fires with
 * a copy of [user] whose [UserProfile.profilePictureUrl] is the freshly
 * uploaded URL.
 */
internal suspend fun accountDetailsPickPhoto(
    imagePicker: ImagePicker,
    imageCompressor: ImageCompressor,
    accountViewModel: AccountViewModel,
    user: UserProfile,
    onUserUpdated: (UserProfile) -> Unit
) {
    val pickerResult = imagePicker.pickImage() ?: return
    // A result without success or bytes ends the flow silently, with no upload and no callback.
    if (!pickerResult.success || pickerResult.imageData == null) return

    // A missing MIME type is treated as JPEG for compression.
    val mime = pickerResult.mimeType ?: "image/jpeg"
    val compressed = imageCompressor.compress(pickerResult.imageData, mime)

    // The compressor's MIME type is sent rather than the picked one, and the caller hears back
    // only through onSuccess.
    accountViewModel.uploadProfilePicture(
        userId = user.id,
        imageBytes = compressed.bytes,
        mimeType = compressed.mimeType,
        onSuccess = { newUrl ->
            onUserUpdated(user.copy(profilePictureUrl = newUrl))
        }
    )
}
