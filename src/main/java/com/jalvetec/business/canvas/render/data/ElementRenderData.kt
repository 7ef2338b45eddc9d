/*
 * Base for element render data: pairs type-specific private data with a shared Property, and
 * offers id regeneration, JSON deep copy and material flag setup.
 */
package com.jalvetec.business.canvas.render.data

import com.google.gson.Gson
import com.jalvetec.business.canvas.enum_.ElementBusinessType

abstract class ElementRenderData<T>(val privData : T) : IRenderData {

    companion object {

        const val CHECK_NO_PARAMETER_CONSTRUCT = true
    }

    val property = Property().apply {
        updateMaterialSid("")
    }

    val id get() = property.id

    // 重新生成id
    fun reGenericId() {
        property.id = Property.randomUUID()
    }

    /**
     * Needs a no-argument constructor on the runtime class, or the reflective call throws.
     */
    private fun newInstance(): ElementRenderData<T> {
        return try {
            javaClass.newInstance() as ElementRenderData<T>
        }catch (t: Throwable) {
            throw t
        }
    }

    /**
     * Round-trips through Gson as the runtime class; on an Exception it prints the trace and
     * returns a fresh default instance.
     */
    open fun deepCopy():ElementRenderData<T> {
        return try {
            val json = Gson().toJson(this)
            val copy: ElementRenderData<T> = Gson().fromJson(json, this::class.java)
            copy
        }catch (e: Exception) {
            e.printStackTrace()
            newInstance()
        }
    }

    /**
     * Sets both flags and returns this for chaining.
     */
    fun configMaterialProperty(
            showWaterMark: Boolean,
            bType: ElementBusinessType
    ): ElementRenderData<T> {
        property.apply {
            this.watermark = showWaterMark
            this.bType = bType
        }
        return this
    }
}
