/*
 * Pairs a category id with an optional Categorys holding id and style id.
 */
package com.jalvetec.business.model

data class BgCategory(
    val categoryId: Int,
    val category: Categorys?
)
