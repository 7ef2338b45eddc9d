/*
 * Pairs a category id with an optional ShapeCategory.Category value.
 */
package com.jalvetec.business.model

import com.jalvetec.business.model.ShapeCategory.Category

data class ComponentCategory(
    val categoryId: Int,
    val category: Category?
)
