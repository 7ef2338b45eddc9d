/*
 * Converts color strings between 8-digit RGBA text and Android's #AARRGGBB form, and parses
 * gradient descriptions such as "45deg, #639C90 0%, #BCD8C1 100%" into a GradientColor. A
 * GradientColor, parsed or given, flows into buildLinearGradient, either directly or through
 * setLinearGradient, which also sizes the LinearGradientView. inverseGradientColor turns a
 * GradientColor back into description text. getGradientDrawable builds a rounded solid-color
 * drawable instead. The object keeps no state, so its methods can be called in any order.
 */
package com.jalvetec.business.utils

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable

import com.jalvetec.business.model.GradientColor
import com.jalvetec.business.ui.view.LinearGradientView
import com.jalvetec.laihuapublic.ext.dp2px
import com.jalvetec.xlog.JalvetecLogger

object ColorAnalysisUtil {
    /**
     * True for #RRGGBB or #RRGGBBAA, and also for any non-empty run of hex digits without a
     * leading #, whatever its length.
     */
    fun isPureColor(description: String): Boolean {
        val colorRegex1 = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$".toRegex()
        val colorRegex2 = "[A-Fa-f0-9]+".toRegex()
        return colorRegex1.matches(description) || colorRegex2.matches(description)
    }

    fun isGradientColor(description: String): Boolean {
        // containsMatchIn is used, so a "<digits>deg," anywhere in the text is enough, e.g.
        // "45deg, #639C90 0%" gives true.
        val colorRegex = "([0-9]+)deg,\\s*(#[A-Fa-f0-9]{6,8}\\s+(0-9){1,3}%,?\\s?)*".toRegex()
        return colorRegex.containsMatchIn(description)
    }

    /**
     * 将8位rgba的颜色值转化为argb的颜色值，方便Android程序使用
     * @param description String rgba
     * @return String argb
     */
    fun rgba2ArgbString(description: String?): String {
        // Null or empty input gives opaque black, as does any length or pattern not handled below.
        if (description.isNullOrEmpty()) return "#FF000000"
        val len = description.length
        val patternCommon = "[A-Fa-f0-9]*".toRegex()
        val patternColor = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$".toRegex()
        val patternArgb = "^0[Xx][A-Fa-f0-9]*".toRegex()

        var result = "#FF000000"
        // Chosen by length: "639C90" gives "#FF639C90"; "#639C90" gives "#FF639C90"; "639C9080"
        // gives "#80639C90" with the alpha moved to the front; "0x639C90" gives "#FF639C90";
        // "#639C9080" gives "#80639C90"; "0xFF639C90" is already ARGB and gives "#FF639C90".
        when (len) {
            6 -> {
                if (patternCommon.matches(description)) {
                    result = "#FF".plus(description)
                }
            }
            7 -> {
                if (patternColor.matches(description)) {
                    result = "#FF".plus(description.substring(1, 7))
                }
            }
            8 -> {
                if (patternCommon.matches(description)) {
                    result = "#".plus(description.substring(6, 8)).plus(description.substring(0, 6))
                } else if (patternArgb.matches(description)) {
                    result = "#FF".plus(description.substring(2, 8))
                }
            }
            9 -> {
                if (patternColor.matches(description)) {
                    result = "#".plus(description.substring(7, 9)).plus(description.substring(1, 7))
                }
            }
            10 -> {
                if (patternArgb.matches(description)) {
                    result = "#".plus(description.substring(2, 10))
                }
            }
        }
        if (result.isBlank()) JalvetecLogger.d("Original color is -> $description")
        return result
    }

    fun rgba2ArgbInt(description: String?): Int {
        // Color.parseColor reads the #AARRGGBB text built by rgba2ArgbString.
        return Color.parseColor(rgba2ArgbString(description))
    }

    fun int2RgbaString(originColor: Int?): String {
        return if (originColor == null) {
            "#000000FF"
        } else {
            // The alpha moves to the end: 0x80639C90 gives rgb 0x639C90 and alpha 0x80, so the
            // result is "#639C9080". shr keeps the sign, so the mask keeps alpha to one byte.
            val rgb = originColor and 0xffffff
            val alpha = (originColor shr 24) and 0xff
            String.format("#%06X%02X", rgb, alpha)
        }
    }

    fun int2RgbString(originColor: Int?): String {
        return if (originColor == null) {
            "#000000"
        } else {
            // Drops the alpha: 0x80639C90 gives "#639C90".
            val rgb = originColor and 0xffffff
            String.format("#%06X", rgb)
        }
    }

    fun int2ArgbString(originColor: Int?): String {
        return if (originColor == null) {
            "#FF000000"
        } else {
            // %X prints a negative Int as its two's-complement hex, so 0x80639C90 gives
            // "#80639C90".
            val rgba = originColor and -0x1
            String.format("#%08X", rgba)
        }
    }

    fun string2RgbaString(originColor: String?): String {
        var result = "#000000FF"
        originColor ?: return result
        // "#639C90" gets "FF" appended. A 9-character "#AARRGGBB" has its alpha moved to the end,
        // so "#80639C90" gives "#639C9080". Any other length gives opaque black.
        when (originColor.length) {
            7 -> {
                result = originColor.plus("FF")
            }
            9 -> {
                result = "#".plus(originColor.substring(3, 9)).plus(originColor.substring(1, 3))
            }
        }
        return result
    }

    /**
     * 解析渐变色代码
     * eg: 45deg, #639C90 0%, #BCD8C1 100%
     * @param description String
     */
    fun analysisGradientColor(description: String?): GradientColor {
        if (description.isNullOrEmpty()) {
            // Default gradient: 90 degrees, from opaque white to transparent, at positions 0 and
            // 1.
            return GradientColor(90, intArrayOf(0xffffffff.toInt(), Color.TRANSPARENT), floatArrayOf(0F, 1F), 2)
        }
        // When there is a "(", only the text between the first "(" and the first ")" is kept.
        // Whitespace runs then collapse to one space, so split(" ") below yields the color and the
        // percentage.
        val format = if (description.contains("(")) {
            description.substring(description.indexOf("(") + 1, description.indexOf(")"))
        } else {
            description
        }.replace("(\\s+)".toRegex(), " ")
        val split = format.split(",")
        // The first comma piece is the angle, so there is one color slot for each remaining piece.
        val gradientColor = GradientColor.gradientColorOf(split.size - 1)
        try {
            split.forEachIndexed { index, it ->
                val trim = it.trim()
                if (index == 0) {
                    // "45deg" gives 45.
                    gradientColor.angle = trim.substring(0, trim.indexOf("deg")).toInt()
                } else {
                    val colorStop = trim.split(" ")
                    // A stop without a percentage is left unset here.
                    if (colorStop.size >= 2) {
                        // "100%" gives 100f and a position of 1.0. The color goes through
                        // rgba2ArgbInt, so "#639C90" becomes opaque.
                        val parseFloat = colorStop[1].substring(0, colorStop[1].indexOf("%")).toFloat()
                        gradientColor.colorList[index - 1] = rgba2ArgbInt(colorStop[0])
                        gradientColor.positionList[index - 1] = (parseFloat * 0.01).toFloat()
                    }
                }
            }
            return gradientColor
        } catch (e: Exception) {
        }
        // Any parse error, such as a missing "deg", a bad number or a bad index, drops the partial
        // result and returns the same default as empty input.
        return GradientColor(90, intArrayOf(0xffffffff.toInt(), Color.TRANSPARENT), floatArrayOf(0F, 1F), 2)
    }

    fun inverseGradientColor(gradientColor: GradientColor): String {
        // Angle 45 with 0xFF639C90 at 0 and 0xFFBCD8C1 at 1 gives "45deg, #639C90FF 0%, #BCD8C1FF
        // 100%". Colors without a matching position are left out.
        var descColor = "${gradientColor.angle}deg"
        var index = 0
        gradientColor.colorList.forEach {
            if (gradientColor.positionList != null && index < gradientColor.positionList.size) {
                descColor += ", ${int2RgbaString(it)} ${(gradientColor.positionList[index] * 100).toInt()}%"
            }
            index++
        }
        return descColor
    }

    fun setGradientColorToView(width: Int, height: Int, description: String, linearGradientView: LinearGradientView) {
        val gradientColor = analysisGradientColor(description)
        setLinearGradient(linearGradientView, width, height, gradientColor.angle, gradientColor.colorList, gradientColor.positionList)
    }

    fun setGradientColorToView(width: Int, height: Int, gradientColor: GradientColor, linearGradientView: LinearGradientView) {
        setLinearGradient(linearGradientView, width, height, gradientColor.angle, gradientColor.colorList, gradientColor.positionList)
    }

    fun setGradientColorStringToView(width: Int, height: Int, description: String?, linearGradientView: LinearGradientView) {
        val gradientColor = analysisGradientColor(description)
        setLinearGradient(linearGradientView, width, height, gradientColor.angle, gradientColor.colorList, gradientColor.positionList)
    }

    fun convertLinearGradient(width: Int, height: Int, description: String): LinearGradient {
        val gradientColor = analysisGradientColor(description)
        return buildLinearGradient(width, height, gradientColor.angle, gradientColor.colorList, gradientColor.positionList)
    }

    fun convertLinearGradient(width: Int, height: Int, gradientColor: GradientColor): LinearGradient {
        return buildLinearGradient(width, height, gradientColor.angle, gradientColor.colorList, gradientColor.positionList)
    }

    fun buildLinearGradient(width: Int, height: Int, angle: Int, colorList: IntArray, positionList: FloatArray): LinearGradient {
        // angle2 is (810 - angle) mod 360. The added 720 keeps it non-negative for angles up to
        // 810. For example, 90 gives 0, a left-to-right gradient; 0 gives 90; and 45 gives 45.
        val angle2 = (720 - angle + 90) % 360
        val rectF = RectF(0F, 0F, width.toFloat(), height.toFloat())
        val temp = Matrix()
        temp.postRotate(angle2.toFloat(), rectF.centerX(), rectF.centerY())
        // mapRect replaces rectF with the axis-aligned bounds of the rotated rectangle, which are
        // larger than the view for angles that are not right angles.
        temp.mapRect(rectF)
        // Gradient runs along the top edge of the rotated bounds, mapped back into view space
        val matrix1 = floatArrayOf(rectF.left, rectF.top, rectF.right, rectF.top)
        // The inverse of the same rotation carries the two endpoints back. At angle2 0 the line
        // runs from (0,0) to (width,0).
        temp.invert(temp)
        temp.mapPoints(matrix1)
        return LinearGradient(matrix1[0], matrix1[1], matrix1[2], matrix1[3], colorList, positionList, Shader.TileMode.CLAMP)
    }

    private fun setLinearGradient(linearGradientView: LinearGradientView,
                                  width: Int, height: Int, angle: Int,
                                  colorList: IntArray, positionList: FloatArray) {
        // The width and height are assigned before the shader so the view matches the size the
        // gradient was built for.
        linearGradientView.width = width
        linearGradientView.height = height
        linearGradientView.setLinearGradient(gradient = buildLinearGradient(width, height, angle, colorList, positionList))
    }

    fun getGradientDrawable(colorString: String?, radius : Int? = 8): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        // The radius is in dp and converted with dp2px. A null radius gives square corners.
        gradientDrawable.cornerRadius = radius?.let { it.dp2px }?:0f
        if (colorString.isNullOrEmpty()) {
            gradientDrawable.setColor(Color.TRANSPARENT)
            return gradientDrawable
        }

        // Only "#" color strings are applied. Anything else, including gradient descriptions,
        // leaves the drawable transparent.
        if (colorString.startsWith("#")) {
            gradientDrawable.setColor(Color.parseColor(colorString))
            return gradientDrawable
        }

        gradientDrawable.setColor(Color.TRANSPARENT)
        return gradientDrawable
    }
}
