/*
 * Rotates hue on the CPU with a colour matrix: set_hueValue stores the amount, and forEach_hue
 * converts it to an angle once, then applies the matrix to each pixel through forEachRgb.
 */
package com.jalvetec.business.rs.filters

import android.renderscript.Allocation
import android.renderscript.RenderScript

/**
 * Hue: turns the hue of every pixel by hueValue (0..100 for 0..360 degrees), keeping its luminance.
 */
class ScriptC_hue_kernel(rs: RenderScript) : CpuScriptKernel(rs) {
    private var hueValue: Float = 0f

    @Synchronized
    fun set_hueValue(v: Float) {
        hueValue = v
    }

    fun get_hueValue(): Float = hueValue

    fun forEach_hue(ain: Allocation, aout: Allocation) {
        // hueValue 0..100 stands for 0..360 degrees, e.g. 50 turns the hue by 180 degrees.
        val angle = Math.toRadians(hueValue * 3.6).toFloat()
        // cos and sin are computed once per pass, not once per pixel.
        val cos = kotlin.math.cos(angle)
        val sin = kotlin.math.sin(angle)
        forEachRgb(ain, aout) { rgb ->
            val r = rgb[0]
            val g = rgb[1]
            val b = rgb[2]
            // At angle 0 (cos 1, sin 0) every row reduces to the identity; the red row, for
            // instance, becomes r*1 + g*0 + b*0. Each row starts from the weights 0.213, 0.715 and
            // 0.072.
            rgb[0] = r * (0.213f + cos * 0.787f - sin * 0.213f) + g * (0.715f - cos * 0.715f - sin * 0.715f) + b * (0.072f - cos * 0.072f + sin * 0.928f)
            rgb[1] = r * (0.213f - cos * 0.213f + sin * 0.143f) + g * (0.715f + cos * 0.285f + sin * 0.140f) + b * (0.072f - cos * 0.072f - sin * 0.283f)
            rgb[2] = r * (0.213f - cos * 0.213f - sin * 0.787f) + g * (0.715f - cos * 0.715f + sin * 0.715f) + b * (0.072f + cos * 0.928f + sin * 0.072f)
        }
    }
}
