/*
 * Builds render data for a straight line: a single position plus a private LineStyleData. The
 * companion has two factories that both create the style from JSON. defaultData takes its position
 * wholly from its arguments. createDataFromJson works out center, size and rotation from the
 * sprite's path string. Both catch every exception and still return an object, so a caller can get
 * a default or partly filled style.
 */
package com.jalvetec.business.canvas.render.data

import android.graphics.Color
import android.util.ArrayMap
import com.google.gson.Gson
import com.jalvetec.business.model.SpriteData
import com.jalvetec.business.model.StructData
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.xlog.JalvetecLogger
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2

/**
 * 绘制线条、箭头所需要的数据结构
 */

class LineRenderData : SinglePosData<LineRenderData.LinePrivData>(LineRenderData.LinePrivData()) {

    companion object {
        const val lineStyleData = "line_style_data"
        const val lineStyleProperty = "line_style_property"

        /**
         * 线条实线
         */
        const val lineSolid = 0

        /**
         * 线条点状
         */
        const val lineDotted = 1

        /**
         * 线条虚线
         */
        const val lineDashed = 2

        /**
         * 无，不显示
         */
        const val pointStyleNone = 0
        /**
         * 空箭头
         */
        const val pointStyleArrow = 1
        /**
         * 实心三角形
         */
        const val pointStyleSolidTriangle = 2
        /**
         * 空三角形
         */
        const val pointStyleHollowTriangle = 3
        /**
         * 实心圆形
         */
        const val pointStyleSolidCircle = 4
        /**
         * 空圆形
         */
        const val pointStyleHollowCircle = 5
        /**
         * 实心方形
         */
        const val pointStyleSolidSquare = 6
        /**
         * 空方形
         */
        const val pointStyleHollowSquare = 7


        /**
         * Only the style comes from the JSON. Any strokeWidth in that JSON is replaced by
         * defaultStrokeWidth.
         */
        fun defaultData(sid: ArrayMap<String, String>, defaultTransX: Float,
            defaultTransY: Float, defaultStrokeWidth: Float, json: String, defaultWidth: Float,
            defaultHeight: Float): LineRenderData {
            val renderData = LineRenderData()
            renderData.property.sid.putAll(sid)
            with(renderData.position) {
                transX = defaultTransX
                transY = defaultTransY
                height = defaultHeight
                width = defaultWidth
            }
            with(renderData.privData) {
                try {
                    // Expects JSON shaped like {"line": {"data": ..., "style": {...}}}. A failure
                    // is logged. If the failure comes after lineStyle is assigned, the parsed
                    // style stays with only the earlier steps applied.
                    val lineJson = Gson().fromJson(json, LineJson::class.java)
                    lineStyle = lineJson.line.style
                    // fill is passed through rgba2ArgbString before Color.parseColor, and the
                    // parsed int is stored in defaultColor.
                    lineStyle.fill = ColorAnalysisUtil.rgba2ArgbString(lineJson.line.style.fill)
                    lineStyle.defaultColor = Color.parseColor(lineStyle.fill)
                    lineStyle.strokeWidth = defaultStrokeWidth
                } catch (e: Exception) {
                    e.printStackTrace()
                    JalvetecLogger.e(renderData.TAG, "json 解析失败 : $json")
                }
            }
            return renderData
        }


        fun createDataFromJson(id: String, spriteData: SpriteData, structData: StructData?): LineRenderData {
            val renderData = LineRenderData()
            try {
                renderData.privData.apply {
                    // The style comes from the sprite's style JSON. Each arrow style is then
                    // rebuilt from its arrow value alone; a null arrow style passes null to
                    // ArrowStyle.
                    lineStyle = Gson().fromJson(spriteData.style.toString(), LineStyleData::class.java)
                    lineStyle.fill = ColorAnalysisUtil.rgba2ArgbString(lineStyle.fill)
                    lineStyle.defaultColor = Color.parseColor(lineStyle.fill)
                    lineStyle.startStyle = ArrowStyle(lineStyle.startStyle?.arrow)
                    lineStyle.endStyle = ArrowStyle(lineStyle.endStyle?.arrow)
                }

                var centerX = 0f
                var centerY = 0f
                var width = 0f
                var height = 0f
                var rotate = 0f
                // Expects the form M<x1> <y1> L<x2> <y2>. Dropping M and L and splitting on single
                // spaces leaves x1, y1, x2, y2. Extra tokens are ignored, and fewer than four
                // leave center, size and rotation at 0.
                spriteData.data.replace("M", "").replace("L", "").split(" ").run {
                    if (count() >= 4) {
                        // 为了预留线条描边空间，起始需要向内移动
                        val fixOffset = renderData.privData.lineStyle.strokeWidth * 0.5f
                        val startX = this[0].toFloat() + fixOffset
                        val startY = this[1].toFloat()
                        val endX = this[2].toFloat() - fixOffset
                        val endY = this[3].toFloat()
                        // 保留带符号的差值，后面计算角度要用
                        width = endX - startX
                        height = endY - startY
                        centerX = startX + width / 2f
                        centerY = startY + height / 2f
                        // 横向时角度为 0，向左则 180
                        rotate = atan2(height.toDouble(), width.toDouble()).toFloat()
                    }
                }
                // A non-numeric token throws before this point. The catch then returns data whose
                // style is set, but whose id, properties and position are still defaults.
                renderData.property.id = id
                renderData.property.setFromJson(spriteData, structData)
                renderData.position.apply {
                    transX = centerX
                    transY = centerY
                    // Zero extents fall back to 50, so the example above ends with width 90 and
                    // height 50. Signs are dropped here; direction survives only in rotate.
                    this.height = abs(height).takeIf { it != 0f } ?: 50f
                    this.width = abs(width).takeIf { it != 0f } ?: 50f
                    // Radians become degrees, for example π/2 becomes 90.
                    this.rotate = (rotate * 180 / PI).toFloat()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return renderData
        }

    }


    /**
     * Holds the line style. The default instance remains when parsing fails before lineStyle is
     * assigned.
     */
    data class LinePrivData(
        var lineStyle: LineStyleData = LineStyleData()
    )

    /**
     * defaultData reads this through the instance as its log tag.
     */
    private val TAG = "LineRenderData"
}
