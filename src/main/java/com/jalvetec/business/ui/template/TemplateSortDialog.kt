/*
 * Shows a top-anchored drop-down list of sort options for templates, pushed down by offsetY.
 * Callers set currentSort to choose the option group and currentValue to choose the highlighted
 * entry before the dialog is shown; initView then loads the matching list. A tap on an option
 * passes it and the current sort type to sortChangedListener. A tap on the option list or on the
 * background frame then plays the hide animation, and the dialog is dismissed only when that
 * animation ends. onDismiss then notifies the listener.
 */
package com.jalvetec.business.ui.template

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogTemplateSortBinding
import com.jalvetec.business.model.TemplateSortBean
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.base.helper.TranslucentUtil
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getScreenHeight

class TemplateSortDialog :BaseTranslucentDialogFragment<DialogTemplateSortBinding>() {
    companion object {
        //综合
        const val SORT_COMPREHENSIVE = 0
        //价格
        const val SORT_PRICE = 1
    }

    /**
     * Options for the comprehensive sort group.
     */
    private val comprehensiveList by lazy { arrayListOf<TemplateSortBean>(
        TemplateSortBean("综合", 2),
        TemplateSortBean("最新", 0),
        TemplateSortBean("最热", 1)
    ) }

    /**
     * Options for the price group.
     */
    private val priceList by lazy {
        arrayListOf<TemplateSortBean>(
            TemplateSortBean("全部"),
            TemplateSortBean("免费",0),
            TemplateSortBean("付费",1)
        ) }

    private val bgFrameShow by lazy { AnimationUtils.loadAnimation(context,R.anim.bg_frame_show) }
    private val bgFrameHide by lazy { AnimationUtils.loadAnimation(context,R.anim.bg_frame_hide) }

    /**
     * Used both to reduce the dialog height and as the window's y offset from the top.
     */
    var offsetY: Int = dp2px(95)
    var sortChangedListener: SortChangedListener? = null
    var currentSort:Int? = null
    var currentValue:Int? = null

    private val sortAdapter = object :BaseQuickAdapter<TemplateSortBean,BaseViewHolder>(R.layout.item_template_sort){
        override fun convert(holder: BaseViewHolder, item: TemplateSortBean) {
            // Only the entry whose sortValue equals currentValue is drawn in the accent colour.
            if(currentValue == item.sortValue){
                holder.setTextColor(R.id.tv_sort_name, Color.parseColor("#38ADCB"))
            } else {
                holder.setTextColor(R.id.tv_sort_name, Color.parseColor("#333333"))
            }
            holder.setText(R.id.tv_sort_name,item.sortName)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
    }

    override fun initView() {
        binding.rvSort.layoutManager = LinearLayoutManager(activity)
        binding.rvSort.adapter = sortAdapter
        // The actual dismissal happens here, so dismissByAnimation only closes the dialog after
        // initView has registered this listener.
        bgFrameHide.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                dismissAllowingStateLoss()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
        sortAdapter.setOnItemClickListener { _, _, i ->
            val sortBean = sortAdapter.getItem(i)
            sortChangedListener?.onSort(sortBean, currentSort)
            dismissByAnimation()
        }
        binding.vFrame.setOnClickListener {
            dismissByAnimation()
        }
        changeSort(currentSort)
    }

    /**
     * Any value other than SORT_COMPREHENSIVE, including null, shows the price options. The lazy
     * lists are reused, so repeated calls hand the adapter the same list instances.
     */
    fun changeSort(sort:Int?){
        currentSort = sort
        if(currentSort == TemplateSortDialog.SORT_COMPREHENSIVE){
            sortAdapter.setNewInstance(comprehensiveList)
        } else {
            sortAdapter.setNewInstance(priceList)
        }
    }

    fun dismissByAnimation(){
        binding.vFrame.startAnimation(bgFrameHide)
    }

    override fun onResume() {
        super.onResume()
        binding.vFrame.startAnimation(bgFrameShow)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // A show animation still running when the dialog closes is cancelled before the base
        // dismissal.
        if(!bgFrameShow.hasEnded()){
            bgFrameShow.cancel()
        }
        super.onDismiss(dialog)
        sortChangedListener?.onDismiss()
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogTemplateSortBinding =DialogTemplateSortBinding.inflate(inflater)


    override fun setAnimations(): Int = R.style.TopCategoryAnim

    /**
     * The dialog fills the screen below offsetY: screen 2000 px minus offsetY 285 px gives 1715.
     * When the activity's decor view is taller than the screen, the status bar height is added, so
     * 1715 + 80 = 1795.
     */
    override fun setHeight(): Int {
        val activityHeight = activity?.window?.decorView?.height ?: 0
        val screenHeight = getScreenHeight()
        var dialogHeight = screenHeight-offsetY
        val isFullScreen = activityHeight > screenHeight
        if(isFullScreen){
            //activity全屏弹窗需要加上状态栏的高度
            activity?.also {
                dialogHeight+=TranslucentUtil.getStatusBarHeight(it)
            }
        }
        return dialogHeight
    }

    override fun onStart() {
        super.onStart()
        val attr = dialog?.window?.attributes
        // Moves the top-gravity window down by offsetY, matching the height removed in setHeight.
        attr?.y = offsetY
        dialog?.window?.attributes = attr
    }

    override fun isPassEvent() = true

    override fun setGravity() = Gravity.TOP

    interface SortChangedListener{
        fun onDismiss()
        fun onSort(sort:TemplateSortBean,sortType:Int?)
    }
}
