/*
 * Feeds ImageCompressor a random-noise PNG that is too large in both pixels and bytes. It checks
 * the result is JPEG, within the byte cap, no wider than the pixel cap, and still twice as wide as
 * high. It then checks that bytes ImageIO cannot read come back unchanged with their MIME type.
 */
package com.belnenia.kwysva.components

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import kotlin.random.Random
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** A screenshot or photo is shrunk before it is sent. */
class ImageCompressorTest {
    @Test
    fun compressedImagesStayWithinTheSizeLimitsAndKeepTheirShape() {
        // Noise barely compresses, so the byte limit forces lower quality or a smaller size.
        val random = Random(7)
        // At 2000 by 1000, scaling to 800 wide should give 400 high, which the check of width / 2
        // against height confirms.
        val noise = BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until noise.height) for (x in 0 until noise.width) noise.setRGB(x, y, random.nextInt())
        val png = ByteArrayOutputStream().also { ImageIO.write(noise, "png", it) }.toByteArray()

        // The PNG is far past both limits, so both the pixel cap of 800 and the 100,000-byte cap
        // have to take effect.
        val result = ImageCompressor(maxDimension = 800, maxBytes = 100_000).compress(png, "image/png")

        assertEquals("image/jpeg", result.mimeType)
        assertTrue(result.bytes.size <= 100_000, "${result.bytes.size} bytes")
        val decoded = ImageIO.read(ByteArrayInputStream(result.bytes))
        assertTrue(decoded.width <= 800)
        assertEquals(decoded.width / 2, decoded.height)

        // Bytes ImageIO cannot read are passed on untouched.
        val unknown = byteArrayOf(1, 2, 3)
        val passed = ImageCompressor().compress(unknown, "image/heic")
        assertContentEquals(unknown, passed.bytes)
        assertEquals("image/heic", passed.mimeType)
    }
}
