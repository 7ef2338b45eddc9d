/*
 * Feeds guide pages into a banner. onCreateHolder inflates item_guide_view into a GuideHolder.
 * onBindView then fills its main and secondary images from the drawable resource ids carried by
 * each GuideBean.
 */
package com.jalvetec.business.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvetec.business.R
import com.jalvetec.business.model.GuideBean
import com.youth.banner.adapter.BannerAdapter

/**
 * banner 图片适配器
 */
class GuideImageAdapter(
    guide: MutableList<GuideBean>
) : BannerAdapter<GuideBean, GuideHolder>(guide) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): GuideHolder {
        // attachToRoot is false: the parent supplies layout params, and the banner adds the view
        // itself.
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_guide_view, parent, false)
        return GuideHolder(inflate)
    }

    override fun onBindView(holder: GuideHolder, data: GuideBean, position: Int, size: Int) {
        // If getDrawable returns null, the image view is left as it is, keeping whatever a reused
        // holder last showed.
        ContextCompat.getDrawable(holder.itemView.context, data.guidePic)?.let {
            holder.ivGuide.setImageDrawable(it)
        }
        ContextCompat.getDrawable(holder.itemView.context, data.subPic)?.let {
            holder.ivSubPic.setImageDrawable(it)
        }
    }
}
