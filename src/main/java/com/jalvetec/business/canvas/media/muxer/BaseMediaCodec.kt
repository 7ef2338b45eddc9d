package com.jalvetec.business.canvas.media.muxer

import android.media.MediaCodec
import com.jalvetec.xlog.JalvetecLogger

/**
 * An encoder that writes one track into a MediaMuxerWrapper. It registers itself with the muxer,
 * adds its track when the codec reports its output format, and starts the muxer through
 * tryStartMuxer once the track is in.
 */
abstract class BaseMediaCodec(protected val muxer: MediaMuxerWrapper) {
    protected var mediaCodec: MediaCodec? = null
    private val bufferInfo = MediaCodec.BufferInfo()
    private var trackIndex = -1
    private var muxerStarted = false

    @Volatile
    private var paused = false

    init {
        muxer.addEncoder(this)
    }

    /**
     * Creates and configures the codec.
     */
    abstract fun prepare()

    open fun startEncode() {
        mediaCodec?.start()
    }

    /**
     * Ends the stream, writes what the codec still holds and stops the muxer.
     */
    open fun stopEncode() {
        try {
            drainEncoder(true)
        } catch (e: Exception) {
            JalvetecLogger.e(e.toString())
        }
        if (muxerStarted) {
            muxerStarted = false
            muxer.tryStopMuxer()
        }
    }

    open fun releaseEncode() {
        try {
            mediaCodec?.stop()
        } catch (e: Exception) {
            JalvetecLogger.e(e.toString())
        }
        mediaCodec?.release()
        mediaCodec = null
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    fun isPause(): Boolean = paused

    /**
     * Signals the end of input; surface encoders end their input stream here.
     */
    protected open fun signalEndOfInputStream() {
    }

    /**
     * Moves all output the codec has ready into the muxer. With endOfStream, ends the input first
     * and waits until the codec reports the end of the stream.
     */
    protected fun drainEncoder(endOfStream: Boolean) {
        val codec = mediaCodec ?: return
        if (endOfStream) {
            signalEndOfInputStream()
        }
        while (true) {
            val outputIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US)
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) break
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (trackIndex < 0) {
                    trackIndex = muxer.addTrack(codec.outputFormat)
                    muxer.tryStartMuxer()
                    muxerStarted = true
                }
            } else if (outputIndex >= 0) {
                val encodedData = codec.getOutputBuffer(outputIndex)
                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                    // The config data went to the muxer with the output format.
                    bufferInfo.size = 0
                }
                if (bufferInfo.size != 0 && encodedData != null && trackIndex >= 0) {
                    encodedData.position(bufferInfo.offset)
                    encodedData.limit(bufferInfo.offset + bufferInfo.size)
                    muxer.writeSampleData(trackIndex, encodedData, bufferInfo)
                }
                codec.releaseOutputBuffer(outputIndex, false)
                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                    break
                }
            }
        }
    }

    companion object {
        private const val TIMEOUT_US = 10_000L
    }
}
