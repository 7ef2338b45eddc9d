/*
 * Copies only the shared property from another instance, leaving private data untouched.
 */
package com.jalvetec.business.canvas.render.data

abstract class MultiPosData<T>(data: T) : ElementRenderData<T>(data) {
    /**
     * 设置非私有元素数据
     */
    fun setExcludePriv(multiPos: MultiPosData<T>) {
        property.set(multiPos.property)
    }
}
