/*
 * Ignores its Boolean, splits the grouped render through the proxy, then clears the canvas
 * surface's focus.
 */
package com.jalvetec.business.ui.activity

import com.jalvetec.business.canvas.render.CanvasProxy

// 组合元素拆分回调
class UngroupCallback(
    private val proxy: CanvasProxy,
    private val activity: DesignCanvasActivity
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        proxy.ungroupRender()
        activity.canvasSurface.focusNull()
    }
}
