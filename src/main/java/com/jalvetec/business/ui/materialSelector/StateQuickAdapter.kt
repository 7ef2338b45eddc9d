/*
 * Quick adapter base that adds one abstract hook, setSelectItem, so callers can set a selected
 * index while subclasses decide storage and redraw.
 */
package com.jalvetec.business.ui.materialSelector

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class StateQuickAdapter<T, VH : BaseViewHolder>
    (private val layoutResId: Int, data: MutableList<T>? = null) : BaseQuickAdapter<T, VH>(layoutResId, data) {

    abstract fun setSelectItem(index: Int)
}
