package com.jalvetec.business.canvas.render.element

import android.graphics.Canvas
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.data.IconRenderData
import com.jalvetec.business.canvas.render.helper.RealSizeHelper
import com.jalvetec.business.canvas.render.svg.SvgSprite
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.CacheManager

/**
 * 使用文件的原数据
 */
class IconRender(val iconData: IconRenderData): ElementRender<IconRenderData.IconPrivData>(iconData) {
	/**
	 * Index into privData.colorBeans chosen for editing. Minus one or any out-of-range value
	 * selects nothing.
	 */
	var indicator = -1
	var indicatorColor: Int?
		get() {
			// Out of range, the getter returns 0 rather than null.
			return if(indicator >= 0 && indicator < privData.colorBeans.size) {
				val bean = privData.colorBeans[indicator]
				bean.changedColor
			} else 0
		}
		set(value) {
			// Setting null restores the bean's original color. An out-of-range index is ignored
			// with no redraw.
			if(indicator >= 0 && indicator < privData.colorBeans.size) {
				val bean = privData.colorBeans[indicator]
				bean.changedColor = value ?: bean.color
				invalidate()
			}
		}

	init {
		updateMatrix()
	}

	fun setSvgFilePathAndInvalidate(svgUrl: String) {
		if(privData.svgUrl != svgUrl) {
			// A new SVG resets the element to fully opaque.
			property.alpha = 1f
			val svgPath = CacheManager.getFilePath(svgUrl, FileType.SVG)
			// Parsing runs only when CacheManager returns a path. Otherwise privData keeps the
			// previous SVG.
			svgPath?.let {
				SvgSprite.parseSvgOriginPathList(svgPath) { pathList, originRectF, groupMatrix ->
					// Marked current only once loaded, so a later call retries an SVG not yet cached.
					privData.svgUrl = svgUrl
					privData.originSvgPathList = pathList
					privData.originSvgRectF = originRectF
					privData.groupMatrix = groupMatrix
					privData.colorBeans = IconRenderData.getIconColorBean(pathList)
				}
			}
			//按SVG宽高比调整高度
			position.height = privData.originSvgRectF.height() / privData.originSvgRectF.width() * position.width
		}
		// These refreshes run even when the URL is unchanged.
		updateMatrix()
		onUpdateViewBoxByUser()
		invalidate()
	}

	override fun renderInternal(canvas: Canvas) {
		canvas.clipRect(position.viewBox)
		draw(canvas)
	}

	fun draw(canvas: Canvas) {
		canvas.save()
		drawSVGPath(canvas)
		canvas.restore()
	}

	private fun drawSVGPath(canvas: Canvas) {
		val svgRatio = privData.originSvgRectF.width() / privData.originSvgRectF.height()
		var w = position.width
		var h = position.height
		// Fits the SVG inside the element while keeping its ratio. Example: an SVG of 200x100
		// (ratio 2) in a 300x300 element gives 2 >= 1, so h becomes 150 and w stays 300.
		if(svgRatio >= w / h) {
			h = w / svgRatio
		} else {
			w = h * svgRatio
		}
		val svgPathList = SvgSprite.transformPathList(privData.originSvgPathList, privData.originSvgRectF, arrayOf(w, h),
				privData.groupMatrix, getRealPx(RealSizeHelper.SVG_MAX_DEFAULT_WIDTH), getRealPx(RealSizeHelper.SVG_MAX_DEFAULT_HEIGHT))
		svgPathList?.let {
			for(i in svgPathList.indices) {
				val path = svgPathList[i]
				path.fillPaint?.let {
					val iconColor = getColorBean(i, privData.colorBeans)
					// A bean's changedColor overrides the path's own fill color. Alpha comes from
					// the color's top byte times the element alpha, so 0xFF at alpha 0.5 gives
					// 127.
					val originColor = iconColor?.changedColor ?: it.color
					val pathAlpha = (((originColor shr 24) and 0xff) * property.alphaValue).toInt()
					val originAlpha = path.setPaintColor(it, originColor, pathAlpha)
					canvas.drawPath(path.path, it)
					// Restores the value returned by setPaintColor, so the override does not
					// remain in the path's paint.
					it.color = originAlpha
				}
				// Strokes are drawn with their own paint, with no color override.
				path.strokePaint?.let {
					canvas.drawPath(path.path, it)
				}
			}
		}
	}

	fun getColorBean(pathIndex: Int, colorBeans: ArrayList<IconRenderData.IconColorBean>): IconRenderData.IconColorBean? {
		// The first bean whose pathList holds the index wins. Null means the path keeps its own
		// color.
		for(bean in colorBeans) {
			if(bean.pathList.contains(pathIndex)) {
				return bean
			}
		}
		return null
	}

	private fun toAlpha(a: Int): Int{
		var alpha = a
		if (alpha > 255) alpha = 255 else if (alpha < 0) alpha = 0
		return alpha
	}
}
