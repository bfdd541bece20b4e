/*
 * The interface lets screens share images without knowing the platform. On the desktop, the file
 * work runs on the IO dispatcher; the helper then logs the path and, when a display exists, shows
 * it in a dialog on the Swing event thread. The composition local is static, so providing another
 * value recomposes everything beneath it.
 */
package com.belnenia.kwysva.sharing

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import co.touchlab.kermit.Logger
import java.awt.GraphicsEnvironment
import java.io.File
import javax.swing.JOptionPane
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Hands a rendered image (PNG bytes) to the platform's way of sharing pictures. */
interface ImageShareHelper {
    /** [fileName] is the name without extension, e.g. "kwysva-Dydh_da". */
    suspend fun shareImage(pngBytes: ByteArray, fileName: String)
}

/**
 * Desktop sharing: the picture is saved as a PNG in the user's Pictures folder (the home folder
 * when there is none), under a name that does not overwrite an earlier one, and a message tells
 * the user where it is.
 */
class DesktopImageShareHelper(
    private val home: File = File(System.getProperty("user.home")),
) : ImageShareHelper {

    override suspend fun shareImage(pngBytes: ByteArray, fileName: String) {
        val file = withContext(Dispatchers.IO) {
            // Only a Pictures folder that already exists is used; none is created.
            val folder = File(home, "Pictures").takeIf { it.isDirectory } ?: home
            val target = freeFile(folder, fileName)
            // freeFile has already chosen a name that no existing file uses, so no earlier picture
            // is overwritten.
            target.writeBytes(pngBytes)
            target
        }
        Logger.i("ImageShareHelper") { "Saved shared image to ${file.absolutePath}" }
        // Headless runs, such as tests, only get the log line.
        if (!GraphicsEnvironment.isHeadless()) {
            SwingUtilities.invokeLater {
                JOptionPane.showMessageDialog(null, file.absolutePath, "Kwysva", JOptionPane.INFORMATION_MESSAGE)
            }
        }
    }

    /** name.png, else name-2.png, name-3.png … */
    private fun freeFile(folder: File, fileName: String): File {
        var candidate = File(folder, "$fileName.png")
        var n = 2
        while (candidate.exists()) {
            candidate = File(folder, "$fileName-$n.png")
            n++
        }
        return candidate
    }
}

/**
 * The image share helper screens use; null hides their image-share buttons. The desktop saves
 * shared pictures to disk.
 */
val localImageShareHelper: ProvidableCompositionLocal<ImageShareHelper?> =
    staticCompositionLocalOf { DesktopImageShareHelper() }
