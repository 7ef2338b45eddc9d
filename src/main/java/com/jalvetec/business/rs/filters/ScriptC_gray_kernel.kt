/*
 * Desaturates towards Rec. 601 luminance on the CPU: set_grayValue stores the share, and
 * forEach_gray reads it once and blends each pixel through forEachRgb.
 */
package com.jalvetec.business.rs.filters

import android.renderscript.Allocation
import android.renderscript.RenderScript

/**
 * Grayscale: mixes every pixel with its luminance; grayValue 0..1 is the share of grey.
 */
class ScriptC_gray_kernel(rs: RenderScript) : CpuScriptKernel(rs) {
    private var grayValue: Float = 0f

    @Synchronized
    fun set_grayValue(v: Float) {
        grayValue = v
    }

    fun get_grayValue(): Float = grayValue

    fun forEach_gray(ain: Allocation, aout: Allocation) {
        val value = grayValue
        forEachRgb(ain, aout) { rgb ->
            val luminance = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2]
            // Example: rgb (1, 0, 0) has luminance 0.299, so with value 0.5 red becomes 0.6495 and
            // green 0.1495.
            for (c in 0..2) rgb[c] += (luminance - rgb[c]) * value
        }
    }
}
