/*
 * Applies a linear contrast stretch on the CPU: set_contrastValue stores the factor, and
 * forEach_contrast reads it once and applies it to every pixel through forEachRgb.
 */
package com.jalvetec.business.rs.filters

import android.renderscript.Allocation
import android.renderscript.RenderScript

/**
 * Contrast: scales every channel around mid grey by contrastValue (1 keeps the image).
 */
class ScriptC_contrast_kernel(rs: RenderScript) : CpuScriptKernel(rs) {
    private var contrastValue: Float = 0f

    @Synchronized
    fun set_contrastValue(v: Float) {
        contrastValue = v
    }

    fun get_contrastValue(): Float = contrastValue

    fun forEach_contrast(ain: Allocation, aout: Allocation) {
        val value = contrastValue
        // For example, value 2 maps 0.75 to 1.0 and 0.25 to 0.0. The unset default of 0 turns
        // every pixel mid grey.
        forEachRgb(ain, aout) { rgb ->
            for (c in 0..2) rgb[c] = (rgb[c] - 0.5f) * value + 0.5f
        }
    }
}
