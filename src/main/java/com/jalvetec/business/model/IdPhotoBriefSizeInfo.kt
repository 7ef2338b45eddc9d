/*
 * Holds a title and description; it is not a data class, so equality is by reference.
 */
package com.jalvetec.business.model

class IdPhotoBriefSizeInfo(
    var title: String,
    var desc: String
)
