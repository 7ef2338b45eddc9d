/*
 * Builds the default render data for each kind of canvas element (text, image, line, shape, icon,
 * gif, lottie, video, chart) from a material sid, a resource url or content, and the canvas size.
 * Most create methods work out a placement from the canvas size, usually centring at half width
 * and half height and sizing to half the canvas width. Each one then builds its data with a fresh
 * empty ArrayMap and stores the given sid through property.updateMaterialSid. Shape, icon, gif and
 * lottie sizes depend on files already held by CacheManager, and fallback sizes are used when a
 * file is not cached. The object holds no fields, so calls do not affect each other.
 */
package com.jalvetec.business.canvas.render.element.factory

import android.graphics.Matrix
import android.graphics.RectF
import android.util.ArrayMap
import android.util.Size
import com.airbnb.lottie.LottieCompositionFactory
import com.jalvetec.business.canvas.render.data.ChartRenderData
import com.jalvetec.business.canvas.render.data.ChartStyle
import com.jalvetec.business.canvas.render.data.GifRenderData
import com.jalvetec.business.canvas.render.data.IconRenderData
import com.jalvetec.business.canvas.render.data.ImageRenderData
import com.jalvetec.business.canvas.render.data.LineRenderData
import com.jalvetec.business.canvas.render.data.LottieRenderData
import com.jalvetec.business.canvas.render.data.ShapeRenderData
import com.jalvetec.business.canvas.render.data.TextRenderData
import com.jalvetec.business.canvas.render.data.TextStyle
import com.jalvetec.business.canvas.render.data.VideoRenderData
import com.jalvetec.business.canvas.render.element.resource.ContentImageResourceUtil
import com.jalvetec.business.canvas.render.helper.RealSizeHelper
import com.jalvetec.business.canvas.render.svg.SVGPath
import com.jalvetec.business.canvas.render.svg.SvgSprite
import com.jalvetec.business.model.TextEffectBean
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.CacheManager
import java.io.File
import java.io.FileInputStream

object NewRenderDataFactory {
    
    /**
     * Each call makes a new ArrayMap, so no two render data objects share the map passed as their
     * first argument.
     */
    private fun emptySid() = ArrayMap<String, String>()

    fun createTextData(
        sid: String,
        text: String,
        textStyle: TextStyle,
        textEffectBean: TextEffectBean?,
        canvasSize: Size,
        scalePx: (Float) -> Float
    ): TextRenderData {
        // The text width comes from the default text width run through scalePx, not from the
        // canvas size. For example, if scalePx doubles its input, the width is twice
        // TEXT_DEFAULT_WIDTH.
        val initialWidth = scalePx(RealSizeHelper.TEXT_DEFAULT_WIDTH)
        val centerX = canvasSize.width * 0.5f
        val centerY = canvasSize.height * 0.5f
        val data = TextRenderData.defaultData(
            emptySid(),
            text, textStyle, centerX, centerY
        )
        // The effect bean goes into privData, while its sid and the font sid go into property. The
        // sids are only recorded when present, so a null fontStyle, fontSid or effectSid leaves
        // those entries unset.
        data.privData.textEffectBean = textEffectBean
        data.property.updateMaterialSid(sid)
        textStyle.fontStyle?.fontSid?.let { data.property.updateTextFontSid(it) }
        textEffectBean?.effectSid?.let { data.property.updateTextEffectSid(it) }
        // Position is written again after defaultData, putting the translation at the canvas
        // centre and replacing the width with the scaled default width.
        data.position.run {
            this.transX = centerX
            this.transY = centerY
            this.width = initialWidth
        }
        return data
    }

    fun createImageData(
        sid: String,
        imageUrl: String,
        canvasSize: Size,
        scalePx: (Float) -> Float
    ): ImageRenderData {
        // No placement is computed for images; the data is built from the url alone.
        val data = ImageRenderData(emptySid(), imageUrl)
        data.property.updateMaterialSid(sid)
        return data
    }

    fun createLineData(
        sid: String,
        json: String,
        canvasSize: Size,
        scalePx: (Float) -> Float
    ): LineRenderData {
        val centerX = canvasSize.width * 0.5f
        val centerY = canvasSize.height * 0.5f
        // On a 1080 x 1920 canvas, the centre is (540, 960) and the max width is 540. The circle
        // radius and line distance are 50 and 10 passed through scalePx.
        val maxWidth = canvasSize.width * 0.5f
        val circleRadius = scalePx(50f)
        val lineDistance = scalePx(10f)
        val data = LineRenderData.defaultData(emptySid(), centerX, centerY, lineDistance, json, maxWidth, circleRadius)
        data.property.updateMaterialSid(sid)
        return data
    }

    fun createShapeData(
        sid: String,
        svgUrl: String,
        canvasSize: Size,
        scalePx: (Float) -> Float
    ): ShapeRenderData {
        // This is the target width for the shape, half the canvas width.
        val rectSize: Float = canvasSize.width * 0.5f
        val centerX = canvasSize.width * 0.5f
        val centerY = canvasSize.height * 0.5f
        // Width and height are kept in an array so the callback lambda can write them. They stay 0
        // x 0 when the SVG path is not cached.
        val boundSize = arrayOf(0f, 0f)

        var originSvgPathList: List<SVGPath> = mutableListOf()
        var originSvgRect = RectF()
        var gMatrix: Matrix? = null
        // Only an SVG already cached locally is parsed. Without it, the shape gets an empty path
        // list, an empty RectF and a null group matrix. In the callback, width always equals
        // rectSize and height keeps the viewBox aspect ratio: a 24 x 12 viewBox on a 1080-wide
        // canvas gives scaleValue 22.5 and bounds 540 x 270.
        CacheManager.getFilePath(svgUrl, FileType.SVG)?.let { localPath ->
            SvgSprite.parseSvgOriginPathList(
                localPath,
                callback = { svgPathList, viewBoxRectF, matrix ->
                    originSvgPathList = svgPathList
                    originSvgRect = viewBoxRectF
                    gMatrix = matrix
                    val scaleValue = rectSize / viewBoxRectF.width()
                    boundSize[0] = viewBoxRectF.width() * scaleValue
                    boundSize[1] = viewBoxRectF.height() * scaleValue
                }
            )
        }
        val data = ShapeRenderData.defaultData(
            emptySid(),
            svgUrl,
            svgPathList = originSvgPathList,
            svgRectF = originSvgRect,
            groupMatrix = gMatrix,
            width = boundSize[0],
            height = boundSize[1],
            transX = centerX,
            transY = centerY,
        )
        data.property.updateMaterialSid(sid)
        return data
    }

    fun createIconData(
        sid: String,
        svgUrl: String,
        canvasSize: Size,
        scalePx: (Float) -> Float
    ): IconRenderData {
        val rectSize = canvasSize.width * 0.5f
        val centerX = canvasSize.width * 0.5f
        val centerY = canvasSize.height * 0.5f
        val boundSize = arrayOf(0f, 0f)

        var originSvgPathList: List<SVGPath> = mutableListOf()
        var originSvgRect = RectF()
        var gMatrix: Matrix? = null
        // Same cache lookup and scaling as for shapes: a missing cached SVG leaves empty paths, an
        // empty rect, a null matrix and a 0 x 0 size.
        CacheManager.getFilePath(svgUrl, FileType.SVG)?.let { localPath ->
            SvgSprite.parseSvgOriginPathList(
                localPath,
                callback = { svgPathList, viewBoxRectF, matrix ->
                    originSvgPathList = svgPathList
                    originSvgRect = viewBoxRectF
                    gMatrix = matrix
                    val scaleValue = rectSize / viewBoxRectF.width()
                    boundSize[0] = viewBoxRectF.width() * scaleValue
                    boundSize[1] = viewBoxRectF.height() * scaleValue
                }
            )
        }
        val data = IconRenderData.defaultData(
            emptySid(),
            svgUrl,
            svgPathList = originSvgPathList,
            svgRectF = originSvgRect,
            groupMatrix = gMatrix,
            width = boundSize[0],
            height = boundSize[1],
            transX = centerX,
            transY = centerY,
        )
        data.property.updateMaterialSid(sid)
        return data
    }

    fun createGifData(
        sid: String,
        gifUrl: String,
        canvasSize: Size,
        scalePx: (Float) -> Float
    ): GifRenderData {
        val centerX = canvasSize.width * 0.5f
        val centerY = canvasSize.height * 0.5f
        val expectMaxSize: Float = canvasSize.width * 0.5f

        // The size is worked out from the gif resource with half the canvas width as the expected
        // maximum. The integer Size is then converted to floats for the render data.
        val contentSize: Size =
            ContentImageResourceUtil.calculateBitmapSize(gifUrl, expectMaxSize, FileType.GIF)

        val data = GifRenderData.defaultData(
            emptySid(),
            gifUrl,
            contentSize.width.toFloat(),
            contentSize.height.toFloat(),
            centerX,
            centerY,
        )
        data.property.updateMaterialSid(sid)
        return data
    }

    fun createLottieData(
        sid: String,
        lottieUrl: String,
        canvasSize: Size,
        scalePx: (Float) -> Float
    ): LottieRenderData {
        val centerX = canvasSize.width * 0.5f
        val centerY = canvasSize.height * 0.5f
        val expectMaxSize: Float = canvasSize.width * 0.5f
        // Lottie需要缓存真实路径得到对应的Composition
        val localPath = CacheManager.getFilePath(lottieUrl, FileType.JSON)
        // composition is null when the JSON is not cached. Otherwise the file is parsed
        // synchronously, and value is null if Lottie fails to parse it. The null cache key means
        // the result is not stored in Lottie's composition cache.
        val composition = localPath?.let {
            val lottieFile = File(it)
            LottieCompositionFactory.fromJsonInputStreamSync(
                FileInputStream(
                    lottieFile
                ),
                null
            ).value
        }

        val data =
            if (composition != null) {
                // 预设一个最大尺寸
                val initWidth = expectMaxSize
                // 计算Lottie原始尺寸
                val lWidth = composition.bounds.width()
                val lHeight = composition.bounds.height()
                // Height keeps the composition's aspect ratio at the fixed width: bounds of 200 x
                // 100 with a 540 maximum give 540 x 270.
                val initHeight = lHeight * expectMaxSize / lWidth
                LottieRenderData.defaultData(
                    emptySid(),
                    lottieUrl,
                    composition,
                    initWidth,
                    initHeight,
                    centerX,
                    centerY
                )
            } else {
                // 先设置一个默认数据
                LottieRenderData.defaultData(
                    emptySid(),
                    lottieUrl,
                    composition,
                    expectMaxSize,
                    expectMaxSize,
                    centerX,
                    centerY
                )
            }
        // The sid is recorded the same way whether the composition loaded or the square fallback
        // was used.
        data.property.updateMaterialSid(sid)
        return data

    }

    fun createVideoData(
        sid: String,
        videoUrl: String,
        canvasSize: Size,
        scalePx: (Float) -> Float
    ): VideoRenderData {
        // Like images, video data is built from the url alone, with no size or position set here.
        val data = VideoRenderData(emptySid(), videoUrl)
        data.property.updateMaterialSid(sid)
        return data
    }

    fun createChartData(
        sid: String,
        chartUrl: String,
        chartData: ChartStyle,
        canvasSize: Size,
        scalePx: (Float) -> Float
    ): ChartRenderData {
        val centerX = canvasSize.width * 0.5f
        val centerY = canvasSize.height * 0.5f
        val width: Float = canvasSize.width * 0.5f
        // Height is also taken from the canvas width, so the chart starts square: a 1080-wide
        // canvas gives 540 x 540, centred.
        val height = canvasSize.width * 0.5f
        val data = ChartRenderData.defaultData(
            emptySid(),
            chartUrl,
            chartData, width, height, centerX, centerY,
        )
        data.property.updateMaterialSid(sid)
        return data
    }
}
