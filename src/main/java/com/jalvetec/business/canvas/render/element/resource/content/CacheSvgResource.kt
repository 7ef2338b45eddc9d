/*
 * Renders a cached SVG file into a bitmap sized for its drawing area. The constructor looks up the
 * file and, in the parser callback, stores the path list, view box and matrix and sets the source
 * size from the view box. initResourceByCustom recycles any old bitmap and renders a new one at
 * the size the caller derives from the view box. isConfigChanged asks for a re-render when that
 * bitmap no longer matches the target size, and requestBitmap hands out the current one.
 */
package com.jalvetec.business.canvas.render.element.resource.content

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF

import com.jalvetec.business.canvas.render.element.resource.ScaleType
import com.jalvetec.business.canvas.render.svg.SVGPath
import com.jalvetec.business.canvas.render.svg.SvgSprite
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.CacheManager

import kotlin.math.roundToInt

class CacheSvgResource(val url: String, scaleType: ScaleType) : StaticImageResource(scaleType) {

    private var cacheImage: Bitmap? = null

    override fun initResourceByCustom(onGetResourceSize: (vwidth: Int, vheight: Int) -> RectF) {
        recycleImage()
        svgViewBox?.run {
            val dRect = onGetResourceSize.invoke(width().toInt(), height().toInt())
            cacheImage = renderSvg(dRect.width().roundToInt(), dRect.height().roundToInt())
        }
    }

    override fun isConfigChanged(vwidth: Int, vheight: Int): Boolean {
        // A null bitmap compares unequal to any size, so this returns true until a bitmap exists;
        // a 200x100 bitmap checked against 200x101 also returns true.
        return cacheImage?.width != vwidth || cacheImage?.height != vheight
    }

    override fun requestBitmap(): Bitmap? {
        return cacheImage
    }

    /**
     * Declared above the init block so their null initializers run first; placed below it, they
     * would wipe values that a callback set during construction.
     */
    private var svgPathList: List<SVGPath>? = null
    private var svgViewBox: RectF? = null
    private var svgMatrix: Matrix? = null

    init {
        val svgPath = CacheManager.getFilePath(url, FileType.SVG)
        if (svgPath != null) {
            SvgSprite.parseSvgOriginPathList(svgPath) { svgPathList, viewBoxRectF, matrix ->
                this.svgPathList = svgPathList
                svgViewBox = viewBoxRectF
                svgMatrix = matrix

                sourceWidth = viewBoxRectF.width().toInt()
                sourceHeight = viewBoxRectF.height().toInt()
            }
        }
    }

    private fun renderSvg(width: Int, height: Int): Bitmap? {
        val bitmap: Bitmap?
        val svgPathList = svgPathList
        val svgViewBox = svgViewBox
        val svgMatrix = svgMatrix
        if (svgPathList != null && svgViewBox != null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val scale = arrayOf(0f, 0f)
            // For a 100x50 bitmap the target extent passed on is 98x48, and drawing is placed
            // relative to the bitmap centre because of the translate below.
            scale[0] = width - 2.0f
            scale[1] = height - 2.0f

            val canvas = Canvas(bitmap)
            canvas.translate(width * 0.5f, height * 0.5f)

            SvgSprite.transformPathList(
                    svgPathList,
                    svgViewBox,
                    scale,
                    svgMatrix, 0.0f, 0.0f
            ).forEach { sharpPath ->
                if (sharpPath.fillPaint != null) {
                    // Only paths with a fill paint are drawn; paths without one leave no mark in
                    // the bitmap.
                    canvas.drawPath(sharpPath.path, sharpPath.fillPaint!!)
                }
            }
        } else {
            bitmap = null
        }
        return bitmap

    }

    private fun recycleImage() {
        cacheImage?.apply {
            if (!isRecycled) {
                recycle()
            }
            cacheImage = null
        }
    }

    override fun release() {
        recycleImage()
    }
}
