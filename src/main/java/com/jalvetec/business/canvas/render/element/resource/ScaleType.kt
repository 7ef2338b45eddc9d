/*
 * Chooses how an image fits a box; the scaling helpers treat every value except SCALE_CENTER_CROP
 * as fit-inside.
 */
package com.jalvetec.business.canvas.render.element.resource

/**
 * 图片缩放类型
 */
enum class ScaleType {
    SCALE_FIT_CENTER,
    SCALE_CENTER_CROP,
    DRAW_FIT_XY
}
