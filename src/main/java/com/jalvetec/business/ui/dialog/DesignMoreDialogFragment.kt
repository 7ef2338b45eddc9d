/*
 * Shows a full-screen dialog with a user's design draft: a scaled cover image, an optional row of
 * social share targets, and a grid of operation entries. newInstance puts the draft into the
 * fragment arguments, and initView reads it back. It then builds both lists and picks which rows
 * to show by whether the draft came from local storage, then sizes the cover. A share tap builds
 * an H5 link from the draft and hands it to ShareHelper or the clipboard. An operation tap passes
 * its label and the draft to the callback from setOnItemClick, which is read at tap time. Every
 * share or operation tap, and a cover tap, closes the dialog.
 */
package com.jalvetec.business.ui.dialog

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentShareDesignBinding
import com.jalvetec.business.model.SharePlatformBean
import com.jalvetec.business.model.UserDraftBean
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.ext.AppUtils
import com.jalvetec.laihuacommon.ext.getScreenHeight
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuapublic.entity.SensorInfo.Share
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.loadExactlyImg
import com.jalvetec.laihuapublic.ext.configLinearRecyclerView
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.ShareHelper
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.jalvetec.laihuapublic.view.divider.SpaceItemDecoration
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.bean.SHARE_MEDIA.MORE
import com.umeng.socialize.bean.SHARE_MEDIA.QQ
import com.umeng.socialize.bean.SHARE_MEDIA.QZONE
import com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN
import com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE

class DesignMoreDialogFragment:BaseTranslucentDialogFragment<DialogFragmentShareDesignBinding>() {
    companion object {
        @JvmStatic
        private val EXTRA_KEY_TEMPLATE = "EXTRA_KEY_TEMPLATE"


        /**
         * The draft goes into the arguments Bundle under EXTRA_KEY_TEMPLATE, so Android can
         * restore it when it recreates the fragment; initView is the only reader.
         */
        fun newInstance(draftBean: UserDraftBean): DesignMoreDialogFragment {
            return DesignMoreDialogFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable(EXTRA_KEY_TEMPLATE, draftBean)
                arguments = bundle
            }
        }
    }

    /**
     * The height is the full screen height, which matches the FullScreenDialog style set in
     * onCreate.
     */
    override fun setHeight(): Int {
        return getScreenHeight()
    }

    /**
     * Each index in these lists matches the adapter position of the same entry, because the
     * operate click listener looks entries up with get(pos).
     */
    private var mShareData: ArrayList<SharePlatformBean>? = null
    private var mOperateData: ArrayList<SharePlatformBean>? = null
    /**
     * This callback receives the shown label text, not a DraftMoreOpt value, so callers tell
     * entries apart by comparing it with string resources.
     */
    private var mItemClick: ((String,UserDraftBean?) -> Unit)? = null

    /**
     * Stays null until initView reads it from the arguments.
     */
    var mUserDraftBean: UserDraftBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
    }


    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentShareDesignBinding {
        return DialogFragmentShareDesignBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // The dialog must be created through newInstance, so that this key holds a UserDraftBean.
        mUserDraftBean = arguments?.getSerializable(EXTRA_KEY_TEMPLATE) as UserDraftBean
        binding.tvCancel.setOnClickListener {
            val view = it
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mShareData = arrayListOf(
            SharePlatformBean(R.mipmap.icon_share_we_chat, getString(R.string.share_we_chat), WEIXIN),
            SharePlatformBean(
                R.mipmap.icon_share_we_circle,
                getString(R.string.share_we_circle),
                WEIXIN_CIRCLE
            ),
            SharePlatformBean(R.mipmap.icon_share_qq, getString(R.string.share_qq), QQ),
            SharePlatformBean(R.mipmap.icon_share_q_zone, getString(R.string.share_q_zone), QZONE)
        )
        // Local drafts skip initShareRecyclerView, so rvShare, viewBg and tvDialogTitle keep their
        // layout-defined visibility, and the link entry is left out (five operations).
        if (mUserDraftBean?.isFromDB == true) {/** 数据源为本地草稿，无需展示分享 */
            mOperateData = arrayListOf(
                SharePlatformBean(R.mipmap.ic_share_download, getString(R.string.share_download), MORE),
                SharePlatformBean(R.mipmap.ic_share_edit, getString(R.string.share_edit), MORE),
                SharePlatformBean(R.mipmap.ic_share_copy, getString(R.string.share_copy), MORE),
                SharePlatformBean(R.mipmap.ic_share_delete, getString(R.string.share_delete), MORE),
                SharePlatformBean(R.mipmap.ic_share_rename, getString(R.string.share_rename), MORE)
            )
        } else {/** 数据源为服务器 */
            // Server drafts show the share row and get the link entry in third position, giving
            // six operations.
            initShareRecyclerView()
            mOperateData = arrayListOf(
                SharePlatformBean(R.mipmap.ic_share_download, getString(R.string.share_download), MORE),
                SharePlatformBean(R.mipmap.ic_share_edit, getString(R.string.share_edit), MORE),
                SharePlatformBean(R.mipmap.icon_share_link, getString(R.string.share_link), MORE),
                SharePlatformBean(R.mipmap.ic_share_copy, getString(R.string.share_copy), MORE),
                SharePlatformBean(R.mipmap.ic_share_delete, getString(R.string.share_delete), MORE),
                SharePlatformBean(R.mipmap.ic_share_rename, getString(R.string.share_rename), MORE)
            )
        }
        // This must run after mOperateData is assigned, because the adapter is filled from it.
        initOperateRecyclerView()
        initCoverImage()
    }

    private fun initCoverImage() {
        // post delays the sizing until the container has been measured; before layout its width
        // and height read as 0.
        binding.flCoverContainer.post {
            val coverWidth = binding.flCoverContainer.width - 80.dp2PxInt/*宽度左右各40的边距*/
            val coverHeight = binding.flCoverContainer.height - 80.dp2PxInt/*高度上下各40的边距*/
            // A missing size falls back to 1, so the cover is treated as square rather than
            // dividing by null.
            val coverImgWidth: Int = mUserDraftBean?.width ?: 1
            val coverImgHeight: Int = mUserDraftBean?.height ?: 1

            val lp = binding.ivCover.layoutParams
            // The image is fitted inside the container minus 40dp margins, keeping its aspect
            // ratio. Example: a 600x800 area and a 1080x1920 image give 600/1080≈0.56 ≥
            // 800/1920≈0.42, so the height limits: height 800, width 800*1080/1920=450.
            if (1f * coverWidth / coverImgWidth >= 1f * coverHeight / coverImgHeight) {
                lp.height = coverHeight
                lp.width = (1f * coverHeight * coverImgWidth / coverImgHeight).toInt()
            } else {
                lp.width = coverWidth
                lp.height = (1f * coverWidth * coverImgHeight / coverImgWidth).toInt()
            }

            binding.ivCover.layoutParams = lp
            binding.ivCover.loadExactlyImg(mUserDraftBean?.imgUrl, lp.width, lp.height)
        }
        // Tapping the area around the cover closes the dialog.
        binding.flCoverContainer.setOnClickListener {
            val view = it
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun initOperateRecyclerView() {
        binding.rvOperate.apply {
            // Six columns, so the six server-draft entries fill one row and the five local ones
            // leave a gap.
            layoutManager = GridLayoutManager(context, 6)
            addItemDecoration(SpaceItemDecoration(5.dp2PxInt, 1))
        }
        val adapter = ShareDialogAdapter()
        binding.rvOperate.adapter = adapter
        adapter.setList(mOperateData)
        // Every operation entry carries MORE, so only the label identifies it. The dialog closes
        // after any tap, whether or not a callback is set.
        adapter.setOnItemClickListener { _, _, pos ->
            mOperateData?.get(pos)?.let { info ->
                mItemClick?.invoke(info.platformName,mUserDraftBean)
                // Only the link entry is tracked here; what the link action does is left to the
                // callback.
                if (info.platformName == getString(R.string.share_link)) {
                    SensorsTrackUtils.laiivaShare(Share(getString(R.string.share_link), "我的设计页分享", "链接"))
                }
            }
            dismiss()
        }
    }


    private fun initShareRecyclerView() {
        binding.rvShare.visible()
        binding.viewBg.gone()
        binding.tvDialogTitle.visible()
        binding.rvShare.configLinearRecyclerView(android.R.color.transparent, 16.dp2PxInt, 0, 0, false, false)
        val adapter = ShareDialogAdapter()
        binding.rvShare.adapter = adapter
        adapter.setList(mShareData)
        // Sharing only starts when the fragment has an activity, the item has a platform and the
        // draft is loaded; otherwise the tap does nothing and the dialog stays open.
        adapter.setOnItemClickListener { _, _, pos ->
            activity?.let { act ->
                val item = adapter.getItem(pos)
                item.sharePlatform?.let { sharePlatform ->
                    mUserDraftBean?.let { template ->
                        shareDesign(act, template, sharePlatform,item.platformName)
                    }
                }
            }
        }
    }


    private fun shareDesign(
        act: Activity,
        template: UserDraftBean,
        shareMedia: SHARE_MEDIA,
        platName: String
    ) {
        // The link is built by string concatenation; only the title is URI-encoded, and url, id
        // and userId are appended as they are.
        val shareUrl =
            UrlHelper.getShareAgreementsUrl() + "json=" + template.url + "&type=1&title=" + Uri.encode(template.title) + "&did=" + template.id + "&uid=" + template.userId//分享链接h5
        // MORE copies the link to the clipboard and shows a toast instead of opening a share
        // target.
        if (shareMedia == MORE){
            AppUtils.copyTextToClipboard(context, shareUrl)
            ToastUtils.show(getStr(R.string.share_copy_to_clipboard))
        }else {
            val imgUrl = template.thumbnailUrl
            val desc = template.title ?: ""//分享文案描述
            // Thumbnail paths that do not start with "http" (which also covers https) are treated
            // as relative and prefixed with the resource base URL.
            val thumbnailUrl =
                if (imgUrl?.startsWith("http") == true) imgUrl else UrlHelper.getResourceUrl() + imgUrl//分享封面
            val title = "我的设计页分享"
            val share = Share(platName, title)
            // Type 0 drafts share only the thumbnail image; every other type shares a link card
            // with the link, description and thumbnail. shapeType records which one for the
            // tracking event.
            if (template.type == 0) {
                ShareHelper(act).shareImageByUrl(thumbnailUrl, shareMedia)
                share.shapeType = "图片"
            } else {
                ShareHelper(act).shareUrl(
                    shareUrl,
                    getString(R.string.share_link_title),
                    desc,
                    thumbnailUrl,
                    shareMedia
                )
                share.shapeType = "链接"
            }
            SensorsTrackUtils.laiivaShare(share)
        }
        // Runs after either branch; the state-loss variant avoids a failure if the activity state
        // was already saved.
        dismissAllowingStateLoss()
    }

    /**
     * Returns the dialog itself, so calls can be chained, as in newInstance(draft).setOnItemClick
     * { ... }.show(act).
     */
    fun setOnItemClick(onClick: (String,UserDraftBean?) -> Unit): DesignMoreDialogFragment {
        this.mItemClick = onClick
        return this
    }

    /**
     * Both rows use this adapter, binding each entry's label and icon resource.
     */
    private class ShareDialogAdapter : BaseQuickAdapter<SharePlatformBean, BaseViewHolder>(R.layout.item_share_dialog) {

        override fun convert(holder: BaseViewHolder, item: SharePlatformBean) {
            holder.setText(R.id.tv_platform_name, item.platformName)
            holder.setImageResource(R.id.iv_platform_icon, item.platformIcon)
        }

    }

    /**
     * The class simple name serves as the fragment tag.
     */
    fun show(act: FragmentActivity) {
        val dialogTag = DesignMoreDialogFragment::class.java.simpleName
        show(act.supportFragmentManager, dialogTag)
    }

    override fun isTranslucent(): Boolean {
        return true
    }

    enum class DraftMoreOpt {
        EDIT, DOWNLOAD, COPY, DELETE, RENAME
    }
}
