package com.belnenia.kwysva.speech

/** An open capture line. */
interface TakeAudioLine {
    /**
     * Returns the number of bytes placed into buffer from offset.
     */
    fun read(buffer: ByteArray, offset: Int, length: Int): Int
    fun close()
}
