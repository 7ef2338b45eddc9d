/*
 * Holds the render state of one SVG-based shape: the parsed SVG paths, their canvas rect and
 * optional group matrix, plus fill and border styling, on top of the single position and property
 * kept by SinglePosData. Two factories build instances, one from explicit values and one from
 * sprite JSON. Both load the paths before calling updateDefaultFillColor, which seeds the fill
 * colour from the first path. deepCopy and the custom equals/hashCode let instances be cloned and
 * compared by value.
 */
package com.jalvetec.business.canvas.render.data

import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.util.ArrayMap
import com.jalvetec.business.canvas.render.svg.SVGPath
import com.jalvetec.business.model.SpriteData
import com.jalvetec.business.model.StructData
import com.jalvetec.business.ui.dialog.ShapeSettingsDialogFragment.LineStyle
import com.jalvetec.business.utils.ColorAnalysisUtil

class ShapeRenderData(privData: ShapePrivData = ShapePrivData()) : SinglePosData<ShapeRenderData.ShapePrivData>(privData) {

    companion object {
        /**
         * Private SVG data is filled first so that updateDefaultFillColor, run last, can read the
         * first path; sid entries are merged into the existing property map rather than replacing
         * it.
         */
        fun defaultData(
            sid: ArrayMap<String, String>,
            svgUrl: String,
            svgPathList: List<SVGPath>,
            svgRectF: RectF,
            groupMatrix: Matrix?,
            width: Float,
            height: Float,
            transX: Float = 0f,
            transY: Float = 0f
        ): ShapeRenderData {
            return ShapeRenderData().apply {
                this.privData.svgUrl = svgUrl
                this.privData.originSvgPathList = svgPathList
                this.privData.originSvgRectF = svgRectF
                this.privData.groupMatrix = groupMatrix
                this.property.sid.putAll(sid)
                this.position.width = width
                this.position.height = height
                this.position.transX = transX
                this.position.transY = transY
                updateDefaultFillColor()
            }
        }

        fun createDataFromJson(
            id: String,
            svgPathList: List<SVGPath>,
            svgRectF: RectF,
            groupMatrix: Matrix?,
            spriteData: SpriteData,
            structData: StructData?
        ): ShapeRenderData {
            return ShapeRenderData().apply {
                privData.svgUrl = spriteData.data
                privData.originSvgPathList = svgPathList
                privData.originSvgRectF = svgRectF
                privData.groupMatrix = groupMatrix
                // The SVG default fill is applied here and later overwritten by list[3] when the
                // style list is parsed, so defaultFillColor keeps the SVG colour while fillColor
                // holds the JSON one.
                updateDefaultFillColor()

                // A style that is not an ArrayList yields null here and skips style parsing
                // entirely.
                val list = spriteData.style as? ArrayList<String>

                //list = [设置的边框宽度 数字类型的string, 设置的边框类型 0为线型 1为虚线型 2为点线型, 边框颜色, 填充颜色]

                if (!list.isNullOrEmpty() && list.size >= 4) {
                    // Any exception while parsing, such as a non-numeric width, is printed and
                    // swallowed; fields assigned before it stay set, and setBaseFromJsonDefault
                    // still runs.
                    try {
                        privData.fillColor = ColorAnalysisUtil.rgba2ArgbInt(list[3])
                        // Border width and colour are set together only when the width is present
                        // and not "undefined" and the colour is non-empty; otherwise the border
                        // keeps width 0 and black.
                        if (!list[0].isNullOrEmpty() && list[0] != "undefined" && !list[2].isNullOrEmpty()
                        ) {
                            privData.borderWidth = list[0].toFloat()
                            privData.borderColor = ColorAnalysisUtil.rgba2ArgbInt(list[2])
                        }
                        // A null or non-numeric code, like any value other than 1 or 2, falls back
                        // to a solid line; for example, "1" gives DASH_LINE.
                        privData.borderStyle = when (list[1].toIntOrNull()) {
                            1 -> LineStyle.DASH_LINE
                            2 -> LineStyle.DOT_LINE
                            else -> LineStyle.SOLID_LINE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Id, property and position are set last, after all private shape data.
                setBaseFromJsonDefault(id, spriteData, structData)
            }
        }
    }

    //设置初始默认填充色
    fun updateDefaultFillColor() {
        privData.defaultFillColor = getDefaultFillColorFromSvg()
        privData.fillColor = privData.defaultFillColor
    }

    /**
     * Only the first path's fill paint is read; an empty list or a first path without a fill paint
     * gives 0.
     */
    private fun getDefaultFillColorFromSvg() : Int {
        return if(privData.originSvgPathList.isNotEmpty()) {
            privData.originSvgPathList[0].fillPaint?.color ?: 0
        } else 0
    }
    /**
     * privData.copy() is a shallow data-class copy, so the new instance shares the same path list,
     * RectF and Matrix objects; setExcludePriv then copies position and property from this
     * instance.
     */
    override fun deepCopy(): SinglePosData<ShapePrivData> {
        val copyPriv = privData.copy()
        val copyData = ShapeRenderData(copyPriv)
        copyData.setExcludePriv(this)
        return copyData
    }

    data class ShapePrivData (
        var svgUrl: String = "",
        //初始默认填充色
        var defaultFillColor: Int = Color.BLACK,
        var fillColor: Int = Color.BLACK,
        var borderColor: Int = Color.BLACK,
        var borderWidth: Float = 0f,
        var borderStyle: LineStyle = LineStyle.SOLID_LINE,
        //svg path list
        var originSvgPathList: List<SVGPath> = arrayListOf(),
        //svg画布size
        var originSvgRectF: RectF = RectF(),
        //svg plus 里面有一个组合的matrix
        var groupMatrix: Matrix? = null
    ) {
        /**
         * Every field is compared; borderWidth uses compareTo, so NaN equals NaN and 0f differs
         * from -0f, which matches Float.hashCode used in hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShapePrivData) return false

            if (svgUrl != other.svgUrl) return false
            if (defaultFillColor != other.defaultFillColor) return false
            if (fillColor != other.fillColor) return false
            if (borderColor != other.borderColor) return false
            if (borderWidth.compareTo(other.borderWidth) != 0) return false
            if (borderStyle != other.borderStyle) return false
            if (originSvgPathList != other.originSvgPathList) return false
            if (originSvgRectF != other.originSvgRectF) return false
            if (groupMatrix != other.groupMatrix) return false

            return true
        }

        /**
         * Combines the same fields in the same order as equals with the usual 31 multiplier; a
         * null groupMatrix contributes 0.
         */
        override fun hashCode(): Int {
            var result = svgUrl.hashCode()
            result = 31 * result + defaultFillColor
            result = 31 * result + fillColor
            result = 31 * result + borderColor
            result = 31 * result + borderWidth.hashCode()
            result = 31 * result + borderStyle.hashCode()
            result = 31 * result + originSvgPathList.hashCode()
            result = 31 * result + originSvgRectF.hashCode()
            result = 31 * result + (groupMatrix?.hashCode() ?: 0)
            return result
        }
    }

}
