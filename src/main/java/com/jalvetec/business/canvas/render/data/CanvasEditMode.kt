/*
 * Editing modes of the canvas: normal, focus and advanced crop.
 */
package com.jalvetec.business.canvas.render.data

enum class CanvasEditMode {
    MODE_NORMAL,
    MODE_FOCUS,
    MODE_ADVANCE_EDIT_CROP
}
