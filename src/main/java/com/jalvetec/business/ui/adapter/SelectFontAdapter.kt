/*
 * Binds the rows of a font picker: each row loads a preview image with Glide and shows a download
 * icon, a progress bar or neither, depending on whether the font file is cached on disk and
 * whether the row's isDownloading flag is set. isDownloaded is public and queries the file cache
 * on every call, including each bind.
 */
package com.jalvetec.business.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.TextFontBean
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuapublic.utils.FileUtils
import com.jalvetec.modulecache.manager.CacheManager

class SelectFontAdapter(fontList: ArrayList<TextFontBean>) : BaseQuickAdapter<TextFontBean, BaseViewHolder>(R.layout.item_font_selector, fontList) {

    private var selectedPosition = -1
    /**
     * Keeps the memory cache and stores decoded images on disk.
     */
    private val requestOption = RequestOptions().skipMemoryCache(false)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    override fun convert(holder: BaseViewHolder, item: TextFontBean) {
        val fontDownload = holder.getView<ImageView>(R.id.iv_font_download)
        val fontProgress = holder.getView<ProgressBar>(R.id.pb_font_progress)
        // Values not starting with http are treated as relative and joined to the resource base
        // URL.
        val fontImgPath = if (item.fontUrl.startsWith("http")) {
            item.fontUrl
        } else {
            UrlHelper.getResourceUrl() + item.fontUrl
        }
        Glide.with(holder.itemView).load(fontImgPath).override(400).apply(requestOption).dontAnimate().into(holder.getView<ImageView>(R.id.iv_font))
        // A cached file hides both controls; otherwise isDownloading picks progress bar or
        // download icon.
        if(isDownloaded(item.url)){
            fontProgress.visibility = View.GONE
            fontDownload.visibility = View.GONE
        }else{
            if(item.isDownloading){
                fontProgress.visible()
                fontDownload.visibility = View.GONE
            }else{
                fontProgress.visibility = View.GONE
                fontDownload.visibility = View.VISIBLE
            }
        }
        holder.setGone(R.id.iv_vip, !item.isVip)
    }

    fun setSelectItem(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    // 判断文字素材是否已经下载
    fun isDownloaded(url: String): Boolean {
        // An empty path or a path whose file is missing both count as not downloaded.
        val localFilePath = CacheManager.getFileLocalFilePath(url, "3003")
        return !(localFilePath == "" || !FileUtils.isFileExists(localFilePath))
    }

}
