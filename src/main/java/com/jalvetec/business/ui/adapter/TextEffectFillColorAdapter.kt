/*
 * Builds the swatch list for editing a text effect's fill colors and draws each swatch by kind: an
 * image (type 0), a solid color (type 1) or a gradient (type 2), plus a leading text row.
 * setEffectData must run first. It stores two deep copies of the effect, one kept as the original
 * and one for edits, and flattens the font color and each perspection into rows. Taps are reported
 * through setOnChangeColorListener with the adapter position. Each row's index field records its
 * source: -1 for the font color, otherwise the perspection's index.
 */
package com.jalvetec.business.ui.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.jalvetec.business.R
import com.jalvetec.business.model.EffectColorInfo
import com.jalvetec.business.model.TextEffectBean
import com.jalvetec.business.ui.view.LinearGradientView
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.laihuapublic.ext.dp2px
import com.jalvetec.laihuapublic.ext.invisible
import com.jalvetec.laihuapublic.ext.loadRoundImg
import com.jalvetec.laihuapublic.ext.localPathOrFullResourceUrl
import com.jalvetec.laihuapublic.ext.parseColor
import com.jalvetec.laihuapublic.ext.visible

class TextEffectFillColorAdapter : BaseQuickAdapter<EffectColorInfo,
        BaseViewHolder>(R.layout.item_text_fill_color, null) {

    companion object {
        const val INDEX_OF_FONT_FILL_COLOR = -1
    }

    var mDefaultEffectBean: TextEffectBean? = null //record the origin attributes
    var mEditEffectBean: TextEffectBean? = null
    /**
     * Set by the click listener and passed to the callback; setEffectData does not reset it.
     */
    private var mSelectPosition = -1  //record the selected state


    /**
     * Every branch sets the visibility of the text, image and gradient views itself, because
     * recycled rows keep whatever state the previous item left.
     */
    override fun convert(helper: BaseViewHolder, item: EffectColorInfo) {
        val linearGradientView = helper.getView<LinearGradientView>(R.id.linear_gradient)
        linearGradientView.setRound(8.dp2px)
        val ivBg = helper.getView<ImageView>(R.id.iv_bg)
        val ivEdit = helper.getView<ImageView>(R.id.iv_edit)

        when (item.type) {
            INDEX_OF_FONT_FILL_COLOR -> {
                helper.setGone(R.id.tv_text, false)
                ivBg.invisible()
                linearGradientView.invisible()
            }
            0 -> {
                helper.setGone(R.id.tv_text, true)
                ivEdit.setBackgroundColor(Color.TRANSPARENT)
                ivEdit.setImageResource(R.mipmap.ic_fill_color_edit_white)
                linearGradientView.invisible()
                ivBg.visible()
                ivBg.loadRoundImg(item.imageUrl?.localPathOrFullResourceUrl(),8)
            }
            1 -> {
                helper.setGone(R.id.tv_text, true)
                linearGradientView.invisible()
                ivBg.visible()
                ivBg.setImageDrawable(ColorAnalysisUtil.getGradientDrawable(item.color))
                // Light fills get the black edit icon with a gray outline so the icon stays
                // visible. Darker fills get the white icon on a clear background.
                if (isLightColor(item.color.parseColor())) {
                    ivEdit.setImageResource(R.mipmap.ic_fill_color_edit_black)
                    ivEdit.setBackgroundResource(R.drawable.shape_rect_round_stroke_gray)
                } else {
                    ivEdit.setImageResource(R.mipmap.ic_fill_color_edit_white)
                    ivEdit.setBackgroundColor(Color.TRANSPARENT)
                }
            }
            2 -> {
                helper.setGone(R.id.tv_text, true)
                ivBg.invisible()
                linearGradientView.visible()
                // Only a StringIndexOutOfBoundsException raised while applying the gradient is
                // caught and printed. Any other exception propagates out of convert.
                try {
                    item.color?.let {
                        val size = context.resources.getDimension(R.dimen.text_effect_fill_color_size).toInt()
                        ColorAnalysisUtil.setGradientColorToView(size, size,it, linearGradientView)
                    }
                } catch (e: StringIndexOutOfBoundsException) {
                    e.printStackTrace()
                }
                ivEdit.setImageResource(R.mipmap.ic_fill_color_edit_white)
                ivEdit.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    fun setEffectData(effectBean: TextEffectBean?) {
        if (effectBean == null) return
        // Serializing to JSON and parsing back yields two new object graphs, so editing
        // mEditEffectBean leaves mDefaultEffectBean and the caller's bean unchanged.
        mDefaultEffectBean = Gson().fromJson(Gson().toJson(effectBean),TextEffectBean::class.java)
        mEditEffectBean = Gson().fromJson(Gson().toJson(effectBean),TextEffectBean::class.java)
        val list: MutableList<EffectColorInfo> = ArrayList()
        // Position 0 is always this placeholder row. convert draws it as text, and the click
        // listener reports it as the fill-color row.
        list.add(EffectColorInfo(type = -1))
        effectBean.fontColor?.let {
            var info = EffectColorInfo()
            info.index = INDEX_OF_FONT_FILL_COLOR
            // A font color whose type is not 0, 1 or 2, or that lacks the URL or color its type
            // needs, adds no row.
            when (it.type) {
                0 -> {
                    it.imageUrl?.let { url ->
                        info.type = 0
                        info.imageUrl = url
                        list.add(info)
                    }
                }
                1,2 -> {
                    it.color?.let { color ->
                        info.type = it.type
                        info.color = color
                        list.add(info)
                    }
                }
            }
        }

        effectBean.perspections?.let {
            // Skipped perspections leave no gap, so list positions can drift from perspection
            // indices; info.index keeps the source index. Example: if perspection 0 has type 0 but
            // no image URL, perspection 1 takes the position that perspection 0 would have had.
            it.forEachIndexed { index, perspection ->
                val info = EffectColorInfo()
                info.index = index
                info.type = perspection.pColorType
                when (perspection.pColorType) {
                    0 -> {
                        perspection.pImageUrl?.let { url ->
                            info.type = 0
                            info.imageUrl = url
                            list.add(info)
                        }
                    }
                    1,2 -> {
                        perspection.pColor?.let { color ->
                            info.type = perspection.pColorType
                            info.color = color
                            list.add(info)
                        }
                    }
                }
            }
        }
        setNewInstance(list)
    }

    /**
     * Replaces any existing item click listener. isFillColor is true only for position 0, and the
     * second argument is the adapter position, not info.index.
     */
    fun setOnChangeColorListener(callback: (isFillColor:Boolean,index :Int)->Unit) {
        setOnItemClickListener { adapter, view, position ->
            mSelectPosition = position
            callback(position == 0,mSelectPosition)
        }
    }

    /**
     * Weights the channels by the standard luma coefficients and treats a color as light when
     * darkness is under 0.2, that is, luma above 204. Example: yellow (255, 255, 0) gives luma of
     * about 226 and darkness of about 0.11, so it is light. Gray 128 gives darkness of about 0.50,
     * so it is dark.
     */
    fun isLightColor(color: Int): Boolean {
        val darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
        return darkness < 0.2
    }

}
