package com.jalvetec.business.canvas.render.editor

import com.jalvetec.business.canvas.render.ElementRender

/**
 * 元素焦点
 */
data class RenderFocus constructor(val render: ElementRender<*>) : IFocus {

}
