/*
 * Says whether rendering starts from a resource; FROM_RES and CUSTOM are the two presets, both
 * without placement values.
 */
package com.jalvetec.business.canvas.render.data.config

data class RenderInitConfig(val fromRes:Boolean = false, val resConfig:ResConfig? = null){
    companion object{
        val FROM_RES = RenderInitConfig(true)
        val CUSTOM = RenderInitConfig(false)
    }
}
