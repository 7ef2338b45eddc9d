/*
 * A placeholder element with a bare Any as private data and a new default Position.
 */
package com.jalvetec.business.canvas.render.data

data class EmptyRenderData(override val position: Position = Position()) : ElementRenderData<Any>(Any())
