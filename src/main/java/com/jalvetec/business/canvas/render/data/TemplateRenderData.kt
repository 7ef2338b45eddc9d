/*
 * Pairs a group's render data with an optional list of child render data.
 */
package com.jalvetec.business.canvas.render.data

data class TemplateRenderData(
    val renderData: GroupRenderData,
    val children:List<IRenderData>? = null
)
