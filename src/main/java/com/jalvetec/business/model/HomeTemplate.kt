/*
 * Holds one template record with pricing, category, sort and content fields; its templates list
 * can nest more records of the same type, forming a tree.
 */
package com.jalvetec.business.model

data class HomeTemplate(
    var bannerId: String?,
    var id: String?,
    var pid: String?,
    var uid: String?,
    var title: String? = null,
    var category: String?,
    var subCategory: String?,
    var sort: Int = 0,
    var thumbnailUrl: String?,
    var payType: Int,
    var price: Double,
    var categoryId: String?,
    var description: String?,
    var data: String?,
    var templateType: Int,
    var templates: List<HomeTemplate>?
) {
    /**
     * The VIP result depends only on payType; price plays no part.
     */
    fun isVip(): Boolean {
        return BeanPayType.isVip(payType)
    }
}
