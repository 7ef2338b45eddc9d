/*
 * Wraps a PayListElement with a layout type; itemType returns that type for a multi-item adapter,
 * where 0 and 1 are the named layouts.
 */
package com.jalvetec.business.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class PayListEntity constructor(private var type: Int, var payListElement: PayListElement ) : MultiItemEntity {
    companion object {
        const val LAYOUT_TYPE_PAY_COUNT = 0
        const val LAYOUT_TYPE_PAY_LIST = 1
    }


    override val itemType: Int get() = type
}
