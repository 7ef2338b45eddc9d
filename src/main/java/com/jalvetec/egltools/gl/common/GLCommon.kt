package com.jalvetec.egltools.gl.common

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import com.jalvetec.egltools.gl.program.Texture2dProgram
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

object GLCommon {
    /**
     * A quad covering the whole viewport, drawn as a triangle strip: bottom-left, bottom-right,
     * top-left, top-right.
     */
    val fullVertexBuffer: FloatBuffer = createFloatBuffer(
        floatArrayOf(
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f
        )
    )

    /**
     * Texture coordinates for fullVertexBuffer with t flipped, so a texture uploaded from a Bitmap
     * (first row at t = 0) shows upright.
     */
    val flipVerticalTextureBuffer: FloatBuffer = createFloatBuffer(
        floatArrayOf(
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f
        )
    )

    fun createFloatBuffer(coords: FloatArray): FloatBuffer {
        val buffer = ByteBuffer.allocateDirect(coords.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        buffer.put(coords)
        buffer.position(0)
        return buffer
    }

    /**
     * Uploads bitmap into a new 2D texture and returns its id.
     */
    fun loadTexture(bitmap: Bitmap): Int {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        GLUtil.checkGlError("loadTexture")
        return textures[0]
    }

    /**
     * Uploads bitmap into the existing texture textureId and returns textureId.
     */
    fun loadTexture(bitmap: Bitmap, textureId: Int): Int {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        GLUtil.checkGlError("loadTexture $textureId")
        return textureId
    }
}

/**
 * Draws textureId with program over the quad in vertexBuffer (2 floats a vertex, triangle strip),
 * sampling with textureBuffer and placing it with mvpMatrix.
 */
fun draw(
    program: Texture2dProgram,
    vertexBuffer: FloatBuffer,
    textureBuffer: FloatBuffer,
    textureId: Int,
    mvpMatrix: FloatArray
) {
    program.draw(
        mvpMatrix, vertexBuffer, 0, vertexBuffer.capacity() / 2, 2, 2 * 4,
        GLUtil.IDENTITY_MATRIX, textureBuffer, textureId, 2 * 4
    )
}
