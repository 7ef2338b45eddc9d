/*
 * Binds each design template to a grid cell whose image keeps the template's own aspect ratio.
 * convert builds the thumbnail URL, derives the cell height from viewWidth and the scene size
 * parsed from the item's JSON description, sizes the ImageView, loads the image and shows the
 * limit badge. Callers must set viewWidth before binding, because every height is derived from it.
 */
package com.jalvetec.business.ui.template

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.jalvetec.business.R
import com.jalvetec.business.model.DesignTemplate
import com.jalvetec.business.model.ScenesDescription
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuapublic.ext.loadImg

class TemplateListAdapter(templates: ArrayList<DesignTemplate>):BaseQuickAdapter<DesignTemplate,BaseViewHolder>(R.layout.item_template_list,templates){
    private var viewHeight = 0
    var viewWidth = 0
    private val gson = Gson()
    /**
     * Height is viewWidth scaled by sceneHeight/sceneWidth: with viewWidth 300 and a 1080x1920
     * scene, 300 / (1080/1920) = 533. A missing or non-positive side falls back to viewWidth, and
     * an empty or unparseable description gives a square cell.
     */
    override fun convert(holder: BaseViewHolder, item: DesignTemplate) {
        val thumbnailUrl = item?.thumbnailUrl ?: ""
        // Relative paths get the resource host prefixed; values already starting with "http" are
        // used as is.
        val imgUrl = if (thumbnailUrl.startsWith("http")) {
            thumbnailUrl
        } else {
            UrlHelper.getResourceUrl() + thumbnailUrl
        }
        val viewHeight = if(item?.description.isNullOrEmpty()){
            viewWidth
        } else {
            try {
                gson.fromJson(item?.description,ScenesDescription::class.java)
                    ?.let {
                        val sceneWidth = if((it.width ?: 0) > 0) {
                            it.width!!
                        } else {
                            viewWidth
                        }
                        val sceneHeight = if((it.height ?: 0) > 0) {
                            it.height!!
                        } else {
                            viewWidth
                        }
                        val h = viewWidth / (sceneWidth * 1.0 / sceneHeight)
                        h.toInt()
                    } ?: viewWidth
            }catch (e:Exception){
                e.printStackTrace()
                viewWidth
            }
        }
        this.viewHeight = viewHeight
        holder.getView<ImageView>(R.id.iv_template)
            .apply {
                // A zero size leaves the layout's own width or height untouched.
                if (viewWidth > 0) {
                    layoutParams.width = viewWidth
                }
                if (viewHeight > 0) {
                    layoutParams.height = viewHeight
                }
            }
            .loadImg(imgUrl)
        val limit = item?.isVip() ?: false
        // The badge is hidden unless the item reports isVip.
        holder.setGone(R.id.iv_limit, !limit)
    }
}
