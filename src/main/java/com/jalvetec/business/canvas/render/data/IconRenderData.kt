/*
 * Builds icon render data from parsed SVG paths, either with an explicit size and translation or
 * from a SpriteData model. Both factories store the paths, their bounds and an optional group
 * matrix, then derive a colour table. getColorList collects the distinct solid fill colours.
 * getIconColorBean numbers each colour, records which path indices use it and applies any colour
 * remap. deepCopy rebuilds that table with fresh path lists, and IconColorBean is Parcelable so
 * the table can pass through a Parcel.
 */
package com.jalvetec.business.canvas.render.data

import android.graphics.Matrix
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.util.ArrayMap
import com.jalvetec.business.canvas.render.svg.SVGPath
import com.jalvetec.business.model.SpriteData
import com.jalvetec.business.model.StructData
import com.jalvetec.business.utils.ColorAnalysisUtil

/**
 * icon渲染数据
 */
class IconRenderData(privData: IconRenderData.IconPrivData = IconPrivData()) : SinglePosData<IconRenderData.IconPrivData>(privData) {

    companion object {

        /**
         * Used when there is no sprite model; the new icon starts at the given size and offset,
         * with translation defaulting to zero.
         */
        fun defaultData(sid: ArrayMap<String, String>,
                        svgUrl: String,
                        svgPathList: List<SVGPath>,
                        svgRectF: RectF,
                        groupMatrix: Matrix?,
                        width: Float,
                        height: Float,
                        transX: Float = 0f,
                        transY: Float = 0f): IconRenderData {
            val data = IconRenderData()
            data.property.sid.putAll(sid)
            data.privData.svgUrl = svgUrl
            data.privData.originSvgPathList = svgPathList
            data.privData.originSvgRectF = svgRectF
            data.privData.groupMatrix = groupMatrix
            // No colour map is passed here, so every bean's changedColor starts equal to its
            // original colour.
            data.privData.colorBeans = getIconColorBean(svgPathList)
            data.position.width = width
            data.position.height = height
            data.position.transX = transX
            data.position.transY = transY
            return data
        }

        fun createDataFromJson(id: String,
                               spriteData: SpriteData,
                               svgPathList: List<SVGPath>,
                               svgRectF: RectF,
                               groupMatrix: Matrix?,
                               structData: StructData?): IconRenderData {
            val result = IconRenderData()
            result.privData.svgUrl = spriteData.data
            result.privData.originSvgPathList = svgPathList
            result.privData.originSvgRectF = svgRectF
            result.privData.groupMatrix = groupMatrix
            val spriteColors = spriteData.colors
            // colorMap stays null when the sprite has no colours; otherwise both sides of each
            // pair are converted from RGBA to ARGB ints so the keys can match Paint colours from
            // the SVG paths.
            val colorMap: HashMap<Int, Int>? = spriteColors?.let {
                val map = hashMapOf<Int, Int>()
                for ((key, value) in it.entries) {
                    if (ColorAnalysisUtil.isPureColor(key) && ColorAnalysisUtil.isPureColor(value)) { // 只保留纯色的映射
                        map[ColorAnalysisUtil.rgba2ArgbInt(key)] = ColorAnalysisUtil.rgba2ArgbInt(value)
                    }
                }
                map
            }
            result.privData.colorBeans = getIconColorBean(svgPathList, colorMap)
            result.setBaseFromJsonDefault(id, spriteData, structData)
            return result
        }

        /**
         * Example: fills red, blue, red and one gradient give beans (1, red, paths [0, 2]) and (2,
         * blue, [1]); the gradient path gets no bean of its own.
         */
        fun getIconColorBean(svgPathList: List<SVGPath>, colorMap: HashMap<Int, Int>?=null): ArrayList<IconColorBean> {
            var index = 0
            return ArrayList<IconColorBean>().apply {
                for (color in getColorList(svgPathList)) {
                    // 颜色序号从1开始
                    val cIndex = ++index
                    val cColor = color
                    val path = ArrayList<Int>()
                    // Only the fill colour is compared, so a shader-filled path whose paint colour
                    // equals a listed colour is also added to that bean's path list.
                    svgPathList.forEachIndexed { pathIndex, svgPath ->
                        if (color == svgPath.fillPaint?.color) {
                            path.add(pathIndex)
                        }
                    }
                    // Falls back to the original colour when there is no map or the map has no
                    // entry for it.
                    val changeColor = colorMap?.get(color)?:color
                    add(IconColorBean(colorIndex = cIndex,
                            color = cColor,
                            changedColor = changeColor,
                            pathList = path))
                }
            }
        }

        /**
         * Paths without a fill paint or with a shader are skipped; colours keep first-seen order
         * and appear once each, and that order sets the bean numbering.
         */
        fun getColorList(svgPathList: List<SVGPath>): ArrayList<Int> {
            val getIconColorList = ArrayList<Int>()
            for (svgPath in svgPathList) {
                val fillPaint = svgPath.fillPaint ?: continue
                if (fillPaint.shader != null) {
                    continue
                }
                if (!getIconColorList.contains(fillPaint.color)) {
                    getIconColorList.add(fillPaint.color)
                }
            }
            return getIconColorList
        }
    }

    /**
     * Returns the current, possibly remapped colours in bean order, one entry per bean.
     */
    fun getIconColorList(): ArrayList<Int> {
        val iconColorList = arrayListOf<Int>()
        privData.colorBeans.forEach {
            iconColorList.add(it.changedColor)
        }
        return iconColorList
    }

    /**
     * Each bean is copied with a new path list, so changing changedColor or path indices on the
     * copy leaves this icon untouched; the other IconPrivData fields are still shared through the
     * shallow data-class copy.
     */
    override fun deepCopy(): ElementRenderData<IconPrivData> {
        val cloneColors = arrayListOf<IconColorBean>()
        this.privData.colorBeans.forEach {
            val cloneArray = arrayListOf<Int>()
            cloneArray.addAll(it.pathList)
            cloneColors.add(it.copy(pathList = cloneArray))
        }
        val copy = this.privData.copy(colorBeans = cloneColors)
        val iconRender = IconRenderData(copy)
        iconRender.setExcludePriv(this)
        return iconRender
    }

    /**
     * colorIndex starts at 1, and pathList holds indices into originSvgPathList.
     */
    data class IconColorBean(val colorIndex: Int,
                             val color: Int,
                             var changedColor: Int,
                             val pathList: ArrayList<Int> = arrayListOf()) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<IconColorBean> {
                // Reads must follow the exact order writeToParcel uses: index, colour, changed
                // colour, path count, then each path index.
                override fun createFromParcel(parcel: Parcel): IconColorBean {
                    val iconColorIndex = parcel.readInt()
                    val iconColor = parcel.readInt()
                    val chaColor = parcel.readInt()
                    val pathSize = parcel.readInt()
                    // The count only presizes the list; the loop adds exactly pathSize reads.
                    val pathList = ArrayList<Int>(pathSize)
                    for (path in 0 until pathSize) {
                        pathList.add(parcel.readInt())
                    }

                    return IconColorBean(iconColorIndex, iconColor, chaColor, pathList)
                }

                override fun newArray(size: Int): Array<IconColorBean?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * No special contents such as file descriptors are written, so this reports 0.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The path count is written before the indices so createFromParcel knows how many ints to
         * read back.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(colorIndex)
            out.writeInt(color)
            out.writeInt(changedColor)
            out.writeInt(pathList.size)
            pathList.forEach {
                out.writeInt(it)
            }
        }
    }

    // 创建svg的变量
    data class IconPrivData(
            var svgUrl: String = "",
            var originSvgPathList: List<SVGPath> = arrayListOf(),
            var colorBeans: ArrayList<IconColorBean> = arrayListOf(),
            var originSvgRectF: RectF = RectF(),
            var groupMatrix: Matrix? = null
    )
}
