package com.belnenia.kwysva.authentication

/** Lower-case hex, two digits a byte. */
internal fun bytesToHex(bytes: ByteArray): String =
    bytes.joinToString("") { "%02x".format(it.toInt() and 0xFF) }
