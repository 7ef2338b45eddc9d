/*
 * Draws a chart element by hosting a ChartWebView inside the global view group at index 0 and
 * copying its drawing onto the canvas at the element's alpha. The web view is created in init only
 * when a global view group and a chart style both exist, and every later call does nothing if it
 * is absent. isStarted changes only through the web view's play-status callback or its JavaScript
 * event, and each change is followed by invalidate. The web view is resized whenever it is
 * assigned or the editor moves the element. release detaches it from its parent.
 */
package com.jalvetec.business.canvas.render.element

import android.graphics.Canvas
import android.graphics.Paint
import android.view.ViewGroup
import com.jalvetec.business.canvas.CanvasSurface
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.Render
import com.jalvetec.business.canvas.render.data.ChartRenderData
import com.jalvetec.business.canvas.render.data.ChartStyle
import com.jalvetec.business.canvas.render.data.Position
import com.jalvetec.business.ui.view.ChartWebView
import com.jalvetec.laihuacommon.ext.getScreenHeight
import com.jalvetec.laihuapublic.ext.addWebView

class ChartRender(val chartData: ChartRenderData): ElementRender<ChartRenderData.ChartPrivData>(chartData), ChartWebView.ChartJavascriptEvent {
	private val mPaint: Paint
	private var mWebView: ChartWebView? = null
	/**
	 * Every assignment also resizes the web view, so a new view never keeps stale layout params.
	 */
	private fun setMWebView(value: ChartWebView?) {
		mWebView = value
		updateWebViewSize()
	}

	/**
	 * Snapshot taken in onSaveOriginalProperty and used as the reference when the editor scales or
	 * moves the element.
	 */
	val origPosition: Position = Position()

	var isStarted: Boolean = false
		private set
	val isDynamicChart: Boolean
		get() {
			return privData.chartStyle?.isDynamicChart() ?: false
		}

	init {
		mPaint = Paint()
		updateMatrix()
		val globalView = CanvasSurface.globalViewGroup
		if(globalView != null) {
			val chartStyle = privData.chartStyle
			if(chartStyle != null) {
				val webView = ChartWebView(globalView.context)
				initLoadWebView(webView, privData.chartWebUrl)
				webView.applyChartData(chartStyle)
				globalView.addWebView(webView, 0)
				setMWebView(webView)
			}
		}
	}

	private fun updateWebViewSize() {
		mWebView?.let {
			val layoutParams = it.layoutParams
			val height = getScreenHeight()
			// The layout width is 1200 unless that makes the view taller than the screen. Example:
			// an element of 300x200 gives a realHeight of 800. On a screen 600 high, the height is
			// capped at 600 and the width becomes 600/200*300 = 900.
			val realHeight = (1200f / position.width * position.height).toInt()
			if(realHeight < height) {
				layoutParams.width = 1200
				layoutParams.height = realHeight
			} else {
				val width = height / position.height * position.width
				layoutParams.width = width.toInt()
				layoutParams.height = height
			}
			it.requestLayout()
		}
	}

	private fun initLoadWebView(webView: ChartWebView, webUrl: String?) {
		webView.loadUrl(webUrl)
		webView.onCanvasDrawListener = object : ChartWebView.OnCanvasDrawListener {
			override fun onPreDraw() {
				invalidate()
			}
		}
		webView.setOnChartJavascriptInterface(this)
	}

	private fun getPlayStatus() {
		mWebView?.getPlayStatus { isStart ->
			isStarted = isStart
			invalidate()
		}
	}

	fun start() {
		// When already started, only the status is refreshed. Otherwise startClick runs, and
		// isStarted is set later by the status callback, not here.
		if(isStarted) {
			getPlayStatus()
			return
		}
		mWebView?.let {
			it.startClick()
		}
		getPlayStatus()
	}

	fun stop() {
		// Mirror of start: stopClick is sent only while started, and the status query always
		// follows.
		if (!isStarted) {
			getPlayStatus()
			return
		}
		mWebView?.let {
			it.stopClick()
		}
		getPlayStatus()
	}

	fun applyChartData(chartDataUrl: String?, data: ChartStyle) {
		// The URL and style are stored in privData and also pushed to the web view, so saved data
		// matches what is shown.
		privData.chartDataUrl = chartDataUrl
		privData.chartStyle = data
		mWebView?.applyChartData(data)
	}

	fun applyChartDataUrl(chartDataUrl: String) {
		// Stores the URL only; the web view is not updated.
		privData.chartDataUrl = chartDataUrl
	}

	override fun isDynamic(): Boolean {
		return isDynamicChart
	}

	override fun renderInternal(canvas: Canvas) {
		drawChart(canvas)
	}

	private fun drawChart(canvas: Canvas) {
		mWebView?.let {
			mPaint.alpha = property.alphaInt
			it.draw2Canvas(canvas, position.viewBox, mPaint)
		}
	}

	override fun onSaveOriginalProperty() {
		super.onSaveOriginalProperty()
		origPosition.set(position)
	}

	override fun updatePropertyByEditor(origPosition: Position, position: Position, isScale: Boolean) {
		super.updatePropertyByEditor(origPosition, position, isScale)
		// These parameters shadow the properties of the same name, so the element's own
		// positions are reached through this.
		Render.updatePositionByParent(origPosition, position, this.origPosition, this.position)
		// Keeps the web view's aspect ratio in step with the new position.
		updateWebViewSize()
	}

	override fun release() {
		super.release()
		mWebView?.let {
			val parent = it.parent
			if (parent is ViewGroup) {
				parent.removeView(it)
			}
			// Clearing the reference turns later draw and playback calls into no-ops.
			mWebView = null
		}
	}

	/**
	 * Called from the web view's JavaScript. The parameter shadows the property, hence this.
	 */
	override fun onReceivePlageStateChange(isStarted: Boolean) {
		this.isStarted = isStarted
		invalidate()
	}
}
