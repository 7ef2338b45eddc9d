/*
 * Shows a category menu of draft types that slides in from the top of the screen, starting offsetY
 * pixels down, and reports the row the user picks. The list adapter colours the row matching
 * mSelectedDraftType, and a click updates that field, recolours the list and starts the hide
 * animation. The dialog only really closes when the hide animation ends, through the listener set
 * in initListener, so dismissByAnimation relies on initView having run. The show-change callback
 * fires both when show(act) opens the menu and each time the hide animation starts.
 */
package com.jalvetec.business.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogDraftCategoryBinding
import com.jalvetec.business.ui.mydesign.enum_.DraftType
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.base.helper.TranslucentUtil
import com.jalvetec.laihuacommon.ext.getScreenHeight
import com.jalvetec.laihuapublic.ext.getClr
import com.jalvetec.laihuapublic.ext.getStr

/**
 * 【草稿分类】菜单弹框(屏幕顶端)
 */
class DraftCategoryDialog(val offsetY: Int) :
    BaseTranslucentDialogFragment<DialogDraftCategoryBinding>() {
    /**
     * The fragment manager re-creates fragments through this no-argument constructor, so a
     * re-created dialog starts with offsetY 0 and with no callbacks set.
     */
    constructor() : this(0)

    lateinit var mAdapter: BaseQuickAdapter<DraftCategoryInfo, BaseViewHolder>
    private var mDialogShowChangeCallback: (() -> Unit)? = null
    private var mOnItemClick: ((DraftCategoryInfo) -> Unit)? = null
    /**
     * Both frame animations are loaded lazily from context, so they must not be touched before the
     * fragment is attached.
     */
    private val bgFrameShow by lazy {
        AnimationUtils.loadAnimation(context, R.anim.bg_frame_show)
    }
    private val bgFrameHide by lazy {
        AnimationUtils.loadAnimation(context, R.anim.bg_frame_hide)
    }
    var mSelectedDraftType: DraftType = DraftType.ALL
    /**
     * Fixed rows in display order ALL, LOCAL, CLOUD; the adapter is given this same list instance,
     * so changes to it show up on the next notify.
     */
    val mDraftCategoryList by lazy {
        mutableListOf<DraftCategoryInfo>().apply {
            add(DraftCategoryInfo(DraftType.ALL, getStr(R.string.all_design)))
            add(DraftCategoryInfo(DraftType.LOCAL, getStr(R.string.local_design)))
            add(DraftCategoryInfo(DraftType.CLOUD, getStr(R.string.cloud_design)))
        }
    }

    class DraftCategoryInfo(var draftType: DraftType, var title: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
    }

    override fun initView() {
        mAdapter = object :
            BaseQuickAdapter<DraftCategoryDialog.DraftCategoryInfo, BaseViewHolder>(
                R.layout.item_draft_category,
                mDraftCategoryList
            ) {
            // Runs for every bound row; the colour is picked again each time, so a
            // notifyDataSetChanged after mSelectedDraftType changes is enough to move the
            // highlight.
            override fun convert(holder: BaseViewHolder, item: DraftCategoryInfo) {
                holder.getView<TextView>(R.id.tv_title).apply {
                    text = item.title
                    if (item.draftType == mSelectedDraftType) {
                        setTextColor(getClr(R.color.txt_blue))
                    } else {
                        setTextColor(getClr(R.color.txt_black))
                    }
                }
            }
        }
        binding.rvCategory.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        initListener()
    }


    private fun initListener() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as DraftCategoryInfo
            // The selection is stored and the rows redrawn before the item callback runs; the
            // callback then runs while the hide animation is still playing, before the dialog is
            // gone.
            mSelectedDraftType = item.draftType
            adapter.notifyDataSetChanged()
            dismissByAnimation()
            mOnItemClick?.invoke(item)
        }
        bgFrameHide.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            // The hide animation is what actually ends the dialog; dismissAllowingStateLoss lets
            // this happen even if state has already been saved when the animation finishes.
            override fun onAnimationEnd(animation: Animation?) {
                dismissAllowingStateLoss()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        binding.vFrame.setOnClickListener {
            dismissByAnimation()
        }

    }

    /**
     * Starts the fade-out of the background frame and tells the listener at once, without waiting
     * for the dialog to finish closing.
     */
    fun dismissByAnimation() {
        binding.vFrame.startAnimation(bgFrameHide)
        mDialogShowChangeCallback?.invoke()
    }

    /**
     * The show animation restarts on every resume, including when the user comes back to the
     * screen while the menu is open.
     */
    override fun onResume() {
        super.onResume()
        binding.vFrame.startAnimation(bgFrameShow)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Stops a show animation that is still running, so the frame does not go on animating once
        // the dialog is dismissed.
        if (!bgFrameShow.hasEnded()) {
            bgFrameShow.cancel()
        }
        super.onDismiss(dialog)
    }

    override fun getViewBinding(inflater: LayoutInflater) =
        DialogDraftCategoryBinding.inflate(inflater)


    override fun setAnimations() = R.style.TopCategoryAnim


    override fun setHeight(): Int {
        //当状态栏覆盖decorview的时候，decorview的高度就是屏幕的高度，
        //当decorview从状态栏开始的时候，decorview的高度就是屏幕高度减去状态栏高度
        val decorViewHeight: Int = activity?.window?.decorView?.height ?: 0
        //获取真实屏幕高度
        val screenHeight: Int = getScreenHeight()
        //弹框高度
        var dialogHeight: Int = screenHeight - offsetY
        //当前的decorViewHeight 大于可用屏幕高度 说明，状态栏没有覆盖在当前的decorveiw上
        // 需要将状态栏的高度加上 保证两个界面，在覆盖或则不覆盖的时候，弹框的高度都是一样
        if (decorViewHeight > screenHeight) {
            val statusBarHeight = activity?.let {
                TranslucentUtil.getStatusBarHeight(it)
            } ?: 0
            // Example: screen 2000, offsetY 300 gives 1700; if decorView is 2080 tall and the
            // status bar is 80, the result is 1780.
            dialogHeight += statusBarHeight
        }
        return dialogHeight
    }


    override fun onStart() {
        super.onStart()
        // With TOP gravity, y places the window offsetY pixels below the top of the screen.
        dialog?.window?.attributes?.apply {
            y = offsetY
        }
        // Setting the attributes back onto the window makes it apply the changed y; changing the
        // object alone is not enough.
        dialog?.window?.attributes = dialog?.window?.attributes
    }


    override fun isPassEvent(): Boolean {
        return true
    }

    override fun setGravity() = Gravity.TOP

    fun setOnDialogShowChangeCallback(callback: () -> Unit) {
        this.mDialogShowChangeCallback = callback
    }

    fun setOnItemClick(onItemClick: (DraftCategoryInfo) -> Unit) {
        this.mOnItemClick = onItemClick
    }

    /**
     * A null activity makes this do nothing, so the callback fires only when the dialog is really
     * shown.
     */
    fun show(act: FragmentActivity?) {
        if (act != null) {
            mDialogShowChangeCallback?.invoke()
            show(act.supportFragmentManager, DraftCategoryDialog::class.java.simpleName)
        }
    }
}
