/*
 * Describes one recycled draft with size, platform, deletion and title fields; isSelect is a
 * mutable flag outside the constructor, so equality ignores it.
 */
package com.jalvetec.business.model

data class RecycleDraftBean(
    val deleteTime: Int,
    val height: Int,
    val id: String,
    val platform: Int,
    val screen: Any,
    val thumbnailUrl: String,
    val times: Any,
    val title: String,
    val type: Int,
    val unit: Int,
    val keepDays: Int,
    val width: Int
) {
    var isSelect: Boolean = false
}
