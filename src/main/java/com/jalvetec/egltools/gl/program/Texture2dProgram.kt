/*
 * Builds a program that draws a textured triangle strip, with the fragment shader and bind target
 * chosen by programType: sampler2D on GL_TEXTURE_2D or samplerExternalOES on
 * GL_TEXTURE_EXTERNAL_OES. Attribute and uniform locations are looked up once at construction.
 * Each draw sets every input for that one call, then disables the arrays and unbinds the program
 * and texture. Positions pass through uMVPMatrix and texture coordinates through uTexMatrix, so
 * callers can place, flip or crop the image.
 */
package com.jalvetec.egltools.gl.program

import android.opengl.GLES11Ext
import android.opengl.GLES20
import com.jalvetec.egltools.gl.common.GLUtil
import com.jalvetec.egltools.gl.shader.ShaderHelper
import java.nio.FloatBuffer

/**
 * A GL program that draws a textured quad: a 2D texture (TEXTURE_2D) or an external OES texture
 * such as a SurfaceTexture's (TEXTURE_EXT). Needs a current GL context from creation to release.
 */
class Texture2dProgram(val programType: ProgramType) {

    enum class ProgramType {
        TEXTURE_2D, TEXTURE_EXT
    }

    private val textureTarget: Int
    /**
     * Linked program id; release deletes it and sets it to -1.
     */
    private var programHandle: Int
    private val uMVPMatrixLoc: Int
    private val uTexMatrixLoc: Int
    private val aPositionLoc: Int
    private val aTextureCoordLoc: Int

    init {
        // Picking the shader also fixes textureTarget, since both depend only on programType.
        val fragmentShader = when (programType) {
            ProgramType.TEXTURE_2D -> {
                textureTarget = GLES20.GL_TEXTURE_2D
                FRAGMENT_SHADER_2D
            }
            ProgramType.TEXTURE_EXT -> {
                textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES
                FRAGMENT_SHADER_EXT
            }
        }
        programHandle = ShaderHelper.buildProgram(VERTEX_SHADER, fragmentShader)
        // buildProgram signals failure with 0.
        if (programHandle == 0) {
            throw RuntimeException("Unable to create program")
        }
        aPositionLoc = GLES20.glGetAttribLocation(programHandle, "aPosition")
        aTextureCoordLoc = GLES20.glGetAttribLocation(programHandle, "aTextureCoord")
        uMVPMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix")
        uTexMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uTexMatrix")
    }

    fun release() {
        GLES20.glDeleteProgram(programHandle)
        programHandle = -1
    }

    /**
     * Draws vertexCount vertices from firstVertex as a triangle strip with textureId bound.
     */
    fun draw(
        mvpMatrix: FloatArray, vertexBuffer: FloatBuffer, firstVertex: Int,
        vertexCount: Int, coordsPerVertex: Int, vertexStride: Int,
        texMatrix: FloatArray, texBuffer: FloatBuffer, textureId: Int, texStride: Int
    ) {
        GLES20.glUseProgram(programHandle)
        // sTexture is never set, and sampler uniforms start at 0 after linking, so the shader
        // reads unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(textureTarget, textureId)
        // Matrices go in column-major, as android.opengl.Matrix builds them, hence no transpose.
        GLES20.glUniformMatrix4fv(uMVPMatrixLoc, 1, false, mvpMatrix, 0)
        GLES20.glUniformMatrix4fv(uTexMatrixLoc, 1, false, texMatrix, 0)
        GLES20.glEnableVertexAttribArray(aPositionLoc)
        // A client-side FloatBuffer is read from its current position, so a moved position shifts
        // every vertex.
        GLES20.glVertexAttribPointer(aPositionLoc, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer)
        GLES20.glEnableVertexAttribArray(aTextureCoordLoc)
        // Texture coordinates are always 2 floats a vertex, whatever coordsPerVertex is.
        GLES20.glVertexAttribPointer(aTextureCoordLoc, 2, GLES20.GL_FLOAT, false, texStride, texBuffer)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstVertex, vertexCount)
        // On a GL error this throws, and the unbinding below does not run.
        GLUtil.checkGlError("glDrawArrays")
        GLES20.glDisableVertexAttribArray(aPositionLoc)
        GLES20.glDisableVertexAttribArray(aTextureCoordLoc)
        GLES20.glBindTexture(textureTarget, 0)
        GLES20.glUseProgram(0)
    }

    companion object {
        /**
         * aTextureCoord is a vec4, so a 2-float input gets z 0 and w 1 before uTexMatrix applies;
         * only xy is kept.
         */
        private const val VERTEX_SHADER = """
            uniform mat4 uMVPMatrix;
            uniform mat4 uTexMatrix;
            attribute vec4 aPosition;
            attribute vec4 aTextureCoord;
            varying vec2 vTextureCoord;
            void main() {
                gl_Position = uMVPMatrix * aPosition;
                vTextureCoord = (uTexMatrix * aTextureCoord).xy;
            }
        """

        private const val FRAGMENT_SHADER_2D = """
            precision mediump float;
            varying vec2 vTextureCoord;
            uniform sampler2D sTexture;
            void main() {
                gl_FragColor = texture2D(sTexture, vTextureCoord);
            }
        """

        private const val FRAGMENT_SHADER_EXT = """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            varying vec2 vTextureCoord;
            uniform samplerExternalOES sTexture;
            void main() {
                gl_FragColor = texture2D(sTexture, vTextureCoord);
            }
        """
    }
}
