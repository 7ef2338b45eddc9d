/*
 * Pairs a nested category record (id, name, style id) with a separate category id.
 */
package com.jalvetec.business.model

/**
 * @Description 多边形相关信息
 */
data class ShapeCategory(
    val category: Category,
    val categoryId: Int
) {
    data class Category(
        val id: Int,
        val name: String,
        val styleId: Int
    )
}
