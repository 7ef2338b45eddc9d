package com.jalvetec.business.model

/**
 * Pairs a category id with an optional Category, which may be null.
 */
data class ComponentCategory(
    val categoryId: Int,
    val category: Category?
)
