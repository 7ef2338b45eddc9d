package com.jalvetec.business.model

/**
 * Placement of one sprite: surface is [[w, h], [flipH, flipV], [alpha]], transform is
 * [[x, y, 0], [1, 1, 1], [0, 0, 0, rotate]], state is [state].
 */
data class StructData(
    var surface: List<List<Float>>,
    var transform: List<List<Float>>,
    var zIndex: Int,
    var state: List<Int>
)
