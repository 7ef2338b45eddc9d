/*
 * Describes a fill that comes from one of three sources: a pure ARGB int, a gradient or an image
 * URL. The companion parses color strings into a UiColor and copies a UiColor into a
 * TextEffectBean, either as the main fontColor or as one entry of its perspections list. Parcel
 * support is hand-written, so the write and read orders must stay in step. check() reports whether
 * at most one source is set.
 */
package com.jalvetec.business.model

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.laihuapublic.ext.isFile

data class UiColor(
        val pureColor: Int? = null,
        val gradientColor: GradientColor? = null,
        val imageUrl: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiColor> = object : Parcelable.Creator<UiColor> {
            override fun createFromParcel(parcel: Parcel): UiColor {
                // Arguments are evaluated left to right, so they follow the write order: a 0/1
                // flag before pureColor, a 0/1 flag before the gradient, then imageUrl. For
                // example, a pureColor of white is read back as flag 1 followed by the int.
                return UiColor(
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else GradientColor.CREATOR.createFromParcel(parcel),
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<UiColor?> {
                return arrayOfNulls(size)
            }
        }

        // 画布颜色
        val CANVAS_DEFAULT_NONE = UiColor()
        /**
         * These defaults are single shared instances, so every caller gets the same object.
         */
        val CANVAS_DEFAULT_BACKGROUND_COLOR = UiColor(pureColor = Color.WHITE)
        val CANVAS_DEFAULT_TEXT_COLOR = UiColor(pureColor = Color.BLACK)
        val CANVAS_DEFAULT_IMAGE = UiColor(pureColor = Color.BLACK)

        /**
         * Strings that ColorAnalysisUtil treats as gradients become gradient colors; anything else
         * goes through rgba2ArgbInt, and any exception it throws makes the result null rather than
         * being passed to the caller.
         */
        fun parseColor(colorStr: String): UiColor? {
            return if (ColorAnalysisUtil.isGradientColor(colorStr)) {
                val gradientColor = ColorAnalysisUtil.analysisGradientColor(colorStr)
                UiColor(gradientColor = gradientColor)
            } else {
                try {
                    val pureColor = ColorAnalysisUtil.rgba2ArgbInt(colorStr)
                    UiColor(pureColor = pureColor)
                } catch (e: Exception) {
                    null
                }
            }
        }

        /**
         * Each branch replaces the previous one, so if several sources are set, imageUrl wins over
         * gradient, and gradient wins over pure. If none are set, fontColor is set to null. Type
         * codes: 1 pure, 2 gradient, 0 image.
         */
        fun applyUiColor2Text(uiColor: UiColor, effectBean: TextEffectBean) {
            var fontColor: TextEffectBean.FontColor? = null
            uiColor.pureColor?.let {
                fontColor = TextEffectBean.FontColor(
                        color = ColorAnalysisUtil.int2ArgbString(it),
                        type = 1
                )
            }
            uiColor.gradientColor?.let {
                fontColor = TextEffectBean.FontColor(
                        color = ColorAnalysisUtil.inverseGradientColor(it),
                        type = 2
                )
            }
            uiColor.imageUrl?.let {
                fontColor = TextEffectBean.FontColor(imageUrl = it, type = 0)
            }
            effectBean.fontColor = fontColor
        }

        /**
         * Position 0 edits the existing fontColor in place and does nothing if it is null.
         * Position n of 1 or more edits perspections[n-1].
         */
        fun applyUiColor2Effect(uiColor: UiColor, position: Int, effectBean: TextEffectBean?) {
            effectBean ?: return
            if (position == 0) {
                uiColor.pureColor?.let {
                    effectBean.fontColor?.let { fontColor ->
                        fontColor.color = ColorAnalysisUtil.int2ArgbString(it)
                        fontColor.type = 1
                    }
                }
                uiColor.gradientColor?.let {
                    effectBean.fontColor?.let { fontColor ->
                        fontColor.color = ColorAnalysisUtil.inverseGradientColor(it)
                        fontColor.type = 2
                    }
                }
                // Only imageUrl and type change here; the color string from before stays, and type
                // tells which one applies.
                uiColor.imageUrl?.let {
                    effectBean.fontColor?.let { fontColor ->
                        fontColor.imageUrl = it
                        fontColor.type = 0
                    }
                }
            } else {
                val perspections = effectBean.perspections ?: return
                // Out-of-range positions are ignored. For example, with 2 perspections, position 2
                // edits index 1 and position 3 does nothing.
                if (position - 1 in perspections.indices) {
                    val perspection = perspections[position - 1]
                    uiColor.pureColor?.let {
                        perspection.pColor = ColorAnalysisUtil.int2ArgbString(it)
                        perspection.pColorType = 1
                    }
                    uiColor.gradientColor?.let {
                        perspection.pColor = ColorAnalysisUtil.inverseGradientColor(it)
                        perspection.pColorType = 2
                    }
                    uiColor.imageUrl?.let {
                        perspection.pImageUrl = it
                        perspection.pColorType = 0
                    }
                }
            }
        }
    }

    /**
     * True only for a UiColor with no source set, such as CANVAS_DEFAULT_NONE.
     */
    fun isEmpty(): Boolean {
        return pureColor == null && gradientColor == null && imageUrl == null
    }

    fun isPureColor(): Boolean {
        return pureColor != null
    }

    fun isGradientColor(): Boolean {
        return gradientColor != null
    }

    fun isImage(): Boolean {
        // Checks imageUrl's file type, so a non-null imageUrl can still be neither an image nor a
        // video.
        return imageUrl.isFile("png", "jpeg", "jpg", "gif", "webp")
    }

    fun isVideo(): Boolean {
        return imageUrl.isFile("mp4")
    }

    /**
     * Round-trips through JSON with Gson, which builds new objects, so the nested GradientColor
     * comes back as a separate instance too.
     */
    fun deepCopy(): UiColor {
        val gson = Gson()
        val json = gson.toJson(this)
        return gson.fromJson(json, UiColor::class.java)
    }

    /**
     * Valid when zero or one source is set. For example, a pure color together with an image gives
     * a count of 2 and returns false.
     */
    fun check(): Boolean {
        var count = 0
        pureColor?.let {
            count++
        }
        gradientColor?.let {
            count++
        }
        imageUrl?.let {
            count++
        }
        return count == 0 || count == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0/1 flag comes before each nullable value so createFromParcel knows whether to read
        // it.
        if (pureColor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pureColor)
        }
        if (gradientColor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            gradientColor.writeToParcel(parcel, flags)
        }
        // Parcel string writes accept null, and readString returns null for it, so no flag is
        // needed here.
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

}
