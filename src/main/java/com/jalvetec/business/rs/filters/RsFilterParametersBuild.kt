/*
 * Converts integer slider values into the float fields of an RsFilterParameters object that the
 * builder wraps. Each setter clamps its input to a fixed range, scales it and writes one field, so
 * setters can be called in any order and a later call overwrites an earlier one. The
 * ImageFilterData constructor runs the eight image setters, while smooth and white-skin are set
 * only by explicit calls, which also switch on the beauty kernel. build() returns the wrapped
 * instance itself, so later setter calls still change it.
 */
package com.jalvetec.business.rs.filters

import androidx.core.math.MathUtils
import com.jalvetec.business.canvas.render.data.ImageFilterData
import kotlin.math.min

class RsFilterParametersBuild(private val filterParameters: RsFilterParameters){
    constructor(inParams: ImageFilterData) : this(RsFilterParameters()) {
        setBlur(inParams.fuzzy)
        setBrightness(inParams.brightness)
        setSaturation(inParams.saturation)
        setContrast(inParams.contrast)
        setHue(inParams.hue)
        setGray(inParams.gray)
        setInvert(inParams.invert)
        setSepia(inParams.sepia)
    }
    constructor() : this(RsFilterParameters())
    fun setSaturation(saturation: Int) {

        val tmpSaturation = MathUtils.clamp(saturation, -100, 100)
        // Negative input is passed through and positive input is tripled, then the sign is
        // flipped: 50 gives -150 and -40 gives 40.
        val saturationTmp = -(if (tmpSaturation < 0) {
            tmpSaturation.toFloat()
        } else {
            tmpSaturation * 3f
        })
        filterParameters.saturation = saturationTmp
    }

    fun setBrightness(brightness: Int) {
        // The clamped value is scaled to 30% and then onto a 0..255 scale, so 100 gives 30 and
        // then 76.5.
        val brightnessValue = MathUtils.clamp(brightness, -100, 100) * 0.3f
        val brightnessTmp = brightnessValue * 255 / 100
        filterParameters.brightness = brightnessTmp
    }

    fun setContrast(contrast: Int) {
        // The input maps to 50..150, which is divided by 100 and squared, so 100 gives 2.25, 0
        // gives 1 and -100 gives 0.25.
        val contrastVal = MathUtils.clamp(contrast, -100, 100) * 0.5f + 100f
        val tmpContrast = contrastVal / 100f
        val contrastTmp = tmpContrast * tmpContrast
        filterParameters.contrast = contrastTmp
    }

    fun setGray(gray: Int) {
        val tmpGary = MathUtils.clamp(gray, 0, 100)
        val grayTmp = tmpGary.toFloat() / 100.0f
        filterParameters.gray = min(grayTmp, 1.0f)
    }

    fun setHue(hue: Int) {
        // Degrees are mapped onto 0..100, so 180 gives 50.
        val tmpHue = MathUtils.clamp(hue, 0, 360) * 100f
        val hueTmp = tmpHue / 360f
        filterParameters.hue = hueTmp
    }

    fun setInvert(invert: Int) {
        val tmpInvert = MathUtils.clamp(invert, 0, 100)
        val invertTmp = tmpInvert.toFloat() / 100f
        filterParameters.invert = min(invertTmp, 1.0f)
    }

    fun setSepia(sepia: Int) {
        val tmpSepia = MathUtils.clamp(sepia, 0, 100)
        val sepiaTmp = tmpSepia.toFloat() / 100f
        filterParameters.sepia = min(sepiaTmp, 1.0f)
    }

    fun setBlur(blur: Int) {
        // A quarter of the clamped value is floored to a whole radius, so 30 gives 7.5 and then 7.
        val tmpBlur = MathUtils.clamp(blur, 0, 100).toFloat() / 4f
        val blurTmp = Math.floor(tmpBlur.toDouble()).toFloat()
        filterParameters.blurRadius = blurTmp
    }

    fun setSmooth(smooth: Int) {
        // The clamp to 99 keeps the result at 0.1 or above: 0 gives 10 and 99 gives 0.1.
        val tmpSmooth = (100 - MathUtils.clamp(smooth, 0, 99)) / 10f
        filterParameters.enableBeautyKernel = true
        filterParameters.smooth = tmpSmooth
    }

    fun setWhiteSkin(whiteSkin: Int) {
        val whiteSkinTmp = MathUtils.clamp(whiteSkin, 0, 100).toFloat() / 100f
        filterParameters.enableBeautyKernel = true
        filterParameters.whiteSkin = whiteSkinTmp
    }

    fun build(): RsFilterParameters {
        return filterParameters
    }
}
