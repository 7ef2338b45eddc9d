/*
 * Pairs an id and sort value with two nullable name strings.
 */
package com.jalvetec.business.model

data class HotWord(
    var id: Int,
    var name: String?,
    var ENname: String?,
    var sort: Int
)
