/*
 * Holds immutable, non-null height, unit and width integers for a size.
 */
package com.jalvetec.business.model

data class SizeBean(
    val height: Int,
    val unit: Int,
    val width: Int
)
