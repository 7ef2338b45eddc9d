/*
 * Holds one material component's fields and turns its nullable Int markers into Booleans; needPay
 * combines the pay-type check with the bought marker.
 */
package com.jalvetec.business.model

data class MaterialComponentBean(
        var id: String,
        var isCommerical: Int? = 0,
        var price: String? = null,
        var url: String? = null,
        var userId: Int? = 0,
        var direction: Int? = 0,
        var description: String? = null,
        var thumbnailUrl: String? = null,
        var title: String? = null,
        var createTime: Long? = null,
        var payType: Int? = 0,
        val isBought: Int? = 0,
        var fileType: Int? = 0,
        var sort: Int? = 0,
        var isCombination: Int? = 0,
        var isFavorited: Int? = 0,
        var componentCategory: ComponentCategory? = null
) {
    /**
     * A null isBought counts as 0, so a VIP item with isBought null still needs payment.
     */
    fun needPay(): Boolean {
        return isVip() && (isBought ?: 0) == 0
    }

    fun isVip() = BeanPayType.isVip(payType)

    /**
     * Only exactly 1 counts as true; null, 0 or 2 give false.
     */
    fun isBoughtFlag() = isBought?.run { this == 1 } ?: false

    fun isFavoritedFlag() = isFavorited?.run { this == 1 } ?: false
}
