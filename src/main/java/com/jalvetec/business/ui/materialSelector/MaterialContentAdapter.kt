/*
 * Binds material items into square grid cells of viewSize pixels and tracks one selected row. For
 * each row, convert resets the cell and then shows the first visual it finds: a thumbnail loaded
 * by Glide, a pure or gradient colour parsed from the description, or a fixed icon picked by item
 * id. It then paints the selected or unselected background and sets the favourite, bought and VIP
 * badges. setSelectItem and updateViewState post rebinds so the cells redraw after state changes.
 */
package com.jalvetec.business.ui.materialSelector

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.MaterialComponentBean
import com.jalvetec.business.ui.view.LinearGradientView
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.laihuacommon.http.UrlHelper

class MaterialContentAdapter(imageList: ArrayList<MaterialComponentBean>, private val viewSize: Int) : StateQuickAdapter<MaterialComponentBean,BaseViewHolder>(R.layout.item_material_content,imageList) {

    /**
     * Adapter position of the selected row. Its start value, -1, matches no row, so every cell
     * gets the unselected background until setSelectItem is called.
     */
    private var selectedPosition = -1

    /**
     * Maps the fixed placeholder ids to their icons. Any other id returns -1, which convert treats
     * as having no icon, so the image stays empty.
     */
    private fun getSignImage(item: MaterialComponentBean): Int {
        return when (item.id) {
            "fixed_font_main_text" -> R.mipmap.ic_fixed_font_main_text
            "fixed_font_sub_title" -> R.mipmap.ic_fixed_font_sub_title
            "fixed_font_main_title" -> R.mipmap.ic_fixed_font_main_title
            "no_mask" -> R.mipmap.ic_no_mask
            else -> -1
        }
    }

    override fun convert(holder: BaseViewHolder, item: MaterialComponentBean) {
        val ivContent = holder.getView<ImageView>(R.id.iv_material)
        val cardView = holder.getView<CardView>(R.id.cardView)
        val gradientColorLayout = holder.getView<LinearGradientView>(R.id.linear_gradient)
        val layoutParams = holder.itemView.layoutParams
        layoutParams.height = viewSize
        layoutParams.width = viewSize

        // A recycled holder can still show the gradient view or a pending Glide load from an
        // earlier item. The image view is therefore made visible and its request cleared before
        // the new item is bound.
        showImage(true, ivContent, gradientColorLayout)
        Glide.with(holder.itemView).clear(holder.getView<ImageView>(R.id.iv_material))
        // 显示缩略图优先
        if (!item.thumbnailUrl.isNullOrEmpty()) {
            setThumbnailImage(holder, cardView, item.thumbnailUrl)
        } else {
            val description = item.description
            if (!description.isNullOrEmpty()) {
                setColorBackground(cardView, ivContent, gradientColorLayout, description)
            } else {
                cardView.setCardBackgroundColor(-0x1)
                val drawableRes = getSignImage(item)
                if (drawableRes != -1) {
                    ivContent.setImageDrawable(context.resources.getDrawable(drawableRes,null))
                }
            }
        }
        holder.getView<LinearLayout>(R.id.layout_item).background = if (selectedPosition == holder.layoutPosition) {
            context.getDrawable(R.drawable.shape_item_selected_bg)
        } else {
            context.getDrawable(R.drawable.shape_item_unselected_bg)
        }
        // setGone(id, true) hides the view. A bought item shows the bought badge and never the VIP
        // badge. Otherwise the VIP badge appears only for VIP items.
        holder.setGone(R.id.iv_collect, !item.isFavoritedFlag())
        if (item.isBoughtFlag()) {
            holder.setGone(R.id.iv_bought,false)
            holder.setGone(R.id.iv_vip,true)
        } else {
            holder.setGone(R.id.iv_bought,true)
            holder.setGone(R.id.iv_vip,!item.isVip())
        }
    }

    fun setThumbnailImage(holder: BaseViewHolder, cardView: CardView, thumbnailUrl: String?) {
        // A relative path gets the resource base URL put in front of it: "a/b.png" becomes
        // getResourceUrl() + "a/b.png". Anything that starts with "http", https included, is used
        // as it is.
        val imageUrl = if (thumbnailUrl?.startsWith("http") != true) {
            UrlHelper.getResourceUrl() + thumbnailUrl
        } else {
            thumbnailUrl
        }
        Glide.with(holder.itemView)
            .load(imageUrl)
            .override(viewSize)
            .error(R.mipmap.ic_material_item_default)
            .into(holder.getView<ImageView>(R.id.iv_material))
        cardView.setCardBackgroundColor(-0x1)
    }

    fun setColorBackground(cardView: CardView, imageView: ImageView, linearGradientView: LinearGradientView, description: String) {
        if (ColorAnalysisUtil.isPureColor(description)) {
            cardView.setCardBackgroundColor(ColorAnalysisUtil.rgba2ArgbInt(description))
        } else if (ColorAnalysisUtil.isGradientColor(description)) {
            val gradientColor = ColorAnalysisUtil.analysisGradientColor(description)
            showImage(false, imageView, linearGradientView)
            ColorAnalysisUtil.setGradientColorToView(viewSize, viewSize, gradientColor, linearGradientView)
        }
        imageView.setImageDrawable(null)
    }

    fun showImage(isShowImage: Boolean, imageView: ImageView, linearGradientView: LinearGradientView) {
        if (isShowImage) {
            linearGradientView.visibility = View.GONE
            imageView.visibility = View.VISIBLE
        } else {
            linearGradientView.visibility = View.VISIBLE
            imageView.visibility = View.GONE
        }
    }



    /**
     * Both the old and the new selected cell must change background, so every row is rebound. post
     * queues the refresh on the RecyclerView instead of running it inside the caller.
     */
    override fun setSelectItem(position: Int) {
        selectedPosition = position
        recyclerView.post { notifyDataSetChanged() }
    }

    fun updateViewState(position: Int) {
        recyclerView.post { notifyItemChanged(position) }
    }
}
