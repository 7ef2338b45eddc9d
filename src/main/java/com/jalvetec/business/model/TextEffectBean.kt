/*
 * Serializable description of a text effect: an optional font colour, an optional list of
 * perspective layers, and display and payment fields. Whether it is VIP is derived from payType.
 * Perspection getters substitute defaults for blank colour and distance values.
 */
package com.jalvetec.business.model

import java.io.Serializable

/**
 * 文字特效信息
 */
data class TextEffectBean(var fontColor: FontColor? = null, var perspections: MutableList<Perspection>? = null) :
    Serializable {
    /**
     * These body properties are outside the data-class constructor, so equals, hashCode and copy
     * ignore position, thumbnailUrl, effectSid and payType.
     */
    var position: Int = 0
    var thumbnailUrl: String? = null
    var effectSid = ""
    var payType: Int? = 0

    val isVip: Boolean
        get() = BeanPayType.isVip(payType)

    data class FontColor(
        val bColor: String? = null,
        var bWidth: String? = null,
        var color: String? = null,
        var imageUrl: String? = null,
        var type: Int? = null
    ) : Serializable

    class Perspection : Serializable {

        var bColor: String? = null
        var bWidth: String? = null
        var pAngle: String? = null
        /**
         * The getter never returns null. The stored field keeps whatever was set, including null.
         */
        var pColor: String? = null
            /**
             * pColor为空时返回透明色
             */
            get() = if (field.isNullOrEmpty()) {
                "#00ffffff"
            } else {
                field
            }
        var pColorType:Int? = null
        /**
         * A null or empty distance reads back as "0", so callers can parse it without a null
         * check.
         */
        var pDistance: String? = null
            get() = if (field.isNullOrEmpty()) {
                "0"
            } else {
                field
            }
        var pFuzziness: String? = null
        var pImageUrl: String? = null
    }


}
