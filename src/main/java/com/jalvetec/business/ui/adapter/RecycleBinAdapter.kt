/*
 * Lists deleted drafts in two columns with cover heights scaled to each draft's proportions, and
 * runs a multi-select mode over them. The flag mShowSelectIcon decides whether marks are drawn;
 * clicks, selectStateChange, removeList and resetSelectList change it and the isSelect flags, then
 * redraw the whole list. Callers get back a button label and whether marks show.
 */
package com.jalvetec.business.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.model.RecycleDraftBean
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.fullResourceUrl
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.loadImgNoScale
import com.jalvetec.laihuapublic.ext.toTimeYYMMDDHHMM
import com.jalvetec.laihuapublic.ext.visible

class RecycleBinAdapter : BaseQuickAdapter<RecycleDraftBean, BaseViewHolder>(R.layout.item_recycle_bin){
    private var mShowSelectIcon = false
    private val mMaxItemHeight by lazy { 265.dp2PxInt }
    private val mMinItemHeight by lazy { 80.dp2PxInt }
    /**
     * Column width is the screen width minus three 15dp gaps, halved; e.g. on a 1080px screen at
     * density 3, (1080 - 135) / 2 = 472px.
     */
    private val mItemWidth by lazy { (getScreenWidth()- 15.dp2PxInt * 3) / 2 }
    override fun convert(holder: BaseViewHolder, item: RecycleDraftBean) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_time, item.deleteTime.toTimeYYMMDDHHMM())
        val imageCover = holder.getView<ImageView>(R.id.iv_cover)
        imageCover.layoutParams.width = mItemWidth
        imageCover.layoutParams.height = calculateItemHeight(item)
        imageCover.loadImgNoScale(item.thumbnailUrl.fullResourceUrl())

        holder.setText(R.id.tv_delete_limit, String.format(getStr(R.string.format_after_days_delete), item.keepDays))
        val imageSelect = holder.getView<ImageView>(R.id.iv_select)
        // Marks appear only in selection mode; otherwise the icon is gone whatever isSelect holds.
        if(mShowSelectIcon){
            imageSelect.visible()
            if(item.isSelect){
                imageSelect.setImageResource(R.mipmap.ic_recycle_selected)
            }else{
                imageSelect.setImageResource(R.mipmap.ic_recycle_unselect)
            }
        }else{
            imageSelect.gone()
        }
    }

    /**
     * Scales the column width by the draft's height/width ratio, then clamps to 80dp–265dp; e.g. a
     * 1000x500 draft in a 472px column gives 236px, raised to the 240px minimum at density 3.
     */
    private fun calculateItemHeight(item: RecycleDraftBean): Int {
        val height = mItemWidth / (item.width.times(1.0F) / item.height)
        if(height > mMaxItemHeight){
            return mMaxItemHeight
        }
        if(height < mMinItemHeight){
            return  mMinItemHeight
        }
        return height.toInt()
    }

    /**
     * Copies the selected drafts into a new list, so removeList can take it while removing from
     * data without touching the list it walks.
     */
    fun getSelectedList(): List<RecycleDraftBean>{
        val selectList = ArrayList<RecycleDraftBean>()
        data.forEach {
            if(it.isSelect){
                selectList.add(it)
            }
        }
        return selectList
    }

    fun setOnItemClickListener(onItemClick: (suffix: String, showSelectIcon: Boolean)->Unit){
        // Each tap flips that draft's isSelect, then picks the label from the new count: all
        // selected gives cancel-select-all, some gives select-all, none gives select; marks stay
        // visible only while something is selected.
        super.setOnItemClickListener{ adapter, _, position ->
            val item = adapter.getItem(position) as RecycleDraftBean
            item.isSelect = !item.isSelect
            val selectCount = selectCount()
            val suffix = if(selectCount == itemCount){
                getStr(R.string.cancel_select_all)
            }else if(selectCount > 0){
                getStr(R.string.select_all)
            }else{
                getStr(R.string.select)
            }
            mShowSelectIcon = selectCount > 0
            onItemClick(suffix, mShowSelectIcon)
            notifyDataSetChanged()
        }
    }

    /**
     * With nothing selected, a first call only shows the marks and a second selects everything;
     * some selected selects all; all selected clears every flag but keeps the marks. An empty list
     * does nothing.
     */
    fun selectStateChange(callback: (suffix: String, showSelectIcon: Boolean) -> Unit){
        if(itemCount <= 0){
            return
        }
        if(selectCount() == 0){
            if(!mShowSelectIcon){
                mShowSelectIcon = true
                notifyDataSetChanged()
                callback(getStr(R.string.select_all), false)
            }else{
                data.forEach {
                    it.isSelect = true
                }
                notifyDataSetChanged()
                callback(getStr(R.string.cancel_select_all), true)
            }
            return
        }
        val itemCount = itemCount
        val selectedCount = selectCount()
        if(selectedCount in 1 until itemCount){
            data.forEach {
                it.isSelect = true
            }
            notifyDataSetChanged()
            callback(getStr(R.string.cancel_select_all), true)
        }else if(selectCount() == itemCount){
            data.forEach {
                it.isSelect = false
            }
            notifyDataSetChanged()
            callback(getStr(R.string.select_all), false)
        }
    }

    fun selectCount(): Int{
        var count = 0
        data.forEach {
            if(it.isSelect)count++
        }
        return count
    }

    fun removeList(selectList: List<RecycleDraftBean>) {
        if(selectList.isEmpty()){
            return
        }
        selectList.forEach {
            data.remove(it)
        }
        mShowSelectIcon = false
        notifyDataSetChanged()
    }

    /**
     * Clears every flag and leaves selection mode.
     */
    fun resetSelectList() {
        data.forEach {
            it.isSelect = false
        }
        mShowSelectIcon = false
        notifyDataSetChanged()
    }


}
