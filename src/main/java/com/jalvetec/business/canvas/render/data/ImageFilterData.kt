package com.jalvetec.business.canvas.render.data

import androidx.core.math.MathUtils
import kotlin.math.roundToInt

/**
 * Adjustment values of an image, in the units of the adjust sliders: fuzzy 0..100, brightness,
 * saturation and contrast -100..100, hue 0..360, gray, invert and sepia 0..100. All zero means no
 * filter.
 */
data class ImageFilterData(
    var fuzzy: Int = 0,
    var brightness: Int = 0,
    var saturation: Int = 0,
    var contrast: Int = 0,
    var hue: Int = 0,
    var gray: Int = 0,
    var invert: Int = 0,
    var sepia: Int = 0
) {
    /**
     * Clamps every value into its slider range and returns this instance.
     */
    fun checkValue(): ImageFilterData {
        fuzzy = MathUtils.clamp(fuzzy, 0, 100)
        brightness = MathUtils.clamp(brightness, -100, 100)
        saturation = MathUtils.clamp(saturation, -100, 100)
        contrast = MathUtils.clamp(contrast, -100, 100)
        hue = MathUtils.clamp(hue, 0, 360)
        gray = MathUtils.clamp(gray, 0, 100)
        invert = MathUtils.clamp(invert, 0, 100)
        sepia = MathUtils.clamp(sepia, 0, 100)
        return this
    }

    /**
     * Scales every value by factor (the filter strength multiplier) in place, clamped into the
     * slider ranges, and returns this instance.
     */
    operator fun times(factor: Float): ImageFilterData {
        fuzzy = (fuzzy * factor).roundToInt()
        brightness = (brightness * factor).roundToInt()
        saturation = (saturation * factor).roundToInt()
        contrast = (contrast * factor).roundToInt()
        hue = (hue * factor).roundToInt()
        gray = (gray * factor).roundToInt()
        invert = (invert * factor).roundToInt()
        sepia = (sepia * factor).roundToInt()
        return checkValue()
    }

    fun isDefault(): Boolean {
        return fuzzy == 0 && brightness == 0 && saturation == 0 && contrast == 0 &&
                hue == 0 && gray == 0 && invert == 0 && sepia == 0
    }
}
