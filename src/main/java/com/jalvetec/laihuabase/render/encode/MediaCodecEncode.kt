/*
 * Encodes a series of bitmaps into a video at encodeModel.renderPath by uploading each bitmap into
 * a GL texture and drawing it through a GLEncoder backed by a MediaMuxerWrapper. Assigning
 * totalFrame runs prepare, which sets up the muxer, the encoder and the texture program. The
 * expected call order is then startEncoder, one encodeFrame per bitmap with a timestamp from
 * calcPts, and finally encodeDone. After each frame, progress goes to the optional listener.
 */
package com.jalvetec.laihuabase.render.encode

import android.graphics.Bitmap
import com.jalvetec.business.canvas.media.EncodeFactory
import com.jalvetec.business.canvas.media.IRenderListener
import com.jalvetec.business.canvas.media.encode.BaseEncode
import com.jalvetec.business.canvas.media.muxer.GLEncoder
import com.jalvetec.business.canvas.media.muxer.MediaMuxerWrapper
import com.jalvetec.egltools.gl.common.GLCommon
import com.jalvetec.egltools.gl.common.GLUtil
import com.jalvetec.egltools.gl.common.draw
import com.jalvetec.egltools.gl.program.Texture2dProgram

class MediaCodecEncode(private val encodeModel: EncodeFactory.EncodeModel,
                       private val listener: IRenderListener?
) : BaseEncode {
    private val mediaMuxerWrapper = MediaMuxerWrapper(encodeModel.renderPath)

    private lateinit var glEncoder: GLEncoder

    private var texture2dProgram: Texture2dProgram? = null

    /**
     * -1 means no texture has been created yet; encodeFrame replaces it with the first loaded id.
     */
    private var textureId = -1

    override var totalFrame: Int = 0
        set(value) {
            field = value
            // Every assignment re-runs prepare, so totalFrame should be set once, before
            // startEncoder.
            prepare()
        }

    override fun prepare() {
        mediaMuxerWrapper.init()
        glEncoder = GLEncoder(
                mediaMuxerWrapper,
                encodeModel.width,
                encodeModel.height,
                encodeModel.bitRate
        )
        mediaMuxerWrapper.prepareEncoder()
        texture2dProgram = Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D)
    }

    override fun startEncoder() {
        mediaMuxerWrapper.startEncoder()
    }
    
    override fun calcPts(fps: Int): Long {
        return mediaMuxerWrapper.calculateFrameTime(fps)
    }

    override fun encodeFrame(bitmap: Bitmap, timeNs: Long) {
        // The first frame creates the texture, and later frames upload into that same id, so only
        // one texture is used.
        if (textureId == -1) {
            textureId = GLCommon.loadTexture(bitmap)
        } else {
            GLCommon.loadTexture(bitmap, textureId)
        }
        glEncoder.onDrawFrame(timeNs, onDraw)
        updateProgress()
    }

    override fun encodeDone() {
        // The non-null assertion requires prepare to have run first, which assigning totalFrame
        // does.
        texture2dProgram!!.release()
        mediaMuxerWrapper.stopEncoder()
        release()
    }

    private fun updateProgress() {
        val progress = if (totalFrame != -1) {
            // For example, 30 encoded frames out of 120 give round(25.0) = 25; a totalFrame of -1
            // reports 0.
            Math.round(mediaMuxerWrapper.getFrameCount() * 100f / totalFrame)
        } else {
            0
        }
        listener?.onRenderingUpdate(encodeModel.videoId, progress, 0)
        mediaMuxerWrapper.onFrameEncode()
    }

    fun release() {
        mediaMuxerWrapper.releaseEncoder()
    }

    fun isPauseEncode(): Boolean {
        return mediaMuxerWrapper.isPauseEncoder()
    }

    fun pauseEncode() {
        mediaMuxerWrapper.pauseEncoder()
    }

    fun resumeEncode() {
        mediaMuxerWrapper.resumeEncoder()
    }

    /**
     * Reads textureId when called, so each draw shows the bitmap that encodeFrame uploaded just
     * before.
     */
    private val onDraw: () -> Unit = {
        texture2dProgram?.apply {
            draw(
                    this,
                    GLCommon.fullVertexBuffer,
                    GLCommon.flipVerticalTextureBuffer,
                    textureId,
                    GLUtil.IDENTITY_MATRIX
            )
        }
    }
}
