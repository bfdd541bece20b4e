/*
 * Turns a Compose ImageBitmap into PNG bytes by wrapping its Skia bitmap in a Skia Image and
 * encoding that.
 */
package com.belnenia.kwysva.sharing

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asSkiaBitmap
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image

/** Encodes Compose bitmaps for sharing. */
object ImageBitmapEncoder {
    fun encodeToPng(bitmap: ImageBitmap): ByteArray {
        val image = Image.makeFromBitmap(bitmap.asSkiaBitmap())
        // encodeToData returns null on failure, and checkNotNull turns that into an
        // IllegalStateException.
        return checkNotNull(image.encodeToData(EncodedImageFormat.PNG)) { "PNG encoding failed" }.bytes
    }
}
