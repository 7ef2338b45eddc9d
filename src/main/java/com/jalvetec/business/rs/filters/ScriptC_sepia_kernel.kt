/*
 * Applies a sepia tone on the CPU: set_sepiaValue stores the blend share, and forEach_sepia reads
 * it once, computes a sepia matrix result per pixel and blends towards it through forEachRgb.
 */
package com.jalvetec.business.rs.filters

import android.renderscript.Allocation
import android.renderscript.RenderScript

/**
 * Sepia: mixes every pixel with its sepia tone; sepiaValue 0..1 is the share of sepia.
 */
class ScriptC_sepia_kernel(rs: RenderScript) : CpuScriptKernel(rs) {
    private var sepiaValue: Float = 0f

    @Synchronized
    fun set_sepiaValue(v: Float) {
        sepiaValue = v
    }

    fun get_sepiaValue(): Float = sepiaValue

    fun forEach_sepia(ain: Allocation, aout: Allocation) {
        val value = sepiaValue
        forEachRgb(ain, aout) { rgb ->
            val r = 0.393f * rgb[0] + 0.769f * rgb[1] + 0.189f * rgb[2]
            val g = 0.349f * rgb[0] + 0.686f * rgb[1] + 0.168f * rgb[2]
            val b = 0.272f * rgb[0] + 0.534f * rgb[1] + 0.131f * rgb[2]
            rgb[0] += (r - rgb[0]) * value
            rgb[1] += (g - rgb[1]) * value
            rgb[2] += (b - rgb[2]) * value
        }
    }
}
