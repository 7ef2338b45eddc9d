/*
 * Holds word-art style values as strings; only fill can be reassigned after construction.
 */
package com.jalvetec.business.model

data class WordartStyle(
    val blur: String,
    var fill: String,
    val fillType: String,
    val strokeColor: String,
    val strokeWidth: String,
    val x: String,
    val y: String
)
