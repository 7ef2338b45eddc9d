/*
 * Renders a two-column grid of design drafts that are being synced. Each cover is sized from its
 * aspect ratio, and its overlay views switch among three states: uploading, paused and idle. The
 * notify methods change the isUploading and isPause flags on the items and then ask the list to
 * redraw, and convert reads those flags back on the next bind. Cancel and continue taps go to
 * callbacks registered through the two setters; the fields are read at tap time, so a setter may
 * run after binding.
 */
package com.jalvetec.business.ui.adapter

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.UserDraftBean
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.loadImgNoScale
import com.jalvetec.laihuapublic.ext.toTimeYYMMDDHHMM
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class SyncDesignAdapter(val activity: FragmentActivity) : BaseQuickAdapter<UserDraftBean, BaseViewHolder>(
    R.layout.item_my_design_sync, null) {

    /**
     * Both callbacks stay null until their setters run. A tap with no callback is still tracked
     * but does nothing else.
     */
    private var mOnContinueUploadClick: ((UserDraftBean) -> Unit)? = null
    private var mOnCancelSyncClick: ((UserDraftBean) -> Unit)? = null
    /**
     * The cover height is clamped between these two bounds, which are converted from dp to pixels
     * on first use.
     */
    private val mMaxItemHeight by lazy { 265.dp2PxInt }
    private val mMinItemHeight by lazy { 80.dp2PxInt }
    // two columns separated by three 15dp gaps
    private val mItemWidth by lazy { (getScreenWidth() - 15.dp2PxInt * 3) / 2 }
    override fun convert(holder: BaseViewHolder, item: UserDraftBean) {
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_time, item.updateTime?.toTimeYYMMDDHHMM())

        val ivCover = holder.getView<ImageView>(R.id.iv_cover)
        ivCover.layoutParams.width = mItemWidth
        ivCover.layoutParams.height = calculateItemHeight(item)
        ivCover.loadImgNoScale(item.imgUrl)
        // isUploading is tested first, so an item with both flags set shows the uploading state.
        // The notify methods always set exactly one of the two flags.
        if (item.isUploading) {
            holder.setVisible(R.id.iv_pause, false)
                .setVisible(R.id.tv_upload_hint, true)
                .setVisible(R.id.progress_bar, true)
                .setVisible(R.id.tv_cancel_sync, true)
        } else if (item.isPause) {
            holder.setVisible(R.id.iv_pause, true)
                .setVisible(R.id.tv_upload_hint, false)
                .setVisible(R.id.progress_bar, false)
                .setVisible(R.id.tv_cancel_sync, true)
        } else {
            holder.setVisible(R.id.iv_pause, false)
                .setVisible(R.id.tv_upload_hint, false)
                .setVisible(R.id.progress_bar, false)
                .setVisible(R.id.tv_cancel_sync, false)
        }
        // Listeners are reattached on every bind so that a recycled view reports the item it now
        // shows, not the one it showed before.
        holder.getView<View>(R.id.tv_cancel_sync).setOnClickListener {
            mOnCancelSyncClick?.invoke(item)
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        holder.getView<View>(R.id.iv_pause).setOnClickListener {
            mOnContinueUploadClick?.invoke(item)
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    /**
     * Keeps the cover's aspect ratio at the fixed column width, then clamps the result. Example:
     * with a 472 px column, a 1000×2000 draft gives 944 px, which is cut to the 265 dp maximum
     * (795 px at density 3). A 2000×500 draft gives 118 px, which is raised to the 80 dp minimum
     * (240 px).
     */
    private fun calculateItemHeight(item: UserDraftBean): Int {
        // This is floating-point division. A zero height gives an infinite ratio, so the height
        // becomes 0 and is clamped to the minimum. A zero width gives an infinite height, which is
        // clamped to the maximum.
        val height = mItemWidth / (1f * item.width / item.height)
        return when {
            height > mMaxItemHeight -> mMaxItemHeight
            height < mMinItemHeight -> mMinItemHeight
            else -> height.toInt()
        }
    }

    fun setOnContinueUploadClick(onClick: ((UserDraftBean) -> Unit)?) {
        mOnContinueUploadClick = onClick
    }

    fun setOnCancelSyncClick(onClick: ((UserDraftBean) -> Unit)?) {
        mOnCancelSyncClick = onClick
    }

    /**
     * The item must be an element of data, since its row is found with indexOf. Only that row
     * redraws.
     */
    fun notifyUploadItem(item: UserDraftBean) {
        item.isUploading = true
        item.isPause = false
        notifyItemChanged(data.indexOf(item))
    }

    fun notifyUploadAll() {
        data.forEach {
            it.isUploading = true
            it.isPause = false
        }
        notifyDataSetChanged()
    }

    fun notifyPauseItem(item: UserDraftBean) {
        item.isUploading = false
        item.isPause = true
        notifyItemChanged(data.indexOf(item))
    }

    fun notifyPauseAll() {
        data.forEach {
            it.isPause = true
            it.isUploading = false
        }
        notifyDataSetChanged()
    }

    /**
     * Removes only the first draft whose id matches. An unknown id changes nothing and triggers no
     * redraw.
     */
    fun removeById(uuid: String) {
        val unit = getItem(uuid)
        if (unit != null) {
            data.remove(unit)
            notifyDataSetChanged()
        }
    }

    private fun getItem(uuid: String): UserDraftBean? {
        data.forEach {
            if (it.id == uuid) return it
        }
        return null
    }
}
