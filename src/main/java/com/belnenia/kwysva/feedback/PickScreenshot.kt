package com.belnenia.kwysva.feedback

import com.belnenia.kwysva.components.ImageCompressor
import com.belnenia.kwysva.components.ImagePicker

/**
 * Picks an image, compresses it and attaches it to the view model as the feedback screenshot.
 */
internal suspend fun pickScreenshot(
    imagePicker: ImagePicker,
    imageCompressor: ImageCompressor,
    viewModel: FeedbackViewModel,
) {
    val result = imagePicker.pickImage() ?: return
    // A failed pick, or one missing data or MIME type, attaches nothing and leaves the screenshot
    // unchanged.
    if (result.success && result.imageData != null && result.mimeType != null) {
        val compressed = imageCompressor.compress(result.imageData, result.mimeType)
        viewModel.onScreenshotPicked(compressed)
    }
}
