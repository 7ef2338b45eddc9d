/*
 * Holds one color picker session in a Parcelable: which selector opened it, the current and
 * default colors, which color kinds are allowed, the highlighted tab and the selected gradient
 * stop. init derives the tab from the current color and the support flags. changeHighlightColorTab
 * keeps the gradient index valid only on the gradient-pure tab. The recentColor setter runs the
 * color through check and marks the session as changed. writeToParcel and CREATOR must keep the
 * same field order, and newBundle hands the whole state to BundleUtil.
 */
package com.jalvetec.business.ui.common

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.jalvetec.business.model.UiColor

data class UiColorSelectorState(
    val selectorType: Int,
    private var nowColor: UiColor,
    val supportPureColor: Boolean = false,
    val supportImage: Boolean = false,
    val supportGradientColor: Boolean = false,
    var gradientIndicator: Int = -1,
    val defaultColor: UiColor = UiColor(),
    var isRecentColorChanged: Boolean = false,
    var hlColorType: Int = 0
) : Parcelable {

    companion object {

        /**
         * none
         */
        const val SELECTOR_NONE = 0

        /**
         * 背景色
         */
        const val SELECTOR_BACKGROUND_COLOR = 1

        /**
         * 线框、填充
         */
        const val SELECTOR_LINE_FILL_COLOR = 2

        /**
         * 文本颜色
         */
        const val SELECTOR_TEXT_COLOR = 3

        /**
         * 文本特效弹窗
         */
        const val SELECTOR_TEXT_EFFECT_COLOR = 4

        /**
         * 形状框颜色|线框颜色
         */
        const val SELECTOR_SHAPE_BOX_COLOR = 5

        /**
         * 形状填充颜色
         */
        const val SELECTOR_SHAPE_FILL_COLOR = 6

        /**
         * 图标线框颜色
         */
        const val SELECTOR_ICON_COLOR = 7

        /**
         * 图表色值
         */
        const val SELECTOR_CHART_COLOR = 8

        /**
         * 智能抠图背景色
         */
        const val SELECTOR_AICROP_BACKGROUND_COLOR = 9

        /**
         * 纯色
         */
        const val COLOR_TYPE_PURE_COLOR = 0

        /**
         * 渐变色
         */
        const val COLOR_TYPE_GRADIENT_COLOR = 1

        /**
         * 纯色，渐变中也包含渐变纯色
         */
        const val COLOR_TYPE_GRADIENT_PURE_COLOR = 2

        /**
         * 图片色
         */
        const val COLOR_TYPE_IMAGE = 3

        /**
         * Reads fields in exactly the order writeToParcel writes them, turning each int back into
         * a boolean with != 0.
         */
        @JvmField
        val CREATOR = object: Parcelable.Creator<UiColorSelectorState> {

            override fun newArray(size: Int): Array<UiColorSelectorState?> = arrayOfNulls(size)

            override fun createFromParcel(source: Parcel): UiColorSelectorState {
                return UiColorSelectorState(source.readInt(),
                    UiColor.CREATOR.createFromParcel(source),
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                gradientIndicator = source.readInt(),
                UiColor.CREATOR.createFromParcel(source),
                isRecentColorChanged = source.readInt() != 0,
                    hlColorType = source.readInt())
            }

        }

        fun emptyState() = UiColorSelectorState(SELECTOR_NONE, UiColor())
    }

    /**
     * Because init runs after the constructor arguments are stored, any hlColorType passed in,
     * including one read from a parcel, is replaced. For example, a gradient color with
     * supportGradientColor true gives COLOR_TYPE_GRADIENT_PURE_COLOR (2) when gradientIndicator is
     * 3, and COLOR_TYPE_GRADIENT_COLOR (1) when it is -1. A gradient with support off falls
     * through to the image check, then to pure.
     */
    init {
        if (nowColor.gradientColor != null && supportGradientColor) {
            if (gradientIndicator >= 0) {
                hlColorType = COLOR_TYPE_GRADIENT_PURE_COLOR
            } else {
                hlColorType = COLOR_TYPE_GRADIENT_COLOR
            }
        } else if (nowColor.imageUrl != null && supportImage) {
            hlColorType = COLOR_TYPE_IMAGE
        } else {
            hlColorType = COLOR_TYPE_PURE_COLOR
        }
    }

    /**
     * 切换色值类型{[COLOR_TYPE_GRADIENT_PURE_COLOR]，[COLOR_TYPE_GRADIENT_COLOR]}
     */
    fun changeHighlightColorTab(type: Int) {
        // Choosing any tab other than gradient-pure resets the indicator to -1, so an index of 0
        // or more only exists on that tab.
        hlColorType = type
        if (type != COLOR_TYPE_GRADIENT_PURE_COLOR) {
            //如果不是渐变纯色tab,则渐变指示器为无效状态
            gradientIndicator = -1
        }
    }

    private fun setColor(newColor: UiColor) {
        // Every new color passes through check() before it becomes the current color.
        newColor.check()
        nowColor = newColor
    }

    /**
     * Public access to the private nowColor. The setter sets isRecentColorChanged when the value
     * differs, and nothing here resets that flag; an equal value is still stored through setColor.
     */
    var recentColor: UiColor
        set(value) {
            if (nowColor != value) {
                isRecentColorChanged = true
            }
            setColor(value)
        }
        get() = nowColor

    fun newBundle() = BundleUtil.buildColorSelectorState(this)

    override fun describeContents(): Int = 0

    /**
     * Compares all nine constructor fields, so a new field must be added here, in hashCode,
     * toString and both parcel methods.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UiColorSelectorState) return false

        if (selectorType != other.selectorType) return false
        if (nowColor != other.nowColor) return false
        if (supportPureColor != other.supportPureColor) return false
        if (supportImage != other.supportImage) return false
        if (supportGradientColor != other.supportGradientColor) return false
        if (gradientIndicator != other.gradientIndicator) return false
        if (defaultColor != other.defaultColor) return false
        if (isRecentColorChanged != other.isRecentColorChanged) return false
        if (hlColorType != other.hlColorType) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each field in with a multiplier of 31, counting booleans as 1 or 0.
        var result = selectorType
        result = 31 * result + nowColor.hashCode()
        result = 31 * result + (if (supportPureColor) 1 else 0)
        result = 31 * result + (if (supportImage) 1 else 0)
        result = 31 * result + (if (supportGradientColor) 1 else 0)
        result = 31 * result + gradientIndicator
        result = 31 * result + defaultColor.hashCode()
        result = 31 * result + (if (isRecentColorChanged) 1 else 0)
        result = 31 * result + hlColorType
        return result
    }

    override fun toString(): String {
        return "UiColorSelectorState(selectorType=$selectorType, nowColor=$nowColor, supportPureColor=$supportPureColor, supportImage=$supportImage, supportGradientColor=$supportGradientColor, gradientIndicator=$gradientIndicator, defaultColor=$defaultColor, isRecentColorChanged=$isRecentColorChanged, hlColorType=$hlColorType)"
    }

    /**
     * Booleans go out as 1 or 0 so that CREATOR's != 0 reads them back, and the two UiColor values
     * are written inline by their own writeToParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(selectorType)
        nowColor.writeToParcel(this, flags)
        writeInt(if (supportPureColor) {1} else {0})
        writeInt(if (supportImage) {1} else {0})
        writeInt(if (supportGradientColor) {1} else {0})
        writeInt(gradientIndicator)
        defaultColor.writeToParcel(this, flags)
        writeInt(if (isRecentColorChanged) {1} else {0})
        writeInt(hlColorType)
    }

}
