/*
 * Lets the user choose an image through the AWT FileDialog and reads the chosen file into an
 * ImagePickerResult. The whole pick runs on Dispatchers.IO: the modal dialog blocks that thread
 * until the user chooses, and the bytes are then read there too. The same extension table both
 * filters the dialog and supplies the MIME type. Failures are split: no dialog gives null, and an
 * unreadable file gives a result with success false.
 */
package com.belnenia.kwysva.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import co.touchlab.kermit.Logger
import java.awt.FileDialog
import java.awt.Frame
import java.awt.KeyboardFocusManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A picked image file. [success] is false when the file was chosen but could not be read; then
 * [imageData] and [mimeType] are null.
 */
class ImagePickerResult(
    val success: Boolean,
    val imageData: ByteArray? = null,
    val mimeType: String? = null,
    val fileName: String? = null,
)

/** Lets the user choose an image file with the system file dialog. */
class ImagePicker {

    /**
     * Opens the file dialog over the active window and waits for the choice.
     * Returns null when the user cancels (or no dialog can be shown).
     */
    suspend fun pickImage(): ImagePickerResult? = withContext(Dispatchers.IO) {
        // Any failure to show the dialog is logged and handled exactly like a cancel.
        val file = try {
            chooseFile()
        } catch (e: Exception) {
            Logger.w("ImagePicker", e) { "No file dialog available" }
            null
        } ?: return@withContext null
        // A read failure still returns the file name, so the caller can tell which file could not
        // be read.
        try {
            ImagePickerResult(
                success = true,
                imageData = file.readBytes(),
                mimeType = mimeTypeOf(file.name),
                fileName = file.name,
            )
        } catch (e: Exception) {
            Logger.w("ImagePicker", e) { "Could not read ${file.path}" }
            ImagePickerResult(success = false, fileName = file.name)
        }
    }

    private fun chooseFile(): File? {
        // Uses the focused window as the dialog's owner only when it is a Frame; otherwise the
        // owner is null.
        val owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().activeWindow as? Frame
        val dialog = FileDialog(owner, "", FileDialog.LOAD).apply {
            isMultipleMode = false
            // Hides any file whose extension is missing from MIME_TYPES.
            setFilenameFilter { _, name -> mimeTypeOf(name) != null }
        }
        // Modal: returns once the user has chosen or cancelled.
        dialog.isVisible = true
        // FileDialog.file stays null when the user cancels.
        val name = dialog.file ?: return null
        return File(dialog.directory, name)
    }

    private companion object {
        val MIME_TYPES = mapOf(
            "png" to "image/png",
            "jpg" to "image/jpeg",
            "jpeg" to "image/jpeg",
            "gif" to "image/gif",
            "bmp" to "image/bmp",
        )

        /**
         * Case-insensitive: "photo.JPG" gives image/jpeg, while a name without a dot has no
         * extension and gives null.
         */
        fun mimeTypeOf(fileName: String): String? =
            MIME_TYPES[fileName.substringAfterLast('.', "").lowercase()]
    }
}

/** One [ImagePicker] for as long as the caller stays in composition. */
@Composable
fun rememberImagePicker(): ImagePicker = remember { ImagePicker() }
