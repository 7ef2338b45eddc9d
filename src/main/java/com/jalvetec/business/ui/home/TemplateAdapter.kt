/*
 * Sizes each template cell's image from optional JSON metadata and loads its thumbnail into it.
 * When `description` parses to a `ScenesDescription` with a width and height, the cell keeps the
 * source aspect ratio. It pins the shorter side to a dp2px-scaled default and stretches the other
 * side. Missing, empty or unparseable metadata falls back to the 90×72 default box. The computed
 * size is used both for the view's layout params and for Glide's decode size, so the bitmap
 * matches the cell.
 */
package com.jalvetec.business.ui.home

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.jalvetec.business.R
import com.jalvetec.business.model.HomeTemplate
import com.jalvetec.business.model.ScenesDescription
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.http.UrlHelper
import kotlin.math.roundToInt

class TemplateAdapter(template : MutableList<HomeTemplate>?): BaseQuickAdapter<HomeTemplate,BaseViewHolder>(R.layout.item_template,template){

    private val defaultWidth = 90.dp2px()
    private val defaultHeight = 72.dp2px()
    val gson = Gson()

    override fun convert(holder: BaseViewHolder, item: HomeTemplate) {
        val imageView = holder.getView<ImageView>(R.id.iv_template)
        var width : Int
        var height : Int
        val description = item.description
        // Null or empty metadata skips parsing and uses the cached default box.
        if(description.isNullOrEmpty()){
            width = defaultWidth
            height = defaultHeight
        }else {
            try {
                val scenesDescription = gson.fromJson(item.description,ScenesDescription::class.java)
                //如果没有宽高属性 设置默认比例
                if(scenesDescription == null){
                    width = 90.dp2px()
                    height = 72.dp2px()
                }else {
                    // A missing or non-positive width or height is replaced by the matching
                    // default. A half-filled description therefore still yields a usable ratio.
                    val descriptionWidth = scenesDescription.width?:0
                    val originWidth = if(descriptionWidth > 0) descriptionWidth else 90.dp2px()
                    val descriptionHeight = scenesDescription.height?:0
                    val originHeight = if(descriptionHeight > 0) descriptionHeight else 72.dp2px()

                    //过高 以宽度为基准
                    if(originHeight > originWidth){
                        width = 90.dp2px()
                        val proportionality = width / (originWidth.times(1.0f) / originHeight)
                        height = proportionality.roundToInt()
                    }else if(originWidth > originHeight){
                        height = 72.dp2px()
                        val proportionality = height / (originHeight.times(1.0f) / originWidth)
                        width = proportionality.roundToInt()
                    }else {
                        width = 90.dp2px()
                        height = width
                    }
                }
            }catch (e : Exception){
                e.printStackTrace()
                width = 90.dp2px()
                height = 72.dp2px()
            }
        }

        val layoutParam = imageView.layoutParams
        // Only positive sizes overwrite the layout params, so a zero result leaves the size from
        // the XML layout in place.
        if(width > 0){
            layoutParam.width = width
        }
        if(height > 0){
            layoutParam.height = height
        }
        // Absolute URLs starting with "http" are used as-is. Anything else is treated as a path
        // relative to the resource host.
        val url = if (item.thumbnailUrl?.startsWith("http") == true) item.thumbnailUrl
        else UrlHelper.getResourceUrl() + item.thumbnailUrl

        Glide.with(context).load(url).override(width,height).into(imageView)

        // The limit badge is hidden for items that are not VIP.
        holder.setGone(R.id.iv_limit,!item.isVip())
    }
}
