/*
 * Element renderer whose draw step does nothing. It is built from a fresh EmptyRenderData unless
 * data is given.
 */
package com.jalvetec.business.canvas.render.element

import android.graphics.Canvas
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.data.EmptyRenderData

class EmptyRender(val data: EmptyRenderData = EmptyRenderData()): ElementRender<Any>(data) {
	override fun renderInternal(canvas: Canvas) {
	}
}
