/*
 * Shows a top-anchored, two-level category picker: a left list of parent categories and a right
 * list of the chosen parent's children. initView reads the category list and the preselected
 * parent and child ids from the arguments, then wires both adapters so that tapping a parent
 * rebuilds the child list and tapping a child reports it through categoryListener. Reporting a
 * child starts the hide animation on vFrame, and the end of that animation dismisses the dialog.
 * offsetY is read by both setHeight and onStart, so the window starts that far below the top and
 * fills the rest of the screen.
 */
package com.jalvetec.business.ui.template

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogTopCategoryBinding
import com.jalvetec.business.model.CategoryBean
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.base.helper.TranslucentUtil
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getScreenHeight

class TopCategoryDialog : BaseTranslucentDialogFragment<DialogTopCategoryBinding>() {

    companion object {
        const val PARAM_CATEGORY_LIST = "param_category_list"
    }

    /**
     * Set first from the "param_category_id" argument and then by child taps; each child row whose
     * id equals it gets the highlight text colour.
     */
    private var currentSubCategoryId: String? = null
    /**
     * Set first from the "param_category_pid" argument and then by parent taps; each parent row
     * whose id equals it gets the layered background instead of white.
     */
    private var currentCategoryId: String? = null
    private val bgFrameShow by lazy {
        AnimationUtils.loadAnimation(context, R.anim.bg_frame_show)
    }
    private val bgFrameHide by lazy {
        AnimationUtils.loadAnimation(context, R.anim.bg_frame_hide)
    }
    var categoryListener: OnCategoryListener? = null
    /**
     * Defaults to 55dp in pixels; it must be set before the dialog starts, because onStart and
     * setHeight read it then.
     */
    var offsetY = 55.dp2px()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog)
    }

    override fun initView() {
        val categoryList = arguments?.getParcelableArrayList<CategoryBean>(PARAM_CATEGORY_LIST)
        currentCategoryId = arguments?.getString("param_category_pid")
        currentSubCategoryId = arguments?.getString("param_category_id")
        binding.rvCategory.layoutManager = LinearLayoutManager(context)
        binding.rvSubCategory.layoutManager = LinearLayoutManager(context)
        val categoryAdapter = object : BaseQuickAdapter<CategoryBean, BaseViewHolder>(
            R.layout.item_top_category,
            categoryList
        ) {
            override fun convert(holder: BaseViewHolder, item: CategoryBean) {
                if (currentCategoryId == item.id) {
                    holder.setBackgroundResource(
                        R.id.tv_category,
                        R.drawable.layer_category_item_bg
                    )
                } else {
                    holder.setBackgroundColor(
                        R.id.tv_category,
                        Color.WHITE
                    )
                }
                holder.setText(R.id.tv_category, item.name)
            }
        }
        binding.rvCategory.adapter = categoryAdapter
        // At open, the child list is filled only when a parent matches currentCategoryId and has
        // children; otherwise the right list starts empty.
        var subCategoryList = mutableListOf<CategoryBean>()
        if (!categoryList.isNullOrEmpty()) {
            for (item in categoryList) {
                if (item.id == currentCategoryId && !item.items.isNullOrEmpty()) {
                    // The "全部" entry carries the parent's own id and keeps the parent's name in
                    // realName, so picking it stands for the whole parent.
                    subCategoryList.add(
                        CategoryBean(
                            id = item.id, name = "全部",
                            realName = item.name
                        )
                    )
                    subCategoryList.addAll(item.items!!)
                }
            }
        }
        val subAdapter = object : BaseQuickAdapter<CategoryBean, BaseViewHolder>(
            R.layout.item_top_sub_category,
            subCategoryList.toMutableList()
        ) {
            override fun convert(holder: BaseViewHolder, item: CategoryBean) {
                if (currentSubCategoryId == item.id) {
                    holder.setTextColor(
                        R.id.tv_sub_category,
                        Color.parseColor("#38ADCB")
                    )
                } else {
                    holder.setTextColor(
                        R.id.tv_sub_category,
                        Color.parseColor("#333333")
                    )
                }
                holder.setText(R.id.tv_sub_category, item.name)
            }
        }
        binding.rvSubCategory.adapter = subAdapter

        // Tapping a parent does not report or dismiss anything; it only moves the highlight and
        // swaps the child list.
        categoryAdapter.setOnItemClickListener { _, _, pos ->
            val item = categoryAdapter.getItem(pos)
            currentCategoryId = item.id
            // A full refresh is needed because both the old and the new highlighted rows must
            // redraw.
            categoryAdapter.notifyDataSetChanged()
            subCategoryList = mutableListOf()
            // Here the "全部" entry is added even when the parent has no children, so the right list
            // always has at least one row after a tap.
            subCategoryList.add(
                CategoryBean(
                    id = currentCategoryId, name = "全部",
                    realName = item.name
                )
            )
            if (!item.items.isNullOrEmpty()) {
                subCategoryList.addAll(item.items!!)
            }
            subAdapter.setNewInstance(subCategoryList)
        }

        subAdapter.setOnItemClickListener { _, _, pos ->
            binding.vFrame.startAnimation(bgFrameHide)
            val item = subAdapter.getItem(pos)
            currentSubCategoryId = item.id
            // The "全部" entry is renamed in place to the parent's name, so the listener receives a
            // readable name rather than the placeholder.
            if ("全部" == item.name) {
                item.name = item.realName
            }
            categoryListener?.onCategorySelected(item)
        }

        bgFrameHide.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // The state-loss variant lets the dismissal go through even if it fires after the
                // host has saved its state.
                dismissAllowingStateLoss()
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })

        // Tapping the frame closes the dialog through the same hide animation, without reporting
        // any category.
        binding.vFrame.setOnClickListener {
            dismissByAnimation()
        }

    }

    fun dismissByAnimation() {
        binding.vFrame.startAnimation(bgFrameHide)
    }


    override fun getViewBinding(inflater: LayoutInflater): DialogTopCategoryBinding {
        return DialogTopCategoryBinding.inflate(inflater)
    }

    override fun onResume() {
        super.onResume()
        // The show animation replays each time the dialog resumes, not only when it is first
        // shown.
        binding.vFrame.startAnimation(bgFrameShow)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // A show animation still running is cancelled so it does not keep playing during
        // dismissal.
        if (!bgFrameShow.hasEnded()) {
            bgFrameShow.cancel()
        }
        super.onDismiss(dialog)
        // The listener hears about the dismissal only after the base class has handled it,
        // whatever the cause of the dismissal.
        categoryListener?.onDismiss()
    }

    override fun setAnimations(): Int {
        return R.style.TopCategoryAnim
    }

    override fun setHeight(): Int {
        // Example: with a screen height of 2000, offsetY of 165 and a decor view 2080 tall with an
        // 80 px status bar, the height is 2000 - 165 + 80 = 1915. If the decor view is not laid
        // out yet, it reads 0 and no status bar height is added.
        var statusHeight = 0
        val activity = activity
        var rootViewHeight = activity?.window?.decorView?.height ?: 0
        val screenHeight = getScreenHeight()
        // 根视图高度大于屏幕高度时，加上状态栏的高度
        if (rootViewHeight > screenHeight) {
            activity?.let {
                statusHeight = TranslucentUtil.getStatusBarHeight(it)
            }
        }
        return screenHeight - offsetY + statusHeight
    }

    override fun onStart() {
        super.onStart()
        // 获取 Window 属性
        val wl = dialog?.window?.attributes
        // With the top gravity from setGravity, this y value pushes the window down by offsetY.
        wl?.y = offsetY
        // 重新设置 Window 属性
        dialog?.window?.attributes = wl
    }

    override fun isPassEvent(): Boolean {
        return true
    }

    override fun setGravity(): Int {
        return Gravity.TOP
    }

    interface OnCategoryListener {

        //选中的分类
        fun onCategorySelected(category: CategoryBean)

        //弹窗消失
        fun onDismiss()
    }
}
