/*
 * The position is filled from the wrapped data once at construction; the getter returns that same
 * object.
 */
package com.jalvetec.business.canvas.render.data

/**
 * 编辑用的render数据封装，持有原数据position的副本
 */
data class EditRenderData(val renderData: IRenderData) : IRenderData {
    private val property = Position().apply { set(renderData.position) }
    override val position: Position get() {
        return property
    }
}
