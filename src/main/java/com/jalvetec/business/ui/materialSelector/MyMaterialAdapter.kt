/*
 * Binds a user's materials using three row kinds. Position 0 is an upload button, items flagged
 * isEmptyItem use a placeholder layout, and the rest show a rounded image. getItemViewType picks
 * the kind, onCreateDefViewHolder maps it to a layout through the layouts table, and convert fills
 * each holder. The public viewType field switches the upload label and the image source between
 * the two media kinds, so it should be set before rows bind.
 */
package com.jalvetec.business.ui.materialSelector

import android.util.SparseArray
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.UserMaterialBean
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.loadRoundImgNoCache

class MyMaterialAdapter(imageList: ArrayList<UserMaterialBean>, private val viewSize: Int)
    : BaseQuickAdapter<UserMaterialBean, BaseViewHolder>(0, imageList) {

    /**
     * Only 1 selects the animated case; any other value is handled as still images.
     */
    var viewType = 0//0图片 1动图


    /**
     * This value is also compared with the adapter position, so the upload row is always the one
     * at index 0.
     */
    private var uploadViewItem = 0
    private val normalViewItem = 1
    private val emptyViewItem = 2
    /**
     * Read by onCreateDefViewHolder; only the three types registered in init have layouts here.
     */
    val layouts = SparseArray<Int>()
    init {
        layouts.put(uploadViewItem, R.layout.item_my_material_upload)
        layouts.put(normalViewItem, R.layout.item_my_material_content)
        layouts.put(emptyViewItem, R.layout.item_my_material_empty)
    }

    override fun convert(holder: BaseViewHolder, item: UserMaterialBean) {
        // Dispatches on the computed type, not on item fields. The empty type has no branch, so
        // its layout is shown exactly as inflated.
        when(getItemViewType(holder.adapterPosition)){
            uploadViewItem ->{
                holder.getView<TextView>(R.id.tv_upload_btn).text =
                    if (viewType == 1) getStr(R.string.upload_local_video) else getStr(R.string.upload_local_image)
            }
            normalViewItem-> {
                holder.setVisible(R.id.group_uploading, item.isUploading)
                holder.getView<ImageView>(R.id.iv_image).loadRoundImgNoCache(
                    if (item.isUploading) {
                        if (item.localPath.isNullOrEmpty()) {
                            if (1 == viewType) {
                                // For example, with viewType 1 the resource base is prefixed to
                                // thumbnailUrl, and with 0 it is prefixed to url.
                                UrlHelper.getResourceUrl() + item.thumbnailUrl
                            } else {
                                UrlHelper.getResourceUrl() + item.url
                            }
                        } else {
                            item.localPath
                        }
                    } else {
                        if (1 == viewType) {
                            UrlHelper.getResourceUrl() + item.thumbnailUrl
                        } else {
                            UrlHelper.getResourceUrl() + item.url
                        }
                    }
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // When there is no data and an empty view is set, the base class type is returned so
            // its empty-view handling applies instead of the upload row.
            data.isEmpty() && hasEmptyView() -> {super.getItemViewType(position)}
            uploadViewItem == position -> uploadViewItem
            // A null item here falls through to normalViewItem.
            getItem(position)?.isEmptyItem == true -> emptyViewItem
            else -> normalViewItem
        }
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so they identify the slot, not the item, and change when items
        // shift.
        return position.toLong()
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutId = layouts.get(viewType)
        return if (layoutId != 0){
            createBaseViewHolder(parent, layoutId)
        }else {
            super.onCreateDefViewHolder(parent, viewType)
        }
    }


}
