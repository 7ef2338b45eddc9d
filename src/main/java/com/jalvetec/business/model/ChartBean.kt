/*
 * Immutable record of one chart entry, holding ids, price, URLs, a title and a ShapeCategory.
 */
package com.jalvetec.business.model

/**
 * As a data class, equality and hashCode use all seventeen fields.
 */
data class ChartBean(
    val company: Any,
    val companyIcon: Any,
    val createTime: Int,
    val fileType: Int,
    val id: String,
    val isCommerical: Int,
    val payType: Int,
    val price: String,
    val sampleUrl: Any,
    val shapeCategory: ShapeCategory,
    val shapeType: Any,
    val source: Any,
    val sourceId: Any,
    val thumbnailUrl: String,
    val title: String,
    val url: String,
    val userId: Int
)
