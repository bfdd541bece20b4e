/*
 * Each account action follows one pattern: validate locally where it can, raise its busy flag and
 * clear the error, then run its requests in viewModelScope through send. send turns a failed
 * connection or a non-2xx status into an AppError. On success an action posts to successMessage
 * and calls back. An AppError lands in error as AccountError.Request, and the finally block always
 * lowers the busy flag. The picture upload runs three steps in order: get a signed address, PUT
 * the bytes there, then PATCH the profile with the public address.
 */
package com.belnenia.kwysva.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.network.HttpClientFactory
import com.belnenia.kwysva.network.HttpErrorHandler
import com.belnenia.kwysva.network.SERVER_URL
import io.ktor.client.HttpClient
import io.ktor.client.request.delete
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import unnamed.UserProfile

/** A display name may be at most this long. */
internal const val MAX_NAME_LENGTH = 50

/** The largest profile picture the server takes. */
internal const val MAX_PICTURE_BYTES = 5 * 1024 * 1024

/** The picture formats the server stores. */
internal val PICTURE_TYPES = setOf("image/jpeg", "image/png", "image/webp")

/** Why an input to the account screen was refused before anything was sent. */
enum class ValidationReason { NAME_EMPTY, NAME_TOO_LONG, IMAGE_TOO_LARGE, UNSUPPORTED_IMAGE_FORMAT }

/**
 * Names the MIME type that the picture will be uploaded as.
 */
@Serializable
data class ProfilePictureUploadRequest(val contentType: String)

/** Where to PUT the picture (a signed storage address), where it is then served, and its path. */
@Serializable
data class ProfilePictureUploadResponse(val uploadUrl: String, val publicUrl: String, val filePath: String)

/**
 * Both fields default to null, and each caller fills only the one it changes.
 */
@Serializable
internal data class ProfileUpdateRequest(val name: String? = null, val profilePictureUrl: String? = null)

/**
 * The account screen: editing the display name, uploading a profile picture, resetting the
 * progress and deleting the account, each against the user's profile on the backend.
 */
class AccountViewModel(
    internal val httpClient: HttpClient = HttpClientFactory.instance,
    internal val baseUrl: String = SERVER_URL,
) : ViewModel() {

    /**
     * True from enterEditMode until a save succeeds or cancelEditMode runs.
     */
    private val _isEditing = MutableStateFlow(false)
    val isEditing: StateFlow<Boolean> = _isEditing.asStateFlow()

    /**
     * Starts empty, so saveName called before enterEditMode or updateEditedName is refused as
     * NAME_EMPTY.
     */
    private val _editedName = MutableStateFlow("")
    val editedName: StateFlow<String> = _editedName.asStateFlow()

    private val _isSaving = MutableStateFlow(false)
    val isSaving: StateFlow<Boolean> = _isSaving.asStateFlow()

    /**
     * Internal, not private like the other backing flows, so other code in this module can write
     * it; the public flow stays read-only.
     */
    internal val _error = MutableStateFlow<AccountError?>(null)
    val error: StateFlow<AccountError?> = _error.asStateFlow()

    private val _successMessage = MutableStateFlow<String?>(null)
    val successMessage: StateFlow<String?> = _successMessage.asStateFlow()

    /**
     * Also internal, so code elsewhere in the module can raise or lower the upload flag.
     */
    internal val _isUploadingPicture = MutableStateFlow(false)
    val isUploadingPicture: StateFlow<Boolean> = _isUploadingPicture.asStateFlow()

    private val _isDeleting = MutableStateFlow(false)
    val isDeleting: StateFlow<Boolean> = _isDeleting.asStateFlow()

    private val _isResettingProgress = MutableStateFlow(false)
    val isResettingProgress: StateFlow<Boolean> = _isResettingProgress.asStateFlow()

    /**
     * Clears any earlier error so that a stale message does not show in the fresh edit.
     */
    fun enterEditMode(currentName: String) {
        _editedName.value = currentName
        _error.value = null
        _isEditing.value = true
    }

    /**
     * Leaves editedName as it is; the next enterEditMode overwrites it.
     */
    fun cancelEditMode() {
        _isEditing.value = false
        _error.value = null
    }

    fun updateEditedName(name: String) {
        _editedName.value = name
    }

    fun clearSuccessMessage() {
        _successMessage.value = null
    }

    /**
     * Saves the edited name (trimmed) as the user's display name; a blank or too long name is
     * refused without a request. [onUpdated] gets the user with the new name.
     */
    fun saveName(user: UserProfile, onUpdated: (UserProfile) -> Unit) {
        // "  Jory  " is saved as "Jory", and a name of only spaces trims to empty and is refused.
        // Length is counted after trimming, so 50 characters pass and 51 fail.
        val name = _editedName.value.trim()
        val invalid = when {
            name.isEmpty() -> ValidationReason.NAME_EMPTY
            name.length > MAX_NAME_LENGTH -> ValidationReason.NAME_TOO_LONG
            else -> null
        }
        if (invalid != null) {
            _error.value = AccountError.Validation(invalid)
            return
        }
        // The busy flag rises only after validation has passed, so a refused name never shows as
        // saving.
        _isSaving.value = true
        _error.value = null
        viewModelScope.launch {
            try {
                send { httpClient.patch("$baseUrl/api/users/${user.id}") { json(ProfileUpdateRequest(name = name)) } }
                // These steps run only after send has returned, that is, after the server accepted
                // the change; an AppError skips them and leaves edit mode on.
                _isEditing.value = false
                _successMessage.value = "Profile updated"
                // name and displayName both take the new value, so the caller's copy matches what
                // was sent.
                onUpdated(user.copy(name = name, displayName = name))
            } catch (e: AppError) {
                // Cancellation is not an AppError, so it passes through and only the finally block
                // runs.
                _error.value = AccountError.Request(e)
            } finally {
                _isSaving.value = false
            }
        }
    }

    /**
     * Asks the backend for a signed upload address, PUTs the picture there and records its public
     * address on the profile; [onSuccess] gets that address. Pictures the server would refuse
     * (too large, another format) are refused here first.
     */
    fun uploadProfilePicture(userId: String, imageBytes: ByteArray, mimeType: String, onSuccess: (String) -> Unit) {
        // The format is checked before the size, so a 6 MB GIF is reported as
        // UNSUPPORTED_IMAGE_FORMAT. Exactly 5,242,880 bytes is allowed; one byte more is refused.
        val invalid = when {
            mimeType !in PICTURE_TYPES -> ValidationReason.UNSUPPORTED_IMAGE_FORMAT
            imageBytes.size > MAX_PICTURE_BYTES -> ValidationReason.IMAGE_TOO_LARGE
            else -> null
        }
        if (invalid != null) {
            _error.value = AccountError.Validation(invalid)
            return
        }
        _isUploadingPicture.value = true
        _error.value = null
        viewModelScope.launch {
            // Filled from the success callback of requestProfilePictureUploadUrl with the three
            // values it reports.
            var target: ProfilePictureUploadResponse? = null
            requestProfilePictureUploadUrl(
                contentType = mimeType,
                userId = userId,
                onSuccess = { uploadUrl, publicUrl, filePath -> target = ProfilePictureUploadResponse(uploadUrl, publicUrl, filePath) },
                onError = {},
            )
            // When no address was reported, the picture is neither uploaded nor recorded.
            val upload = target ?: return@launch
            _isUploadingPicture.value = true
            try {
                // The signed address carries its own authorisation; the client sends it without a bearer.
                send {
                    httpClient.put(upload.uploadUrl) {
                        // Only the three validated types reach this point, and the PUT declares
                        // the same type the address was asked for.
                        contentType(ContentType.parse(mimeType))
                        setBody(imageBytes)
                    }
                }
                // The profile points at the picture only after the PUT succeeded, so a failed
                // upload never records a public address.
                send { httpClient.patch("$baseUrl/api/users/$userId") { json(ProfileUpdateRequest(profilePictureUrl = upload.publicUrl)) } }
                _successMessage.value = "Profile picture updated"
                onSuccess(upload.publicUrl)
            } catch (e: AppError) {
                _error.value = AccountError.Request(e)
            } finally {
                _isUploadingPicture.value = false
            }
        }
    }

    /** Clears all lesson progress, XP and streaks on the backend; [onDone] runs once it is done. */
    fun resetProgress(userId: String, onDone: () -> Unit) {
        _isResettingProgress.value = true
        _error.value = null
        viewModelScope.launch {
            try {
                // A POST with no body; send looks only at the status.
                send { httpClient.post("$baseUrl/api/users/$userId/reset-progress") }
                _successMessage.value = "Progress reset"
                onDone()
            } catch (e: AppError) {
                _error.value = AccountError.Request(e)
            } finally {
                _isResettingProgress.value = false
            }
        }
    }

    /** Deletes the account on the backend; [onDeleted] runs only when that succeeded. */
    fun deleteAccount(userId: String, onDeleted: () -> Unit) {
        _isDeleting.value = true
        _error.value = null
        viewModelScope.launch {
            try {
                // Unlike the other actions, this sets no success message; onDeleted runs only when
                // send returned without throwing.
                send { httpClient.delete("$baseUrl/api/users/$userId") }
                onDeleted()
            } catch (e: AppError) {
                _error.value = AccountError.Request(e)
            } finally {
                _isDeleting.value = false
            }
        }
    }

    /**
     * Marks the body as JSON; setBody hands the object to the client's content negotiation for
     * serialising.
     */
    private fun io.ktor.client.request.HttpRequestBuilder.json(body: ProfileUpdateRequest) {
        contentType(ContentType.Application.Json)
        setBody(body)
    }

    /** Runs one request; a failed status or a failed connection is thrown as an AppError. */
    private suspend fun send(request: suspend () -> HttpResponse) {
        // AppError and CancellationException are rethrown untouched: the first is already mapped,
        // and wrapping the second would stop cancellation from working. The CancellationException
        // catch must come before the general Exception catch, which would otherwise take it. Any
        // other exception, such as a refused connection, becomes an AppError through
        // parseNetworkError.
        val response = try {
            request()
        } catch (e: AppError) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw HttpErrorHandler.parseNetworkError(e)
        }
        // A non-2xx status is thrown together with the body text when that can be read. A body
        // that fails to read is passed as null, so the status error is still thrown.
        if (!response.status.isSuccess()) {
            val body = try { response.bodyAsText() } catch (e: Exception) { null }
            throw HttpErrorHandler.parseHttpError(response, body)
        }
    }
}
