package com.jalvetec.business.rs.filters

import android.renderscript.Allocation
import android.renderscript.RenderScript

/**
 * Saturation: moves every channel towards the pixel average by saturationValue percent; negative values move it away and saturate.
 */
class ScriptC_saturation_kernel(rs: RenderScript) : CpuScriptKernel(rs) {
    private var saturationValue: Float = 0f

    @Synchronized
    fun set_saturationValue(v: Float) {
        saturationValue = v
    }

    fun get_saturationValue(): Float = saturationValue

    fun forEach_saturation(ain: Allocation, aout: Allocation) {
        val value = saturationValue
        forEachRgb(ain, aout) { rgb ->
            // Example: 100 gives the grey average, -300 pushes each channel three times its
            // distance away from it.
            val average = (rgb[0] + rgb[1] + rgb[2]) / 3f
            for (c in 0..2) rgb[c] += (average - rgb[c]) * value / 100f
        }
    }
}
