package com.jalvetec.business.rs.filters

import android.renderscript.Allocation
import android.renderscript.RenderScript

/**
 * Base of the filter kernels that run on the CPU over RGBA allocations made from ARGB_8888
 * bitmaps (four unsigned bytes a pixel, alpha premultiplied), in the shape of the classes the
 * RenderScript compiler generates: set_<value>(…) and forEach_<kernel>(in, out).
 */
abstract class CpuScriptKernel(protected val rs: RenderScript) {

    protected fun readPixels(allocation: Allocation): ByteArray {
        val bytes = ByteArray(allocation.type.x * allocation.type.y * 4)
        allocation.copyTo(bytes)
        return bytes
    }

    /**
     * Runs kernel on every pixel of ain and writes the result to aout. The kernel gets r, g and b
     * of one pixel (not premultiplied, 0..1) in rgb and changes them in place; results are clamped
     * to 0..1 and alpha is kept.
     */
    protected fun forEachRgb(ain: Allocation, aout: Allocation, kernel: (rgb: FloatArray) -> Unit) {
        val bytes = readPixels(ain)
        val rgb = FloatArray(3)
        var i = 0
        while (i < bytes.size) {
            val alpha = (bytes[i + 3].toInt() and 0xff) / 255f
            if (alpha > 0f) {
                for (c in 0..2) rgb[c] = (bytes[i + c].toInt() and 0xff) / 255f / alpha
                kernel(rgb)
                for (c in 0..2) bytes[i + c] = (rgb[c].coerceIn(0f, 1f) * alpha * 255f + 0.5f).toInt().toByte()
            }
            i += 4
        }
        aout.copyFrom(bytes)
    }

    open fun destroy() {
    }
}
