/*
 * Rejects MP4 items whose size exceeds mMaxSize, returning an IncapableCause for them and null for
 * all other items.
 */
package com.jalvetec.business.ui.materialSelector

import android.content.Context
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

class VideoSizeFilter(val mMaxSize:Int = 0): Filter() {
    override fun constraintTypes(): MutableSet<MimeType>? {
        return mutableSetOf(MimeType.MP4)
    }

    override fun filter(context: Context?, item: Item?): IncapableCause? {
        return if (!needFiltering(context, item)) {
            null
        } else if (item!!.size > mMaxSize) {
            IncapableCause(1, "仅支持上传200M以内的视频")
        } else null
    }
}
