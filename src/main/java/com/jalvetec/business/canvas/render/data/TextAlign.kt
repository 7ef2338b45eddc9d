/*
 * Turns a numeric direction and a numeric alignment into one of six horizontal or vertical
 * alignments, and tells whether an alignment is vertical.
 */
package com.jalvetec.business.canvas.render.data

enum class TextAlign {
    ALIGN_HORIZONTAL_LEFT,
    ALIGN_HORIZONTAL_CENTER,
    ALIGN_HORIZONTAL_RIGHT,
    ALIGN_VERTICAL_TOP,
    ALIGN_VERTICAL_CENTER,
    ALIGN_VERTICAL_BOTTOM;

    fun isVerticalText(): Boolean {
        return this == ALIGN_VERTICAL_TOP || this == ALIGN_VERTICAL_CENTER || this == ALIGN_VERTICAL_BOTTOM
    }

    companion object {
        /**
         * Direction "0" picks the horizontal set and any other number picks the vertical set;
         * align 0, 1 or 2 then picks the start, center or end, so ("1", "2") gives
         * ALIGN_VERTICAL_BOTTOM. Input that is not a number throws NumberFormatException from
         * toInt.
         */
        fun getTextAlign(arrayDirect: String, align: String): TextAlign {
            val arrayDirect = arrayDirect.toInt()
            val align = align.toInt()
            if (arrayDirect == 0) {
                if (align == 0) {
                    return ALIGN_HORIZONTAL_LEFT
                } else if (align == 1) {
                    return ALIGN_HORIZONTAL_CENTER
                } else if (align == 2) {
                    return ALIGN_HORIZONTAL_RIGHT
                }
            } else {
                if (align == 0) {
                    return ALIGN_VERTICAL_TOP
                } else if (align == 1) {
                    return ALIGN_VERTICAL_CENTER
                } else if (align == 2) {
                    return ALIGN_VERTICAL_BOTTOM
                }
            }
            // Any other align value ends here, even for a vertical direction, so ("1", "5") gives
            // ALIGN_HORIZONTAL_CENTER.
            return ALIGN_HORIZONTAL_CENTER
        }
    }
}
