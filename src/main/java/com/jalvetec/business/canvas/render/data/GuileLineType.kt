/*
 * Tells whether an auxiliary line comes from the canvas or from a render element.
 */
package com.jalvetec.business.canvas.render.data

enum class GuileLineType {
    // 来源于画布
    GUILE_LINE_CANVAS,
    // 来源于渲染元素
    GUILE_LINE_RENDER,
}
