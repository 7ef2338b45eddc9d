/*
 * A Matisse filter that rejects GIF, JPEG and PNG items whose size exceeds mMaxSize, giving an
 * IncapableCause with a user message.
 */
package com.jalvetec.business.ui.materialSelector

import android.content.Context

import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

class ImageSizeFilter(val mMaxSize: Int = 0) : Filter() {
    override fun constraintTypes(): Set<MimeType?> {
        return mutableSetOf(MimeType.GIF, MimeType.JPEG, MimeType.PNG)
    }

    /**
     * needFiltering limits the check to the constraintTypes set, and a size equal to mMaxSize
     * still passes.
     */
    override fun filter(context: Context, item: Item?): IncapableCause? {
        if (!needFiltering(context, item)) {
            return null
        }
        if (item!!.size > mMaxSize) {
            return IncapableCause(1, "仅支持上传10M以内的图片")
        }
        return null
    }
}
