package com.jalvetec.business.canvas.media.player

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import com.google.android.exoplayer2.SimpleExoPlayer
import com.jalvetec.egltools.gl.common.EglCore
import com.jalvetec.egltools.gl.common.GLCommon
import com.jalvetec.egltools.gl.common.GLUtil
import com.jalvetec.egltools.gl.program.Texture2dProgram
import com.jalvetec.xlog.JalvetecLogger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch

/**
 * Sends a SimpleExoPlayer's video frames into a SurfaceTexture on an offscreen GL context of the
 * video's size, and reads each frame back into the bitmap the listener supplies. All GL work runs
 * on its own thread; the listener is called there.
 */
class ExoGLFrameProcessing(context: Context, private val width: Int, private val height: Int) : IExoFrameProcessing {

    private val glThread = HandlerThread("ExoGLFrameProcessing").apply { start() }
    private val glHandler = Handler(glThread.looper)
    private var eglCore: EglCore? = null
    private var program: Texture2dProgram? = null
    private var textureId = 0
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null
    private val texMatrix = FloatArray(16)
    private val pixelBuffer: ByteBuffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder())

    @Volatile
    private var onProcessImageListener: OnProcessImageListener? = null
    private var player: SimpleExoPlayer? = null

    init {
        // The surface must exist before a player is attached, so setup waits for the GL thread.
        val latch = CountDownLatch(1)
        glHandler.post {
            try {
                setupGL()
            } catch (e: Exception) {
                e.printStackTrace()
                JalvetecLogger.e("ExoGLFrameProcessing setup failed: $e")
            } finally {
                latch.countDown()
            }
        }
        latch.await()
    }

    private fun setupGL() {
        val egl = EglCore.createOffscreen(width, height)
        eglCore = egl
        program = Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT)
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        textureId = textures[0]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        val texture = SurfaceTexture(textureId)
        texture.setDefaultBufferSize(width, height)
        texture.setOnFrameAvailableListener({ onFrameAvailable(it) }, glHandler)
        surfaceTexture = texture
        surface = Surface(texture)
    }

    private fun onFrameAvailable(texture: SurfaceTexture) {
        val program = program ?: return
        texture.updateTexImage()
        texture.getTransformMatrix(texMatrix)
        GLES20.glViewport(0, 0, width, height)
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // Drawn upside down, so that glReadPixels, which starts at the bottom row, yields the
        // frame top row first, as a Bitmap stores it.
        program.draw(
            GLUtil.IDENTITY_MATRIX, GLCommon.fullVertexBuffer, 0, 4, 2, 2 * 4,
            texMatrix, GLCommon.flipVerticalTextureBuffer, textureId, 2 * 4
        )
        val listener = onProcessImageListener ?: return
        val bitmap = listener.acquireUpdateBitmap(width, height)
        try {
            if (bitmap.isMutable && bitmap.width == width && bitmap.height == height) {
                pixelBuffer.clear()
                GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer)
                pixelBuffer.rewind()
                bitmap.copyPixelsFromBuffer(pixelBuffer)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The bitmap is handed back even if reading failed
            listener.updateBitmapComplete(bitmap)
        }
    }

    override fun setOnProcessImageListener(listener: OnProcessImageListener?) {
        onProcessImageListener = listener
    }

    override fun setPlayer(player: SimpleExoPlayer?) {
        // Rebinding the same player is a no-op.
        if (player == this.player) return
        this.player?.let { old -> surface?.let { old.clearVideoSurface(it) } }
        this.player = player
        player?.setVideoSurface(surface)
    }

    override fun release() {
        try {
            // The player is detached first, so it never renders into a released surface.
            setPlayer(null)
            onProcessImageListener = null
            glHandler.post {
                surface?.release()
                surface = null
                surfaceTexture?.release()
                surfaceTexture = null
                if (textureId != 0) {
                    GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
                    textureId = 0
                }
                program?.release()
                program = null
                eglCore?.release()
                eglCore = null
                glThread.quitSafely()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
