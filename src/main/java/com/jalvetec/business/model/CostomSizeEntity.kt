/*
 * Pairs a size bean with a row type that a multi-item list adapter reads through itemType.
 */
package com.jalvetec.business.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class CostomSizeEntity(private var type: Int, costomSizeBean: CostomSizeBean) : MultiItemEntity {

    companion object {
        val TYPE_FIXED_SIZE = 0x01
    }

    /**
     * The init block always replaces this placeholder with the constructor's bean.
     */
    var costomSizeBean: CostomSizeBean = CostomSizeBean("自定义", 0, 0, -1)

    init {
        this.costomSizeBean = costomSizeBean
    }

    override val itemType: Int get() {
        return type
    }
}
