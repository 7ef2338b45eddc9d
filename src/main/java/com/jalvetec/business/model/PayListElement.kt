/*
 * Holds one pay-list row: a count, the cost as text defaulting to "0.0", price, optional original
 * price, identity and thumbnail fields.
 */
package com.jalvetec.business.model

data class PayListElement(
    var count: Int = 0,
    var allCast: String = "0.0",
    val price: Float = 0.0f,
    var originalPrice: Float? = null,
    val type: Int? = null,
    var id: String? = null,
    val creatorId: Int? = 0,
    val title: String? = null,
    var thumbnailUrl: String = "",
    val userId: String = "",
    val isBought: Int = 0
)
