/*
 * Holds a canvas background: a solid color, gradient, image or video resource, plus the canvas
 * size and optional video trim data. createDataFromJson builds it from a Background model. It
 * picks the resource by type and reads flip and alpha from surface, or falls back to imgOpacity.
 * For images it turns the stored normalized clip into a canvas-unit position; for videos it parses
 * start, end and volume. getImageCrop goes the other way, turning the current position back into
 * crop fractions of the image size.
 */
package com.jalvetec.business.canvas.render.data

import android.graphics.Color
import android.util.Size

import com.jalvetec.business.canvas.render.element.resource.ContentImageResourceUtil
import com.jalvetec.business.model.Background
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.modulecache.FileType

class BgRenderData(privData: BgPrivData) : SinglePosData<BgRenderData.BgPrivData>(privData) {

    constructor() : this(BgPrivData())

    /**
     * canvasSize is zero by default. video is set only for type 3 backgrounds whose edit list has
     * at least three entries.
     */
    data class BgPrivData(var res: UiColor = UiColor(), var canvasSize: Size = Size(0, 0), var video: VideoData? = null)


    /**
     * Covers the whole canvas with the center as translation: a 1080x1920 canvas gives width 1080,
     * height 1920, transX 540 and transY 960.
     */
    override fun newEditRenderData(): EditRenderData {
        val position = Position()
        position.width = privData.canvasSize.width.toFloat()
        position.height = privData.canvasSize.height.toFloat()
        position.transX = position.width * 0.5f
        position.transY = position.height * 0.5f

        val data:IRenderData = EmptyRenderData(position)

        return EditRenderData(data)
    }

    /**
     * 返回背景图片对于画布的x和y方向的裁剪数值
     */
    fun getImageCrop(): List<Float>? {
        // Only image resources yield a crop, and only when imageUrl is non-null; video and other
        // resources return null.
        return if(privData.res.isImage()) {
            privData.res.imageUrl?.let {
                val priv = position
                val canvasSize = privData.canvasSize

                val size = ContentImageResourceUtil.getImageSizeFromCache(it, FileType.getFileType(it))

                // This is image pixels per canvas unit of the shown image: a 2000-pixel-wide image
                // shown at width 1000 gives 2.
                val changeWidth = size.width / priv.width
                val changeHeight = size.height / priv.height

                //图片相对画布的走向 0-左边 0-顶部
                val imageNormalizedRectWidth = canvasSize.width
                val imageNormalizedRectHeight = canvasSize.height
                // Edge of the shown image in canvas units: the center translation offset by the
                // viewBox edge.
                val imageNormalizedRectLeft = priv.transX + priv.viewBox.left
                val imageNormalizedRectTop = priv.transY + priv.viewBox.top

                //计算图片相对画布的裁剪，单位像素,相对图片的宽高的比例
                val normalizedCropLeft = (0f - imageNormalizedRectLeft) * changeWidth
                val normalizedCropTop = (0f - imageNormalizedRectTop) * changeHeight
                val normalizedCropWidth = imageNormalizedRectWidth * changeWidth
                val normalizedCropHeight = imageNormalizedRectHeight * changeHeight

                /**
                 * 归一化为图片相对真实的尺寸比例
                 */
                val crop = mutableListOf(
                        normalizedCropLeft / size.width,
                        normalizedCropTop / size.height,
                        normalizedCropWidth / size.width,
                        normalizedCropHeight / size.height
                )
                // Values were divided by the image size, so a 200-pixel left on a 2000-pixel image
                // gives 0.1. Order is left, top, width, height.
                crop
            }
        }else{
            if(privData.res.isVideo()){
                return null
            }
            null
        }

    }

    /**
     * Returns the same UiColor instance held in privData, not a copy.
     */
    val uiColor: UiColor
        get() = privData.res

    companion object {
        /**
         * 根据Background
         */
        fun createDataFromJson(background: Background, width: Int, height: Int): BgRenderData {
            val data = BgRenderData()
            // 0-纯色 1-渐变 2-图片 3-视频
            data.privData.res = when (background.type) {
                // Type 0 parses data as RGBA and stores it as an ARGB int.
                0 -> UiColor(ColorAnalysisUtil.rgba2ArgbInt(background.data))
                1 -> UiColor(gradientColor = ColorAnalysisUtil.analysisGradientColor(background.data))
                // Image and video both keep data as the resource URL in imageUrl.
                2, 3 -> UiColor(imageUrl = background.data)
                else -> UiColor()
            }
            data.privData.canvasSize = Size(width, height)
            // sid is copied only when it is an ArrayList, and it is cast unchecked to nested
            // string lists.
            if (background.sid is ArrayList<*>) {
                data.property.setSid(background.sid as ArrayList<ArrayList<String>>)
            }
            // The first surface row holds the horizontal and vertical flip, and the second row
            // starts with alpha. Without surface, alpha is imgOpacity or 1.
            background.surface?.let {
                data.renderPos.flipHFloat = it[0][0]
                data.renderPos.flipVFloat = it[0][1]
                data.property.alpha = it[1][0]
            } ?: let {
                if (background.imgOpacity != null) {
                    data.property.alpha = background.imgOpacity!!
                } else  {
                    data.property.alpha = 1f
                }
            }
            if (background.type == 2) {
                val size = ContentImageResourceUtil.getImageSizeFromCache(background.data, FileType.getFileType(background.data))
                //这里处理裁剪
                background.clip?.let { crop ->
                    if (size.width <= 0 || size.height <= 0) {
                        return@let
                    }

                    // clip holds left, top, width and height as fractions of the image size; this
                    // converts them to image pixels.
                    val cropTransXPiex = crop[0] * size.width
                    val cropTransYPiex = crop[1] * size.height
                    val cropWidthPiex = crop[2] * size.width
                    val cropHeightPiex = crop[3] * size.height

                    // This is the image center measured from the crop's left and top edges, in
                    // image pixels.
                    val x = size.width * 0.5f - cropTransXPiex //获取图片的此时x轴
                    val y = size.height * 0.5f - cropTransYPiex //获取图片此时的y轴

                    val objectScaleX = cropWidthPiex / width //对于画布的放大倍数
                    val objectScaleY = cropHeightPiex / height //对于画布的放大倍数

                    val bitmapWidth = size.width / objectScaleX
                    val bitmapHeight = size.height / objectScaleY

                    // Example: a 2000x1000 image, clip [0.25, 0, 0.5, 1] and a 500x500 canvas give
                    // scales 2 and 2, size 1000x500 and center (250, 250). The crop then spans the
                    // canvas exactly.
                    val bitmapTransX = x / objectScaleX //图片相对画布左贴边的距离比例,图片中心
                    val bitmapTransY = y / objectScaleY //图片相对画布上贴边的距离比例

                    data.position.transX = bitmapTransX
                    data.position.transY = bitmapTransY
                    data.position.width = bitmapWidth
                    data.position.height = bitmapHeight
                }
            } else if (background.type == 3) {
                background.edit?.apply {
                    if (size >= 3) {
                        val videoData = VideoData()
                        // edit holds start seconds, end seconds and volume percent as strings;
                        // unparsable values become 0.
                        videoData.startTimeMs = ((get(0).toFloatOrNull() ?: 0f) * 1000).toLong()
                        videoData.endTimeMs = ((get(1).toFloatOrNull() ?: 0f) * 1000 ).toLong()
                        // Volume is scaled to 0..1 and clamped, so "150" becomes 1.
                        videoData.volume = ((get(2).toFloatOrNull() ?: 0f) / 100).run {
                            when {
                                this < 0f -> 0f
                                this > 1f -> 1f
                                else -> this
                            }
                        }
                        // end is raised to start so the range is never negative.
                        if(videoData.endTimeMs < videoData.startTimeMs){
                            videoData.endTimeMs = videoData.startTimeMs
                        }
                        data.privData.video = videoData
                    }
                }
            }
            return data
        }

        /**
         * White color with a zero canvas size; the caller must set canvasSize.
         */
        fun canvasDefaultBg(): BgRenderData {
            return BgRenderData(BgPrivData(UiColor(Color.WHITE)))
        }
    }

}
