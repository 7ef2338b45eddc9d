package com.jalvetec.business.rs.filters

import android.renderscript.Allocation
import android.renderscript.RenderScript

/**
 * Invert: mixes every pixel with its inverse; invertValue 0..1 is the share of the inverse.
 */
class ScriptC_invert_kernel(rs: RenderScript) : CpuScriptKernel(rs) {
    private var invertValue: Float = 0f

    @Synchronized
    fun set_invertValue(v: Float) {
        invertValue = v
    }

    fun get_invertValue(): Float = invertValue

    fun forEach_invert(ain: Allocation, aout: Allocation) {
        val value = invertValue
        forEachRgb(ain, aout) { rgb ->
            for (c in 0..2) rgb[c] += (1f - 2f * rgb[c]) * value
        }
    }
}
