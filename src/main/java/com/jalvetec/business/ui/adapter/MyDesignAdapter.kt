/*
 * Shows a two-column grid of user drafts, some stored locally (isFromDB) and some from the cloud,
 * and keeps each cell's sync icon in step with the draft's upload flags. convert sizes the cover
 * from the draft's aspect ratio, wires the overflow menu popup and the sync button, and starts or
 * stops a rotation animator kept in the sync view's tag. Callers change the isUploading, isPause
 * and isFromDB flags through startUploadingAnim, updateStateAfterUpload and resetPrepareList, and
 * each of these then refreshes the list. addCloudList merges a cloud page against the local items
 * already in data, dropping stale local copies from the list and the database, and appends the
 * rest.
 */
package com.jalvetec.business.ui.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.UserDraftBean
import com.jalvetec.laihuacommon.base.manager.TemplateDBManager
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuacommon.utils.NetWorkUtils
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.loadImgNoScale
import com.jalvetec.laihuapublic.ext.toTimeYYMMDDHHMM
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.toastS
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyDesignAdapter(val activity: FragmentActivity) :
    BaseQuickAdapter<UserDraftBean, BaseViewHolder>(R.layout.item_my_design, null) {
    /**
     * Optional; while null, taps on the sync icon or a menu entry still run their other effects
     * but reach no listener.
     */
    private var mOnSyncClickListener: OnSyncClickListener? = null
    private var mOnMenuClickListener: OnMenuClickListener? = null
    /**
     * Two columns with three 15dp gaps: e.g. a 1080px screen at density 3 gives (1080 - 135) / 2 =
     * 472px after integer division. Lazy, so it is measured once, on first bind.
     */
    private val mItemWidth by lazy {
        (getScreenWidth() - 15.dp2PxInt * 3) / 2
    }
    /**
     * Bounds for the cover's height/width ratio: at most 16:9 (about 1.78) and at least 16:33
     * (about 0.48).
     */
    private val itemMaxPercent = 16f / 9
    private val itemMinPercent = 16f / 33

    override fun convert(holder: BaseViewHolder, item: UserDraftBean) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_time, item.updateTime?.toTimeYYMMDDHHMM())
        val cover = holder.getView<ImageView>(R.id.iv_cover)
        cover.layoutParams.width = mItemWidth
        cover.layoutParams.height = calculateItemHeight(item)
        cover.loadImgNoScale(item.imgUrl, null, !isFirstCloudItem(item))
        holder.getView<View>(R.id.iv_menu).setOnClickListener {
            showMenu(it, item)
        }
        val iv_sync = holder.getView<View>(R.id.iv_sync)
        // The sync icon appears only for local drafts while a user is logged in; when it is
        // hidden, a spin still running from a recycled row is cancelled first.
        if (item.isFromDB && AccountUtils.hasLogin()) {
            iv_sync.visible()
        } else {
            //停止动画
            val anim = iv_sync.tag
            if (anim != null && anim is ObjectAnimator && anim.isRunning) {
                anim.cancel()
            }
            iv_sync.gone()
        }
        // Rows are recycled, so any animator left in the tag from the previous item is cancelled
        // on every bind and restarted only when this draft is uploading.
        stopRotationAnim(iv_sync)
        if (item.isUploading) {
            startRotationAnim(iv_sync)
        }
        // A tap spins the icon at once but does not set isUploading itself; only after
        // startUploadingAnim does the spin survive a rebind.
        iv_sync.setOnClickListener {
            if (item.isUploading) return@setOnClickListener
            if (NetWorkUtils.isActiveNetwork()) {
                startRotationAnim(it)
                mOnSyncClickListener?.onClick(item)
            } else {
                toastS(R.string.check_network)
            }
        }

    }

    /**
     * An unknown uuid is ignored; otherwise the draft is marked uploading and its row rebound,
     * which starts the spin in convert.
     */
    fun startUploadingAnim(uuid: String) {
        val draft = getItem(uuid) ?: return
        startUploadingAnim(draft)
    }

    fun startUploadingAnim(item: UserDraftBean) {
        item.isUploading = true
        notifyItemChanged(data.indexOf(item))
    }

    fun setOnSyncClickListener(listener: OnSyncClickListener) {
        mOnSyncClickListener = listener
    }

    fun setOnMenuClickListener(listener: OnMenuClickListener) {
        mOnMenuClickListener = listener
    }

    /**
     * The item menu below the anchor: export file or delete. The listener gets the tapped entry's id.
     */
    private fun showMenu(anchor: View, item: UserDraftBean) {
        // A fresh popup is inflated on each tap; the true flag makes it focusable, and with
        // outside touch enabled a tap elsewhere dismisses it.
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_my_design_menu, null)
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Shared by both entries; the popup is dismissed before the callback runs.
        val onClick = View.OnClickListener {
            popupWindow.dismiss()
            mOnMenuClickListener?.onClick(it.id, item)
        }
        view.findViewById<View>(R.id.tvExportFile).setOnClickListener(onClick)
        view.findViewById<View>(R.id.tvDelete).setOnClickListener(onClick)
        popupWindow.isOutsideTouchable = true
        popupWindow.showAsDropDown(anchor)
    }

    fun notifyItem(item: UserDraftBean) {
        val index = data.indexOf(item)
        // indexOf gives -1 for a draft no longer in data, so the range check turns that case into
        // a no-op.
        if (index in 0 until data.size) {
            notifyItemChanged(index)
        }
    }

    /**
     * Clearing isFromDB makes the draft a cloud item, so after the full refresh its sync icon is
     * hidden and it drops out of the local getters below; an unknown uuid changes nothing.
     */
    fun updateStateAfterUpload(uuid: String) {
        val draft = getItem(uuid) ?: return
        draft.isFromDB = false
        draft.isPause = false
        draft.isUploading = false
        notifyDataSetChanged()
    }

    /**
     * 实现逻辑：重置所有模板的状态为初始要显示的样子。
     */
    fun resetPrepareList() {
        // isFromDB is left as it is, so local drafts keep their sync icon, but every spin stops on
        // the refresh.
        data?.forEach {
            it.isPause = false
            it.isUploading = false
        }
        notifyDataSetChanged()
    }

    /**
     * Local drafts are those with isFromDB set; this count and getLocalTemplateList walk data in
     * the same order and agree.
     */
    fun getLocalTemplateCount(): Int {
        var count = 0
        data.forEach {
            if (it.isFromDB) {
                count++
            }
        }
        return count
    }

    fun getLocalTemplateList(): List<UserDraftBean> {
        val list = arrayListOf<UserDraftBean>()
        data.forEach {
            if (it.isFromDB) {
                list.add(it)
            }
        }
        return list
    }

    fun getSyncingTemplateCount(): Int {
        var count = 0
        data.forEach {
            if (it.isUploading) {
                count++
            }
        }
        return count
    }

    private fun getItem(uuid: String) = data.firstOrNull {
        it.id == uuid
    }

    private fun calculateItemHeight(item: UserDraftBean): Int {
        // Height/width of the draft, clamped: with mItemWidth 472, a 1080x1920 draft gives 1.78,
        // so 839px; a 1000x400 draft gives 0.4, raised to 0.485, so 228px.
        var percent = item.height * 1f / item.width
        if (percent > itemMaxPercent) {
            percent = itemMaxPercent
        } else if (percent < itemMinPercent) {
            percent = itemMinPercent
        }
        return (mItemWidth * percent).toInt()
    }

    private fun startRotationAnim(iv_sync: View) {
        // Spins 0 to 360 degrees every 800ms with no easing, repeating until cancelled; the tag
        // holds the animator so convert and stopRotationAnim can cancel it later.
        val anim = ObjectAnimator.ofFloat(iv_sync, View.ROTATION, 0f, 360f)
        anim.interpolator = LinearInterpolator()
        anim.repeatCount = ValueAnimator.INFINITE
        anim.duration = 800
        anim.start()
        iv_sync.tag = anim
    }

    private fun stopRotationAnim(iv_sync: View) {
        val anim = iv_sync.tag
        if (anim != null && anim is ObjectAnimator) {
            anim.cancel()
        }
    }

    /**
     * 判断是否为第一个云同步的item
     * 实现逻辑：
     * 1.如果是本地的，否定
     * 2.在列表中是第一个items->true
     * 3.前一个items是本地的->true
     */
    private fun isFirstCloudItem(item: UserDraftBean): Boolean {
        if (item.isFromDB) return false
        val index = data.indexOf(item)
        // An item not in data (index -1) gives false.
        return when {
            index == 0 -> true
            index > 0 -> data[index - 1].isFromDB
            else -> false
        }
    }

    private fun getDBIdList(): List<String> {
        val list = arrayListOf<String>()
        data.forEach {
            if (it.isFromDB) {
                list.add(it.id)
            }
        }
        return list
    }


    /**
     * For each cloud draft with no local draft of the same id, the cloud copy is kept. If both
     * copies carry times and the local one is newer, it is flagged newerThanOnline and the cloud
     * copy dropped; otherwise the cloud copy is kept and the local one removed from data, with no
     * notify, and deleted from the database on the IO dispatcher. If either time is null, the
     * cloud copy is dropped and the local one stays.
     */
    private fun mergeDBAndCloudList(cloudList: List<UserDraftBean>): List<UserDraftBean> {
        val dbIdList = getDBIdList()
        val result = arrayListOf<UserDraftBean>()
        for (item in cloudList) {
            if (dbIdList.contains(item.id)) {
                val itemFromDb = getItem(item.id)
                if (itemFromDb?.updateTime != null && item.updateTime != null) {

                    if (compareTimes(itemFromDb.updateTime!!, item.updateTime!!)) {
                        //时间戳大的版本较新
                        itemFromDb.newerThanOnline = true
                    } else {
                        result.add(item)
                        data.remove(itemFromDb)
                        GlobalScope.launch(Dispatchers.IO) {
                            TemplateDBManager.instance.delete(itemFromDb.id)
                        }
                    }
                }

            } else {
                result.add(item)
            }
        }
        return result
    }

    /**
     * Values of exactly 10 digits are taken as seconds and scaled to milliseconds; true only when
     * time1 is strictly later, e.g. 1662519955 vs 1662519954000 gives 1662519955000 >
     * 1662519954000, true. Equal times give false, so the cloud copy wins in the merge.
     */
    fun compareTimes(time1: Long, time2: Long): Boolean {
        //修复时间戳位数不同 例如：本地 1662519954  服务器1662519954000
        var startimes: Long = 0
        var endtime: Long = 0
        if (time1.toString().length == 10) {
            startimes = time1 * 1000
        } else {
            startimes = time1
        }
        if (time2.toString().length == 10) {
            endtime = time2 * 1000
        } else {
            endtime = time2
        }
        return startimes > endtime
    }

    fun addCloudList(list: List<UserDraftBean>) {
        // The merge runs on the main thread, with database deletes off it. Its result is appended
        // after the existing items on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            // The merge removes stale local items from data, so it must finish before addAll; the
            // single notifyDataSetChanged covers both the removals and the appended items.
            val result = mergeDBAndCloudList(list)

            withContext(Dispatchers.Main) {
                this@MyDesignAdapter.data.addAll(result)
                notifyDataSetChanged()
            }
        }
    }

    interface OnSyncClickListener {
        fun onClick(item: UserDraftBean)
    }

    /**
     * viewId is the id of the tapped popup entry, R.id.tvExportFile or R.id.tvDelete; as a fun
     * interface it accepts a lambda.
     */
    fun interface OnMenuClickListener {
        fun onClick(viewId: Int, item: UserDraftBean)
    }
}
