package com.jalvetec.business.model

/**
 * A material category tab from "category".
 */
data class MaterialCategoryBean(
    val id: Int,
    val name: String?
)
