/*
 * Shows a full-screen translucent dialog for one user draft, with a scaled cover preview and a
 * five-column grid of operation entries. newInstance stores the draft in the arguments, and
 * initView reads it back before wiring the cancel button, the operation grid and the cover.
 * Tapping an operation passes its list index and the draft to the callback registered through
 * setOnItemClick, then dismisses the dialog. The caller must map indexes to actions, since each
 * row holds only an icon, a label and a share media value. A separate share list builds an image
 * URL and hands it with the row's media to ShareHelper.
 */
package com.jalvetec.business.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentShareDesignBinding
import com.jalvetec.business.model.SharePlatformBean
import com.jalvetec.business.model.UserDraftBean
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.ext.getScreenHeight
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuapublic.ext.configLinearRecyclerView
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.loadExactlyImg
import com.jalvetec.laihuapublic.utils.ShareHelper
import com.jalvetec.laihuapublic.view.divider.SpaceItemDecoration
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareDesignDialogFragment : BaseTranslucentDialogFragment<DialogFragmentShareDesignBinding>() {

    /**
     * Set only through setOnItemClick; while it is null, tapping an operation just dismisses the
     * dialog.
     */
    private var mItemClick: ((index: Int, draftBean: UserDraftBean?) -> Unit)? = null

    /**
     * Filled from the arguments in initView, then read by the cover sizing and passed to the
     * operation callback.
     */
    var mUserDraftBean: UserDraftBean? = null

    /**
     * Rows for the share list; the SHARE_MEDIA value of the tapped row is the target handed to
     * ShareHelper.
     */
    private val mShareData = arrayListOf(
        SharePlatformBean(R.mipmap.icon_share_we_chat, "微信", SHARE_MEDIA.WEIXIN),
        SharePlatformBean(R.mipmap.icon_share_we_circle, "朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE),
        SharePlatformBean(R.mipmap.icon_share_qq, "QQ", SHARE_MEDIA.QQ),
        SharePlatformBean(R.mipmap.icon_share_q_zone, "QQ空间", SHARE_MEDIA.QZONE),
        SharePlatformBean(R.mipmap.icon_share_link, "分享链接", SHARE_MEDIA.MORE)
    )

    /**
     * Only the position of a tapped row reaches the callback, so reordering this list changes
     * which action each index means.
     */
    private val mOperateData = arrayListOf(
        SharePlatformBean(R.mipmap.ic_share_edit, "编辑", SHARE_MEDIA.WEIXIN),
        SharePlatformBean(R.mipmap.ic_share_download, "下载", SHARE_MEDIA.WEIXIN_CIRCLE),
        SharePlatformBean(R.mipmap.ic_share_copy, "复制", SHARE_MEDIA.QZONE),
        SharePlatformBean(R.mipmap.ic_share_delete, "删除", SHARE_MEDIA.MORE),
        SharePlatformBean(R.mipmap.ic_share_rename, "重命名", SHARE_MEDIA.MORE)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it sits in onCreate rather
        // than in initView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog)
    }

    override fun setHeight(): Int = getScreenHeight()

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentShareDesignBinding {
        return DialogFragmentShareDesignBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // The cast is non-null, so the arguments must hold a UserDraftBean under this key, as
        // newInstance puts it there.
        mUserDraftBean =
            arguments?.getSerializable("EXTRA_KEY_TEMPLATE") as UserDraftBean
        binding.tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
        initOperateRecyclerView()
        initCoverImage()
    }

    private fun initCoverImage() {
        // Fit the cover inside the container (minus an 80dp inset) keeping the draft's aspect ratio
        binding.flCoverContainer.post {
            // post defers this until layout, so the container's width and height are measured
            // rather than zero.
            val containerWidth = binding.flCoverContainer.width - 80.dp2PxInt
            val containerHeight = binding.flCoverContainer.height - 80.dp2PxInt
            // A missing dimension falls back to 1, so the ratios below never divide by zero.
            val w = mUserDraftBean?.width ?: 1
            val h = mUserDraftBean?.height ?: 1

            val params = binding.ivCover.layoutParams
            val widthRatio = containerWidth / w.toFloat()
            val heightRatio = containerHeight / h.toFloat()

            // The smaller ratio decides which side fills the container. Example: 600x1000 space
            // and a 1080x1920 draft give 0.556 against 0.521, so the height becomes 1000 and the
            // width 1000*1080/1920 = 562.
            if (widthRatio >= heightRatio) {
                params.height = containerHeight
                params.width =
                    (containerHeight * 1.0f * w / h).toInt()
            } else {
                params.width = containerWidth
                params.height =
                    (containerWidth * 1.0f * h / w).toInt()
            }
            binding.ivCover.layoutParams = params

            // The image is requested at the computed size, so it matches the view just resized.
            binding.ivCover.loadExactlyImg(mUserDraftBean?.imgUrl, params.width, params.height)
        }

        // Tapping the space around the cover closes the dialog.
        binding.flCoverContainer.setOnClickListener {
            dismiss()
        }
    }

    private fun initOperateRecyclerView() {
        val rv = binding.rvOperate
        // Five columns match the five operation rows, so they fill one row.
        val gridLayoutManager = GridLayoutManager(rv.context, 5)
        rv.layoutManager = gridLayoutManager
        val mDividerHeight = 8.dp2PxInt
        rv.addItemDecoration(SpaceItemDecoration(mDividerHeight, RecyclerView.VERTICAL))
        val adapter = ShareDialogAdapter()
        rv.adapter = adapter
        adapter.setList(mOperateData)
        // index is the adapter position, which equals the position in mOperateData.
        adapter.setOnItemClickListener { _, _, index ->
            mItemClick?.invoke(index, mUserDraftBean)
            dismiss()
        }
    }

    private fun initShareRecyclerView() {
        val rv = binding.rvShare
        rv.configLinearRecyclerView(
            android.R.color.transparent,
            16.dp2PxInt,
            0, 0, drawLastItem = false, isVertical = false
        )
        val adapter = ShareDialogAdapter()
        rv.adapter = adapter
        adapter.setList(mShareData)
        adapter.setOnItemClickListener { _, _, index ->
            activity?.let {
                // A row without a share media value ends the click without dismissing.
                val shareMedia = adapter.getItem(index).sharePlatform ?: return@setOnItemClickListener
                var path = arguments?.getString("param_template_image")
                // A path not starting with http is treated as relative and gets the resource base
                // URL in front.
                if (path?.startsWith("http") != true) {
                    path = UrlHelper.getResourceUrl() + path
                }
                ShareHelper(it).shareImageByUrl(path, shareMedia)
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setOnItemClick(onClick: (Int, UserDraftBean?) -> Unit): ShareDesignDialogFragment {
        mItemClick = onClick
        return this
    }

    companion object {
        fun newInstance(draftBean: UserDraftBean): ShareDesignDialogFragment {
            val fragment = ShareDesignDialogFragment()
            val arg = Bundle()
            arg.putSerializable(EXTRA_KEY_TEMPLATE, draftBean)
            fragment.arguments = arg
            return fragment
        }

        /**
         * initView reads the same key, written there as the literal string.
         */
        private const val EXTRA_KEY_TEMPLATE = "EXTRA_KEY_TEMPLATE"
    }

    override fun isTranslucent(): Boolean {
        return true
    }

    /**
     * Binds a name and an icon for each row, and both lists use it.
     */
    private class ShareDialogAdapter :
        BaseQuickAdapter<SharePlatformBean, BaseViewHolder>(R.layout.item_share_dialog) {
        override fun convert(holder: BaseViewHolder, item: SharePlatformBean) {
            holder.setText(R.id.tv_platform_name, item.platformName)
            holder.setImageResource(R.id.iv_platform_icon, item.platformIcon)
        }
    }
}
