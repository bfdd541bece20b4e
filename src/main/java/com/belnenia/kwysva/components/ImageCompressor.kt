/*
 * Turns picked image bytes into upload-sized JPEGs, all in memory with ImageIO. Each path goes
 * decode, then scaleToFit onto an opaque RGB canvas, then encodeJpeg with an explicit quality.
 * General uploads step through falling qualities and, when needed, smaller sizes until the bytes
 * fit under maxBytes. Profile pictures are cropped to their centre square instead and encoded once
 * at a fixed quality. The class keeps no state beyond its two limits, so one instance can be
 * reused.
 */
package com.belnenia.kwysva.components

import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageWriteParam
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/** Image bytes ready to upload, with the MIME type they are encoded in. */
class CompressedImage(
    val bytes: ByteArray,
    val mimeType: String,
)

/**
 * Shrinks picked images before upload, with the JDK's ImageIO: the longer side is scaled down to
 * at most [maxDimension] pixels and the image is re-encoded as JPEG, lowering the quality (and
 * then the size) until it fits in [maxBytes].
 */
class ImageCompressor(
    private val maxDimension: Int = MAX_DIMENSION,
    private val maxBytes: Int = MAX_BYTES,
) {

    /**
     * Bytes ImageIO cannot decode are returned unchanged with the given [mimeType]; the server
     * then judges them.
     */
    fun compress(imageData: ByteArray, mimeType: String): CompressedImage {
        // Failing to decode is not an error here: the original bytes go back unchanged.
        val image = decode(imageData) ?: return CompressedImage(imageData, mimeType)
        // Example with the defaults: a 4000x3000 image scales by 1600/4000 = 0.4 to 1600x1200
        // before the first encode.
        var scaled = scaleToFit(image, maxDimension)
        while (true) {
            // Qualities run from highest to lowest, so the first fit keeps the best quality that
            // meets the byte limit.
            for (quality in QUALITY_STEPS) {
                val jpeg = encodeJpeg(scaled, quality)
                if (jpeg.size <= maxBytes) return CompressedImage(jpeg, JPEG)
            }
            // Even the lowest quality is too big: take a quarter off each side and try again.
            val longer = max(scaled.width, scaled.height)
            // The loop always ends: with every size still too big, 1600 shrinks to 1200, 900, 675,
            // 506, 380, 285, 214 and 161, and at 161 the lowest quality is returned whatever its
            // size.
            if (longer <= MIN_DIMENSION) {
                return CompressedImage(encodeJpeg(scaled, QUALITY_STEPS.last()), JPEG)
            }
            // Each pass re-scales the previous result rather than the original.
            scaled = scaleToFit(scaled, (longer * 0.75f).roundToInt())
        }
    }

    /** [compress] for a picker result; null when the pick carried no image. */
    fun compress(result: ImagePickerResult): CompressedImage? {
        val data = result.imageData ?: return null
        return compress(data, result.mimeType ?: JPEG)
    }

    /**
     * A square profile picture: the centre square of the image, [PROFILE_DIMENSION] pixels a side
     * (smaller images keep their size), as JPEG bytes.
     */
    fun compressImageForProfilePicture(result: ImagePickerResult): ByteArray {
        // Unlike compress, a missing or undecodable image throws IllegalArgumentException here
        // instead of falling back.
        val data = requireNotNull(result.imageData) { "No image data" }
        val image = requireNotNull(decode(data)) { "Unsupported image format" }
        val side = min(image.width, image.height)
        // Example: a 1200x800 image gives side 800 and a crop from x 200, y 0, which is then
        // scaled to 512x512.
        val square = image.getSubimage((image.width - side) / 2, (image.height - side) / 2, side, side)
        return encodeJpeg(scaleToFit(square, PROFILE_DIMENSION), PROFILE_QUALITY)
    }

    /**
     * ImageIO.read returns null when no reader knows the format; exceptions map to null as well,
     * so callers have only one failure case.
     */
    private fun decode(bytes: ByteArray): BufferedImage? =
        try {
            ImageIO.read(ByteArrayInputStream(bytes))
        } catch (_: Exception) {
            null
        }

    /**
     * Draws the image onto an opaque RGB canvas (JPEG has no alpha; transparency becomes white),
     * scaled so its longer side is at most [limit]. Smaller images keep their size.
     */
    private fun scaleToFit(image: BufferedImage, limit: Int): BufferedImage {
        // Capped at 1, so this only ever shrinks; an image whose longer side is already at or
        // under limit is drawn at its own size.
        val scale = min(1f, limit.toFloat() / max(image.width, image.height))
        // Clamped to at least one pixel, because BufferedImage rejects a zero size; for example,
        // 10000x1 scaled to 1600 would otherwise round its height to 0.
        val width = max(1, (image.width * scale).roundToInt())
        val height = max(1, (image.height * scale).roundToInt())
        val canvas = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val g = canvas.createGraphics()
        try {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY)
            g.color = Color.WHITE
            g.fillRect(0, 0, width, height)
            g.drawImage(image, 0, 0, width, height, null)
        } finally {
            g.dispose()
        }
        return canvas
    }

    private fun encodeJpeg(image: BufferedImage, quality: Float): ByteArray {
        // The image is always re-encoded as JPEG, whatever format it was decoded from.
        val writer = ImageIO.getImageWritersByFormatName("jpeg").next()
        val out = ByteArrayOutputStream()
        try {
            // use closes the stream before the bytes are read below, so everything the writer
            // wrote has reached out by then.
            ImageIO.createImageOutputStream(out).use { stream ->
                writer.output = stream
                val param = writer.defaultWriteParam.apply {
                    // ImageWriteParam accepts a compression quality only in MODE_EXPLICIT; in any
                    // other mode setting it throws IllegalStateException.
                    compressionMode = ImageWriteParam.MODE_EXPLICIT
                    compressionQuality = quality
                }
                writer.write(null, IIOImage(image, null, null), param)
            }
        } finally {
            writer.dispose()
        }
        return out.toByteArray()
    }

    companion object {
        /** Longest side of an uploaded image, in pixels. */
        const val MAX_DIMENSION = 1600

        /** Upper bound of an uploaded image, well under the server's 5 MB limit. */
        const val MAX_BYTES = 1_000_000

        /** Side of a profile picture, in pixels. */
        const val PROFILE_DIMENSION = 512

        private const val MIN_DIMENSION = 200
        private const val PROFILE_QUALITY = 0.85f
        /**
         * Five steps 0.10 apart, from 0.85 down to 0.45; the last step is the floor used once the
         * size limit is reached.
         */
        private val QUALITY_STEPS = listOf(0.85f, 0.75f, 0.65f, 0.55f, 0.45f)
        private const val JPEG = "image/jpeg"
    }
}
