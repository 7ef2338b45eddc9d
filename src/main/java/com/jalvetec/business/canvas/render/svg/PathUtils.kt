/*
 * Loads SVG documents and extracts what rendering needs: paths laid out at a given size, the
 * viewBox as a rectangle, and a combined matrix of group transforms. Every function is stateless
 * and works only on the SVG passed in.
 */
package com.jalvetec.business.canvas.render.svg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import com.jalvetec.laihuapublic.utils.ImageUtils

class PathUtils {
    companion object {
        private val TAG = PathUtils::class.java.name

        @Throws(SVGParseException::class, IllegalAccessException::class)
        fun load(svgStr: String?): SVG {
            // Blank input is rejected before parsing, not just null input.
            if (svgStr.isNullOrBlank()) {
                throw IllegalAccessException("svg string is null!")
            }
            return SVG.getFromString(svgStr)
        }

        @Throws(SVGParseException::class)
        fun load(context: Context, svgResource: Int): SVG {
            return SVG.getFromResource(context, svgResource)
        }

        fun getPathsFormSvgRes(
            width: Int,
            height: Int,
            svg: SVG
        ): ArrayList<SVGPath> {
            val resultPathList = ArrayList<SVGPath>()
            val bitmap = ImageUtils.getEmptyBitmap(width, height)
            // Canvas that reports the requested size so the parser lays paths out in that space
            svg.parserToPath(object : Canvas(bitmap) {
                override fun getWidth() = width

                override fun getHeight() = height
            }, resultPathList)
            return resultPathList
        }

        /**
         * The documentViewBox is read as an origin plus width and height, so its right and bottom
         * act as sizes. For example, (10, 20, 100, 50) becomes RectF(10, 20, 110, 70). Without a
         * viewBox, the document size is used from the origin.
         */
        fun getViewBox(svg: SVG): RectF {
            return svg.documentViewBox?.run {
                RectF(left,top,left+right,top+bottom)
            } ?: RectF(0f,0f,svg.documentWidth, svg.documentHeight)
        }

        /**
         * Each top-level child's matrix is post-concatenated in child order. Non-group children
         * contribute an identity matrix, so only groups and their nested groups change the result.
         */
        fun getGroupMatrix(svg: SVG): Matrix {
            val matrix = Matrix()
            svg.rootElement.children.forEach {
                val dstMatrix = getMatrix(it)
                dstMatrix?.let {
                    matrix.postConcat(dstMatrix)
                }
            }
            return matrix
        }

        private fun getMatrix(svgObject: SVG.SvgObject): Matrix {
            val matrix = Matrix()
            if(svgObject is SVG.Group){
                svgObject.transform?.let {
                    matrix.postConcat(it)
                }
                svgObject.children.forEach {
                    matrix.postConcat(getMatrix(it))
                }
            }
            return matrix
        }
    }
}
