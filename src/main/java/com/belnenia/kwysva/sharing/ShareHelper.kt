/*
 * Copies text to the AWT system clipboard as a StringSelection with no clipboard owner; without a
 * display it only logs the text.
 */
package com.belnenia.kwysva.sharing

import co.touchlab.kermit.Logger
import java.awt.GraphicsEnvironment
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection

/**
 * Shares text. The desktop has no share sheet, so the text goes to the system clipboard, from
 * where the user pastes it wherever they like.
 */
class ShareHelper {
    fun shareText(text: String) {
        if (GraphicsEnvironment.isHeadless()) {
            Logger.i("ShareHelper") { "No clipboard available; text to share: $text" }
            return
        }
        Toolkit.getDefaultToolkit().systemClipboard.setContents(StringSelection(text), null)
    }
}
