/*
 * Lists four share platforms horizontally; tapping one shares the template from the arguments to
 * that platform, records one tracking event and closes the dialog. Dynamic templates with a video
 * URL share a link card using the cover as its picture, and all others share the cover image.
 * Relative paths from the arguments or the template are completed with the resource base URL
 * before sharing.
 */
package com.jalvetec.business.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentShareBinding
import com.jalvetec.business.model.DesignTemplate
import com.jalvetec.business.model.SharePlatformBean
import com.jalvetec.business.ui.template.TemplateUseDialog
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuapublic.entity.SensorInfo.Share
import com.jalvetec.laihuapublic.ext.configLinearRecyclerView
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.ShareHelper
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 模板分享弹窗。参数与 TemplateUseDialog 的 arguments 相同：[TemplateUseDialog.PARAM_DESIGN_TEMPLATE]、
 * [TemplateUseDialog.PARAM_IS_DYNAMIC_TEMPLATE]、可选的 [TemplateUseDialog.PARAM_TEMPLATE_IMAGE]。
 */
class ShareDialogFragment : BaseTranslucentDialogFragment<DialogFragmentShareBinding>() {

    /**
     * List order is display order; platformName is also the tracking label.
     */
    private val mShareData = arrayListOf(
        SharePlatformBean(R.mipmap.icon_share_we_chat, "微信", SHARE_MEDIA.WEIXIN),
        SharePlatformBean(R.mipmap.icon_share_we_circle, "朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE),
        SharePlatformBean(R.mipmap.icon_share_qq, "QQ", SHARE_MEDIA.QQ),
        SharePlatformBean(R.mipmap.icon_share_q_zone, "QQ空间", SHARE_MEDIA.QZONE)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because a dialog style must be set before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FloatingScreenDialog)
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentShareBinding {
        return DialogFragmentShareBinding.inflate(layoutInflater)
    }

    override fun isTranslucent() = true

    override fun initView() {
        val designTemplate = arguments?.getParcelable<DesignTemplate>(TemplateUseDialog.PARAM_DESIGN_TEMPLATE)
        // A missing flag or missing arguments both mean a static template.
        val isDynamic = arguments?.getBoolean(TemplateUseDialog.PARAM_IS_DYNAMIC_TEMPLATE) ?: false
        binding.tvCancel.setOnClickListener {
            // Allowing state loss avoids an exception when the state has already been saved.
            dismissAllowingStateLoss()
        }
        binding.rvShare.configLinearRecyclerView(
            android.R.color.transparent,
            16.dp2PxInt,
            0, 0, drawLastItem = false, isVertical = false
        )
        val adapter = ShareDialogAdapter()
        binding.rvShare.adapter = adapter
        adapter.setList(mShareData)
        // If the activity, template or platform is missing, the tap does nothing and the dialog
        // stays open.
        adapter.setOnItemClickListener { _, _, index ->
            val act = activity ?: return@setOnItemClickListener
            val template = designTemplate ?: return@setOnItemClickListener
            val item = adapter.getItem(index)
            val shareMedia = item.sharePlatform ?: return@setOnItemClickListener
            shareTemplate(act, template, isDynamic, shareMedia, item.platformName)
            // Closes only after the share has been started.
            dismissAllowingStateLoss()
        }
    }

    /**
     * 静态模板分享封面图；动态模板分享视频链接卡片，封面作为卡片图。
     */
    private fun shareTemplate(
        act: Activity,
        template: DesignTemplate,
        isDynamic: Boolean,
        shareMedia: SHARE_MEDIA,
        platName: String
    ) {
        // An explicit template image overrides thumbnailUrl as the cover.
        val cover = fullUrl(arguments?.getString(TemplateUseDialog.PARAM_TEMPLATE_IMAGE) ?: template.thumbnailUrl)
        val share = Share(platName, "模板分享")
        // The dynamic flag alone is not enough: an empty videoUrl falls back to sharing the image.
        if (isDynamic && template.videoUrl.isNotEmpty()) {
            ShareHelper(act).shareUrl(
                fullUrl(template.videoUrl),
                getString(R.string.share_link_title),
                template.title ?: "",
                cover,
                shareMedia
            )
            // Records the kind of share for the tracking event sent below.
            share.shapeType = "链接"
        } else {
            ShareHelper(act).shareImageByUrl(cover, shareMedia)
            share.shapeType = "图片"
        }
        // Sent once per tap, whichever branch ran.
        SensorsTrackUtils.laiivaShare(share)
    }

    /**
     * A path not starting with "http" is relative and gets the resource base URL.
     */
    private fun fullUrl(path: String?): String {
        // "/a.png" gets the base URL in front, null yields the base URL alone, and a path starting
        // with "https" is returned unchanged.
        return if (path?.startsWith("http") == true) path else UrlHelper.getResourceUrl() + (path ?: "")
    }

    private class ShareDialogAdapter :
        BaseQuickAdapter<SharePlatformBean, BaseViewHolder>(R.layout.item_share_dialog) {
        override fun convert(holder: BaseViewHolder, item: SharePlatformBean) {
            holder.setText(R.id.tv_platform_name, item.platformName)
            holder.setImageResource(R.id.iv_platform_icon, item.platformIcon)
        }
    }
}
