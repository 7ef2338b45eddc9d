/*
 * Base render data for elements with one Position, exposed through the position override and
 * compared in equals alongside property and privData; position and property can be copied from
 * another instance or loaded from JSON.
 */
package com.jalvetec.business.canvas.render.data

import com.jalvetec.business.model.SpriteData
import com.jalvetec.business.model.StructData

open class SinglePosData<T>(data: T) : ElementRenderData<T>(data) {

    val renderPos = Position()

    override val position: Position
        get() = renderPos

    override fun equals(other: Any?): Boolean {
        return if (other is SinglePosData<*>) {
            property == other.property && privData == other.privData && renderPos == other.renderPos
        } else false
    }

    /**
     * Copies only position and property; privData is left to the caller, as deepCopy does.
     */
    fun setExcludePriv(singlePos: SinglePosData<T>) {
        renderPos.set(singlePos.position)
        property.set(singlePos.property)
    }

    fun setBaseFromJsonDefault(id: String, spriteData: SpriteData, structData: StructData?) {
        property.id = id
        property.setFromJson(spriteData, structData)
        renderPos.setFormJson(structData)
    }
}
