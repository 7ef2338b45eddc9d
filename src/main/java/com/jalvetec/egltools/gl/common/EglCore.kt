/*
 * Sets up EGL for GLES 2 drawing: the constructor initializes the default display, chooses an
 * 8-bit RGBA config and creates a context, then each factory creates one surface from that config
 * and makes it current on the calling thread. createWindow asks for a recordable config, and
 * setPresentationTime stamps a frame before swapBuffers posts it; createOffscreen asks for pbuffer
 * support instead. release unbinds, destroys and terminates, then resets every handle, so a second
 * call skips the teardown.
 */
package com.jalvetec.egltools.gl.common

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.view.Surface

/**
 * One EGL display and GLES 2 context with one surface: a window surface on a Surface (such as an
 * encoder's input surface) or an offscreen pbuffer. Created, made current and released on the
 * thread that draws.
 */
class EglCore private constructor(recordable: Boolean) {
    /**
     * Starts as EGL_NO_DISPLAY and returns to it in release, which uses that to skip the teardown.
     */
    private var eglDisplay: EGLDisplay = EGL14.EGL_NO_DISPLAY
    private var eglContext: EGLContext = EGL14.EGL_NO_CONTEXT
    private var eglSurface: EGLSurface = EGL14.EGL_NO_SURFACE
    /**
     * Chosen once in init; the factories create the surface from it, so surface and context match.
     */
    private val eglConfig: EGLConfig

    init {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (eglDisplay === EGL14.EGL_NO_DISPLAY) {
            throw RuntimeException("unable to get EGL14 display")
        }
        val version = IntArray(2)
        // The major and minor versions land in slots 0 and 1 of the same array; they are not read
        // later.
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw RuntimeException("unable to initialize EGL14")
        }
        // The recordable list suits window surfaces that feed an encoder; the other list requires
        // pbuffer support, which createOffscreen needs.
        val attribList = if (recordable) {
            intArrayOf(
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
            )
        } else {
            intArrayOf(
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
            )
        }
        val configs = arrayOfNulls<EGLConfig>(1)
        val numConfigs = IntArray(1)
        // A false return or zero matches both mean that no config fits.
        if (!EGL14.eglChooseConfig(eglDisplay, attribList, 0, configs, 0, configs.size, numConfigs, 0) || numConfigs[0] <= 0) {
            throw RuntimeException("unable to find a suitable EGLConfig")
        }
        eglConfig = configs[0]!!
        val contextAttribs = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE)
        // No shared context is given, so objects made under other contexts are not visible here.
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT, contextAttribs, 0)
        checkEglError("eglCreateContext")
    }

    private fun makeCurrent() {
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw RuntimeException("eglMakeCurrent failed")
        }
    }

    /**
     * Sets the presentation time in nanoseconds of the frame swapped next (window surfaces).
     */
    fun setPresentationTime(nsecs: Long) {
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, nsecs)
        checkEglError("eglPresentationTimeANDROID")
    }

    fun swapBuffers(): Boolean {
        // Returns false on failure instead of throwing, so callers check the result.
        return EGL14.eglSwapBuffers(eglDisplay, eglSurface)
    }

    fun release() {
        if (eglDisplay !== EGL14.EGL_NO_DISPLAY) {
            // Unbinds first so the context and surface are not current while they are destroyed.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            if (eglSurface !== EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(eglDisplay, eglSurface)
            }
            EGL14.eglDestroyContext(eglDisplay, eglContext)
            // Frees this thread's EGL state before the display is terminated.
            EGL14.eglReleaseThread()
            EGL14.eglTerminate(eglDisplay)
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY
        eglContext = EGL14.EGL_NO_CONTEXT
        eglSurface = EGL14.EGL_NO_SURFACE
    }

    private fun checkEglError(msg: String) {
        val error = EGL14.eglGetError()
        if (error != EGL14.EGL_SUCCESS) {
            throw RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error))
        }
    }

    companion object {
        /**
         * Attribute key for EGL_RECORDABLE_ANDROID, which EGL14 has no constant for.
         */
        private const val EGL_RECORDABLE_ANDROID = 0x3142

        /**
         * A context drawing into surface, made current on the calling thread.
         */
        fun createWindow(surface: Surface): EglCore {
            return EglCore(true).apply {
                // The attribute list holds only the terminator, so EGL defaults apply.
                eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, surface, intArrayOf(EGL14.EGL_NONE), 0)
                checkEglError("eglCreateWindowSurface")
                makeCurrent()
            }
        }

        /**
         * A context drawing into an offscreen width x height pbuffer, made current on the calling
         * thread.
         */
        fun createOffscreen(width: Int, height: Int): EglCore {
            return EglCore(false).apply {
                val attribs = intArrayOf(EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE)
                eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, attribs, 0)
                checkEglError("eglCreatePbufferSurface")
                makeCurrent()
            }
        }
    }
}
