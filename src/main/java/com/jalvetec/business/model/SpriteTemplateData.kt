package com.jalvetec.business.model

/**
 * A single-sprite material template: the sprite and its placement. The sprite's own fields are
 * readable on it directly.
 */
data class SpriteTemplateData(
    var spriteData: SpriteData,
    var structData: StructData?
) {
    val type get() = spriteData.type
    val data get() = spriteData.data
    val mask get() = spriteData.mask
    val retouch get() = spriteData.retouch
    val style get() = spriteData.style
    val wordart get() = spriteData.wordart
}
