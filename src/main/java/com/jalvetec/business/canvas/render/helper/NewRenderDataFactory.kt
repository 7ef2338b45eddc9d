/*
 * Builds the initial render data for each kind of element placed on a canvas: text, image, line,
 * shape, icon, GIF, Lottie, video and chart. Every creator centers the element at half the canvas
 * width and height and works out a starting size. It then calls the matching defaultData with a
 * fresh empty map and records the given sid through property.updateMaterialSid. Sizes come from
 * scalePx for text and line, from a cached SVG or Lottie file for shape, icon and Lottie, and from
 * ContentImageResourceUtil or VideoResourceUtil for image, GIF and video. The object keeps no
 * state between calls.
 */
package com.jalvetec.business.canvas.render.helper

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
import com.jalvetec.business.canvas.render.element.resource.VideoResourceUtil
import com.jalvetec.business.canvas.render.svg.SVGPath
import com.jalvetec.business.canvas.render.svg.SvgSprite
import com.jalvetec.business.model.TextEffectBean
import com.jalvetec.modulecache.manager.CacheManager
import java.io.File

object NewRenderDataFactory {
    /**
     * Returns a new map on each call, so each defaultData call receives its own map instance
     * rather than a shared one.
     */
    private fun emptySid(): ArrayMap<String, String> {
        return ArrayMap()
    }

    fun createTextData(
        sid: String,
        text: String,
        textStyle: TextStyle,
        textEffectBean: TextEffectBean?,
        canvasSize: Size,
        scalePx: (Float)->Float
    ): TextRenderData {
        val transX = canvasSize.width * 0.5f
        val transY = canvasSize.height * 0.5f
        // The text box width is 720 passed through scalePx, so it does not depend on the canvas
        // size, unlike the other creators that start at half the canvas width.
        val textWidth = scalePx(720f)
        return TextRenderData.defaultData(
            emptySid(),
            text,
            textStyle,
            transX,
            transY
        ).apply {
            privData.textEffectBean = textEffectBean
            // The material sid is applied only after defaultData, which was given an empty map.
            // Font and effect sids are recorded only when present, so a null fontStyle, fontSid or
            // effectSid leaves them unset.
            property.updateMaterialSid(sid)
            textStyle.fontStyle?.fontSid?.let { fontSid->
                property.updateTextFontSid(fontSid)
            }
            textEffectBean?.effectSid?.let {
                property.updateTextEffectSid(it)
            }
            position.transX = transX
            position.transY = transY
            // The position is written again after defaultData, and this width replaces whatever
            // default width defaultData chose.
            position.width = textWidth
        }
    }

    fun createImageData(
        sid: String,
        imageUrl: String,
        canvasSize: Size,
        scalePx: (Float)->Float
    ): ImageRenderData {
        val transX = canvasSize.width * 0.5f
        val transY = canvasSize.height * 0.5f
        // The image starts at half the canvas width, for example 540 on a 1080-wide canvas.
        // calculateBitmapSize turns that into the width and height handed to defaultData.
        val initWidth = canvasSize.width * 0.5f
        val size = ContentImageResourceUtil.calculateBitmapSize(imageUrl, initWidth)
        return ImageRenderData.defaultData(
            emptySid(),
            imageUrl,
            size.width,
            size.height,
            transX,
            transY
        ).apply {
            property.updateMaterialSid(sid)
        }
    }

    fun createLineData(
        sid: String,
        json: String,
        canvasSize: Size,
        scalePx: (Float)->Float
    ): LineRenderData {
        val transX = canvasSize.width * 0.5f
        val transY = canvasSize.height * 0.5f
        val initWidth = canvasSize.width * 0.5f
        // The line is 50 scaled units long with a 10-unit stroke, inside a box half the canvas
        // wide, and json is passed through unchanged.
        val initLineLen = scalePx(50f)
        val strokeWidth = scalePx(10f)
        return LineRenderData.defaultData(
            emptySid(),
            transX,
            transY,
            strokeWidth,
            json,
            initWidth,
            initLineLen
        ).apply {
            property.updateMaterialSid(sid)
        }
    }

    fun createShapeData(
        sid: String,
        svgUrl: String,
        canvasSize: Size,
        scalePx: (Float)->Float
    ): ShapeRenderData {
        val transX = canvasSize.width * 0.5f
        val transY = canvasSize.height * 0.5f
        val maxWidth = canvasSize.width * 0.5f
        // If getFilePath returns null, the bounds stay 0 x 0, the path list and rect stay empty
        // and the matrix stays null. Only values assigned by the time parseSvgOriginPathList
        // returns reach defaultData.
        val boundSize = Array(2) {
            0f
        }
        var originSvgPathList: List<SVGPath> = ArrayList()
        var originSvgRect = RectF()
        var gMatrix: Matrix? = null
        CacheManager.getFilePath(svgUrl, "3001")?.let { localFilePath ->
            SvgSprite.parseSvgOriginPathList(localFilePath) { svgPathList, rectF, matrix ->
                originSvgPathList = svgPathList
                originSvgRect = rectF
                gMatrix = matrix
                // Scaling to maxWidth keeps the SVG's aspect ratio. For example, a 100 x 50 rect
                // on a 1080-wide canvas gives scale 5.4 and bounds 540 x 270.
                val scale = maxWidth / rectF.width()
                boundSize[0] = rectF.width() * scale
                boundSize[1] = rectF.height() * scale
            }
        }
        return ShapeRenderData.defaultData(
            emptySid(),
            svgUrl,
            originSvgPathList,
            originSvgRect,
            gMatrix,
            boundSize[0],
            boundSize[1],
            transX,
            transY
        ).apply {
            property.updateMaterialSid(sid)
        }
    }

    fun createIconData(
        sid: String,
        svgUrl: String,
        canvasSize: Size,
        scalePx: (Float)->Float
    ): IconRenderData {
        val transX = canvasSize.width * 0.5f
        val transY = canvasSize.height * 0.5f
        val maxWidth = canvasSize.width * 0.5f
        val boundSize = Array(2) {
            0f
        }
        var originSvgPathList: List<SVGPath> = ArrayList()
        var originSvgRect = RectF()
        var gMatrix: Matrix? = null
        // Uses the same SVG loading and fitting as createShapeData, with the result wrapped in
        // IconRenderData instead.
        CacheManager.getFilePath(svgUrl, "3001")?.let { localFilePath ->
            SvgSprite.parseSvgOriginPathList(localFilePath) { svgPathList, rectF, matrix ->
                originSvgPathList = svgPathList
                originSvgRect = rectF
                gMatrix = matrix
                val scale = maxWidth / rectF.width()
                boundSize[0] = rectF.width() * scale
                boundSize[1] = rectF.height() * scale
            }
        }
        return IconRenderData.defaultData(
            emptySid(),
            svgUrl,
            originSvgPathList,
            originSvgRect,
            gMatrix,
            boundSize[0],
            boundSize[1],
            transX,
            transY
        ).apply {
            property.updateMaterialSid(sid)
        }
    }

    fun createGifData(
        sid: String,
        gifUrl: String,
        canvasSize: Size,
        scalePx: (Float)->Float
    ): GifRenderData {
        val transX = canvasSize.width * 0.5f
        val transY = canvasSize.height * 0.5f
        val initWidth = canvasSize.width * 0.5f
        // Uses the same half-width sizing as createImageData, but passes an extra cache argument
        // to calculateBitmapSize.
        val size = ContentImageResourceUtil.calculateBitmapSize(gifUrl, initWidth, "3005")
        return GifRenderData.defaultData(
            emptySid(),
            gifUrl,
            size.width,
            size.height,
            transX,
            transY,
        ).apply {
            property.updateMaterialSid(sid)
        }
    }

    fun createLottieData(
        sid: String,
        lottieUrl: String,
        canvasSize: Size,
        scalePx: (Float)->Float
    ): LottieRenderData {
        val transX = canvasSize.width * 0.5f
        val transY = canvasSize.height * 0.5f
        val maxW = canvasSize.width * 0.5f
        // Parses the cached Lottie JSON synchronously on the calling thread. composition is null
        // when no cached path is found or the parse result's value is null.
        val composition = CacheManager.getFilePath(lottieUrl, "3002")?.let { path ->
            LottieCompositionFactory.fromJsonInputStreamSync(File(path).inputStream(), null).value
        }
        return if (composition != null) {
            // For example, bounds of 200 x 400 with maxW 540 give newHeight 400 * 540 / 200 =
            // 1080.
            val rectW = composition.bounds.width()
            val rectH = composition.bounds.height()
            // Keep the composition's aspect ratio at the default width
            val newHeight = rectH * maxW / rectW
            LottieRenderData.defaultData(
                emptySid(),
                lottieUrl,
                composition,
                maxW,
                newHeight,
                transX,
                transY
            )
        } else {
            // Without a composition the element falls back to a maxW by maxW square, and null is
            // still passed on as the composition.
            LottieRenderData.defaultData(
                emptySid(),
                lottieUrl,
                composition,
                maxW,
                maxW,
                transX,
                transY
            )
        }.apply {
            property.updateMaterialSid(sid)
        }
    }

    fun createVideoData(
        sid: String,
        videoUrl: String,
        canvasSize: Size,
        scalePx: (Float)->Float
    ): VideoRenderData {
        val transX = canvasSize.width * 0.5f
        val transY = canvasSize.height * 0.5f
        val initWidth = canvasSize.width * 0.5f
        // initWidth is truncated to Int for getVideoInfo, so 1079 * 0.5 = 539.5 becomes 539.
        val videoInfo = VideoResourceUtil.getVideoInfo(videoUrl, initWidth.toInt())
        // A null videoInfo gives 0 x 0. When isLandscape is true the reported dimensions swap
        // roles, so info of 1920 wide by 1080 high yields videoWidth 1080 and videoHeight 1920.
        val videoWidth = if (videoInfo == null) {
            0
        }else {
            if (videoInfo.isLandscape) videoInfo.height else videoInfo.width
        }
        val videoHeight =if (videoInfo == null) {
            0
        }else {
            if (videoInfo.isLandscape) videoInfo.width else videoInfo.height
        }
        return VideoRenderData.defaultData(
            emptySid(),
            videoUrl,
            videoWidth,
            videoHeight,
            transX,
            transY
        ).apply {
            property.updateMaterialSid(sid)
        }
    }

    fun createChartData(
        sid: String,
        chartUrl: String,
        chartData: ChartStyle,
        canvasSize: Size,
        scalePx: (Float)->Float
    ): ChartRenderData {
        val transX = canvasSize.width * 0.5f
        val transY = canvasSize.height * 0.5f
        // The chart box is passed to defaultData as maxWidth by maxHeight, and chartUrl and
        // chartData go through unchanged.
        val maxWidth = canvasSize.width * 0.5f
        val maxHeight = canvasSize.width * 0.5f
        return ChartRenderData.defaultData(
            emptySid(),
            chartUrl,
            chartData,
            maxWidth,
            maxHeight,
            transX,
            transY
        ).apply {
            property.updateMaterialSid(sid)
        }
    }
}
