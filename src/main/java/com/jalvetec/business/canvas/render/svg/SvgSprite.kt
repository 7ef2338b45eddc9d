/*
 * Turns an SVG file into measured paths, then fits copies of those paths into a target box
 * centered on the origin. The parse step passes its paths, viewBox and group matrix to a callback,
 * and these are the inputs the transform step expects.
 */
package com.jalvetec.business.canvas.render.svg

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import com.jalvetec.laihuapublic.utils.ImageUtils
import kotlin.math.min

class SvgSprite {
    companion object {

        /**
         * Returns without calling back when the file yields no string. Parse errors from loading
         * reach the caller.
         */
        fun parseSvgOriginPathList(svgFilePath: String, callback:(pathList: List<SVGPath>, viewBox: RectF, groupMatrix: Matrix) -> Unit) {
            val svgDataStr = ImageUtils.getStringFromFile(svgFilePath)
            svgDataStr ?: return
            val svgObject = PathUtils.load(svgDataStr)
            val viewBox = PathUtils.getViewBox(svgObject)
            val pathList = PathUtils.getPathsFormSvgRes(viewBox.width().toInt(), viewBox.height().toInt(), svgObject)
            val pathMeasure = PathMeasure()
            pathList.forEach {
                // Only stroked paths get a length, measured before any transform.
                if(it.strokePaint != null){
                    pathMeasure.setPath(it.path, false)
                    it.length = pathMeasure.length
                }
            }
            val groupMatrix = PathUtils.getGroupMatrix(svgObject)
            callback.invoke(pathList, viewBox, groupMatrix)
        }

        fun transformPathList(
            pathList: List<SVGPath>,
            viewBox: RectF,
            boundSize:Array<Float>,
            groupMatrix: Matrix?,
            maxWidth: Float,
            maxHeight: Float
        ): List<SVGPath> {

            // The copies keep scaling from altering the parsed paths and paints.
            val tmpPathList = ArrayList<SVGPath>()
            pathList.forEach {
                val tmpPath = SVGPath(
                    Path(it.path),
                    it.fillPaint?.let { paint -> Paint(paint) },
                    it.strokePaint?.let { paint -> Paint(paint) },
                    it.id,
                    it.opacity)
                tmpPathList.add(tmpPath)
            }
            var boundWidth = boundSize[0]
            var boundHeight = boundSize[1]
            // A zero bound in either dimension falls back to the maximum size.
            if(boundWidth == 0f || boundHeight == 0f){
                boundWidth = maxWidth
                boundHeight = maxHeight
            }
            val scaleX = boundWidth / viewBox.width()
            val scaleY = boundHeight / viewBox.height()
            val dx = (boundWidth - viewBox.width() * scaleX)
            val dy = (boundHeight - viewBox.height() * scaleY)
            // The group matrix applies first, then the viewBox scale, then a shift by half the
            // bound. For example, a 100x50 viewBox fitted into a 200x200 bound scales by 2 and 4
            // and maps point (100, 50) to (100, 100), centering the box on (0, 0).
            val matrix = Matrix().apply {
                postScale(scaleX, scaleY)
                postTranslate(dx/2, dy/2)
                postTranslate(-boundWidth/2, -boundHeight/2)
                groupMatrix?.let {
                    preConcat(it)
                }
            }
            tmpPathList.forEach {
                // Stroke width scales by the smaller factor: 1.5 at scales 2 and 4 becomes 3.
                it.strokePaint?.run {
                    strokeWidth *= min(scaleX, scaleY)
                }
                it.path.transform(matrix)
            }
            return tmpPathList
        }
    }
}
