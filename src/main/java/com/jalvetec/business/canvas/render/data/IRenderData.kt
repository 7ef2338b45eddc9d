/*
 * Base render interface: any implementer can be wrapped in an EditRenderData and must expose a
 * Position.
 */
package com.jalvetec.business.canvas.render.data

/**
 * 渲染基类
 */
interface IRenderData {
    fun newEditRenderData(): EditRenderData {
        return EditRenderData(this)
    }

    @Deprecated("不要用在编辑器之外的业务逻辑中")
    val position: Position
}
