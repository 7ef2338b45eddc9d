/*
 * Mutable record of a group's nested float lists, strings, per-entry states, layer order and
 * optional type code.
 */
package com.jalvetec.business.model

data class GroupData(
        var sid: Any? = "",
        var surface: List<List<Float>>,
        var transform: List<List<Float>>,
        var data: List<String>,
        var zIndex: Int, // 层级
        var state: List<Int>,
        var bType: Int?
)
