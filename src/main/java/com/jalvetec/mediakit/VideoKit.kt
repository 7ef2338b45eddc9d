package com.jalvetec.mediakit

/**
 * A video decoding helper that holds codec resources until release() is called.
 */
interface VideoKit {
    fun release()
}
