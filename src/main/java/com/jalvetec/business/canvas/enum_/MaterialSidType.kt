/*
 * Holds the string sid codes that tag each kind of material.
 */
package com.jalvetec.business.canvas.enum_

/**
 * 所有类型素材使用该值
 */
object MaterialSidType {
    const val SID_MATERIAL = "0"
    const val SID_TEXT_EFFECT = "1"
    const val SID_TEXT_FONT = "2"
    const val SID_IMAGE_MASK = "3"
    const val SID_IMAGE_FILTER = "4"
    /**
     * Order follows the codes, so index i holds the string of i.
     */
    val SID_VALUE_LIST = arrayOf(SID_MATERIAL, SID_TEXT_EFFECT, SID_TEXT_FONT, SID_IMAGE_MASK, SID_IMAGE_FILTER)
}
