/*
 * Holds the render data for one image element and builds it from stored sprite and struct records.
 * The factory copies the id and shared properties, then fills the private record with the source
 * and retouch URLs and the filter settings. It then derives the mask and crop positions: it
 * offsets each stored rectangle by the image view box, takes its center, and maps that center
 * through a translate-then-rotate matrix built from the image position. The crop position also
 * serves as the element's general position.
 */
package com.jalvetec.business.canvas.render.data

import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.ArrayMap

import com.jalvetec.business.model.SpriteData
import com.jalvetec.business.model.StructData

class ImageRenderData() : MultiPosData<ImageRenderData.ImagePrivateData>(ImageRenderData.ImagePrivateData()) {

    /**
     * Both sid entries are reset with an empty value before any secondary constructor body runs.
     */
    init {
        property.updateMaterialSid("")
        property.updateImageMaskSid("")
    }

    //图片素材专用数据结构
    data class ImagePrivateData(
        var originUrl: String = "",
        var retouchUrl: String = "",
        var filterThumb: String = "",
        var filterName: String = "",
        var strength: Float = 0F,
        var filterData: ImageFilterData? = null,
        var maskUrl: String = "",
        var maskName: String = "",
        val cropPosition: Position = Position(),
        val imagePosition: Position = Position(),
        val maskPosition: Position = Position(),
        var thumbBitmap: Bitmap? = null
    )

    /**
     * The primary constructor and init run first, so any entries in the given map with the same
     * keys overwrite those resets.
     */
    constructor(sid: ArrayMap<String, String>, imageUrl: String) : this() {
        property.sid.putAll(sid)
        privData.originUrl = imageUrl
    }

    /**
     * Code that reads the generic position of this element gets the crop rectangle, not the full
     * image rectangle.
     */
    override val position: Position get() = privData.cropPosition

    val cropPosition: Position get() = privData.cropPosition

    val imagePosition: Position get() = privData.imagePosition

    val maskPosition: Position get() = privData.maskPosition

    companion object {


        fun createDataFromJson(id: String, spriteData: SpriteData, structData: StructData?): ImageRenderData {
            val imageData = ImageRenderData()

            imageData.property.id = id
            imageData.property.setFromJson(spriteData, structData)
            val privData = imageData.privData
            privData.originUrl = spriteData.data
            privData.retouchUrl = spriteData.retouch ?: ""
            // Expected layout: index 0 is the thumbnail, 1 is a list of eight numeric strings, 2
            // is the name and 3 is the strength.
            spriteData.filter?.let { filterList ->
                if (filterList.size >= 3) {
                    privData.filterThumb = filterList[0] as? String ?: ""
                    // Each value is parsed as a float and truncated, so "12.7" becomes 12 and
                    // unparsable text becomes 0. Entries must be strings and the list must have at
                    // least eight items, because the casts and indexing are not guarded.
                    var listData = filterList[1] as? List<*>
                    listData?.let {
                        // the stored order swaps entries 2/3 and 4/5 relative to the constructor
                        val data = ImageFilterData(
                            (listData[0] as String).toFloatOrNull()?.toInt() ?: 0,
                            (listData[1] as String).toFloatOrNull()?.toInt() ?: 0,
                            (listData[3] as String).toFloatOrNull()?.toInt() ?: 0,
                            (listData[2] as String).toFloatOrNull()?.toInt() ?: 0,
                            (listData[5] as String).toFloatOrNull()?.toInt() ?: 0,
                            (listData[4] as String).toFloatOrNull()?.toInt() ?: 0,
                            (listData[6] as String).toFloatOrNull()?.toInt() ?: 0,
                            (listData[7] as String).toFloatOrNull()?.toInt() ?: 0
                        )
                        privData.filterData = data
                    }
                    privData.filterName = filterList[2] as? String ?: ""
                }
                if (filterList.size >= 4) {
                    val strength = (filterList[3] as? String) ?: ""
                    // A missing or unparsable strength becomes 0.5. With only three entries,
                    // strength keeps its default of 0.
                    privData.strength = strength.toFloatOrNull() ?: 0.5F
                }
            }

            // The image position must be read before the matrix is built, because the matrix uses
            // its translation and rotation.
            privData.imagePosition.setFormJson(structData)
            // On any failure the stack trace is printed and the partly filled data is still
            // returned.
            try {
                val imageLeft = privData.imagePosition.viewBox.left
                val imageTop = privData.imagePosition.viewBox.top

                // maps points from image space into canvas space
                val converMatrix = Matrix()
                converMatrix.apply {
                    postTranslate(privData.imagePosition.transX, privData.imagePosition.transY)
                    // Rotation pivots on the translated origin. With trans (100,50) and rotate 90,
                    // point (10,0) moves to (110,50) and then to (100,60).
                    postRotate(privData.imagePosition.rotate, privData.imagePosition.transX, privData.imagePosition.transY)
                }

                val points = floatArrayOf(0F, 0F)
                spriteData.mask?.let { maskConfig ->
                    if (maskConfig.isNotEmpty() && maskConfig.size >= 3) {
                        privData.maskUrl = maskConfig[0].toString()
                        privData.maskName = maskConfig[2].toString()
                        // The mask config holds the URL at 0, [x, y, width, height] at 1 and the
                        // name at 2.
                        val maskLocation = maskConfig[1] as ArrayList<Number>
                        val asfWidth = maskLocation[2].toFloat()
                        val asfHeight = maskLocation[3].toFloat()

                        // This is the mask center in image space. For location (20,30,40,60) and
                        // view box left 5, top 10, it gives (45,70) before mapping.
                        points[0] = maskLocation[0].toFloat() + imageLeft + asfWidth * 0.5F
                        points[1] = maskLocation[1].toFloat() + imageTop + asfHeight * 0.5F
                        converMatrix.mapPoints(points)

                        privData.maskPosition.apply {
                            transX = points[0]
                            transY = points[1]
                            width = asfWidth
                            height = asfHeight
                        }
                    }
                }


                spriteData.clip?.let { clipData ->
                    if (clipData.isNotEmpty() && clipData.size >= 4) {
                        // All crop fields are first filled from the struct, then the center and
                        // size are overwritten from the clip rectangle.
                        privData.cropPosition.setFormJson(structData)

                        val asfWidth = clipData[2]
                        val asfHeight = clipData[3]


                        points[0] = imageLeft + clipData[0] + asfWidth * 0.5F
                        points[1] = imageTop + clipData[1] + 0.5F * asfHeight
                        converMatrix.mapPoints(points)
                        privData.cropPosition.apply {
                            transX = points[0]
                            transY = points[1]
                            width = asfWidth
                            height = asfHeight
                        }
                    } else {
                        privData.cropPosition.setFormJson(structData)
                    }
                } ?: run {
                    privData.cropPosition.setFormJson(structData)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return imageData
        }
    }
}
