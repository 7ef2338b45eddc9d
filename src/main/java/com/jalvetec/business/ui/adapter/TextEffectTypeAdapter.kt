/*
 * Lists text effect presets, with a default entry at position 0, and tracks which row was tapped.
 * A tap on a new row selects it, redraws all rows so convert can move the highlight and settings
 * icon, and passes false to the callback. A repeated tap on the selected row passes true, except
 * on the default row. An edited copy registered through initSelectedItem replaces the list item
 * whenever its position is tapped.
 */
package com.jalvetec.business.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.TextEffectBean
import com.jalvetec.laihuapublic.ext.fullResourceUrl
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.loadImg
import com.jalvetec.laihuapublic.ext.visible

class TextEffectTypeAdapter : BaseQuickAdapter<TextEffectBean,
        BaseViewHolder>(R.layout.item_text_effect_type, null) {

    var mEditEffectCache: TextEffectBean? = null //EffectCache that has already edited;
    private var mClickPosition = -1
    var mEditEffectCachePositon = -1 //the index of EditEffectCache

    fun initSelectedItem(position: Int, effectBean: TextEffectBean) {
        this.mEditEffectCachePositon = position
        this.mEditEffectCache = effectBean
    }

    /**
     * Returns null while nothing is selected (-1) or when the stored position lies past the
     * current list, for example after the list shrinks.
     */
    fun getClickItem(): TextEffectBean? {
        val count: Int = itemCount
        if (mClickPosition < 0 || mClickPosition >= count) return null
        return getItem(mClickPosition)
    }

    fun getClickPosition(): Int {
        return mClickPosition
    }

    fun setOnItemClickCallback(callback: (Int, TextEffectBean, Boolean) -> Unit) {
        setOnItemClickListener { adapter, view, position ->
            var bean = adapter.getItem(position) as TextEffectBean
            // The edited cache replaces the list item only at its own position, so the callback
            // receives the edited bean rather than the stored preset.
            if (mEditEffectCache != null && mEditEffectCachePositon == position) {
                bean = mEditEffectCache as TextEffectBean
            }
            if (mClickPosition != position) {
                mClickPosition = position
                notifyDataSetChanged()
                callback(position, bean, false)
            } else {
                callback(position, bean, mClickPosition != 0)
            }

        }
    }

    override fun convert(helper: BaseViewHolder, item: TextEffectBean) {
        val ivSetting = helper.getView<ImageView>(R.id.iv_setting)
        val ivThumb = helper.getView<ImageView>(R.id.iv_effect)
        val tvDefault: View = helper.getView(R.id.tv_default)
        // Row 0 shows the text label instead of a thumbnail and has a gray background only while
        // selected. It never shows the VIP badge or the settings icon.
        if (helper.adapterPosition == 0) {
            tvDefault.visible()
            if (mClickPosition == 0) {
                tvDefault.setBackgroundResource(R.drawable.shape_rect_round_transparent_gray)
            } else {
                tvDefault.setBackgroundColor(Color.TRANSPARENT)
            }
            ivThumb.gone()
            ivSetting.gone()
            helper.setGone(R.id.iv_vip, true)
        } else {
            helper.setGone(R.id.iv_vip, !item.isVip)
            tvDefault.gone()
            ivThumb.visible()
            ivThumb.loadImg(item.thumbnailUrl?.fullResourceUrl())
            // Only the selected row shows the settings icon. notifyDataSetChanged in the click
            // listener is what makes the previously selected row hide it again.
            if (mClickPosition == helper.adapterPosition) {
                ivSetting.visible()
            } else {
                ivSetting.gone()
            }
        }
    }
}
