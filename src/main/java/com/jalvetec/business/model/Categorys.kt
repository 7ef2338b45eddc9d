/*
 * Holds a numeric id together with its style id, both non-null.
 */
package com.jalvetec.business.model

data class Categorys(
    val id: Int,
    val styleId: Int
)
