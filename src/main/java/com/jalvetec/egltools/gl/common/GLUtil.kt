package com.jalvetec.egltools.gl.common

import android.opengl.GLES20
import android.opengl.Matrix
import android.util.Log

object GLUtil {
    private const val TAG = "GLUtil"

    /**
     * The 4x4 identity matrix; callers must not change it.
     */
    @JvmField
    val IDENTITY_MATRIX: FloatArray = FloatArray(16).also { Matrix.setIdentityM(it, 0) }

    /**
     * Throws when the last GL call left an error behind.
     */
    fun checkGlError(op: String) {
        val error = GLES20.glGetError()
        if (error != GLES20.GL_NO_ERROR) {
            val msg = op + ": glError 0x" + Integer.toHexString(error)
            Log.e(TAG, msg)
            throw RuntimeException(msg)
        }
    }
}
