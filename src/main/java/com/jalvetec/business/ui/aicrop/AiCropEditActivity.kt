/*
 * Runs the AI matting editor. An incoming image path is shown locally, uploaded for online
 * matting, and the returned cutout replaces the main bitmap on a StickerView. Bottom menu items
 * open dialogs for background, filter, adjust, beauty and size, and their callbacks store settings
 * in this activity's fields and re-render through updateMainBitmap. Background color and
 * transparency come back over LiveEventBus keys observed in setBgChangeListener. Saving first asks
 * the view model for the remaining cutout count, and the first download after each new matting is
 * charged against the daily quota, with a VIP prompt when that quota is used up.
 */
package com.jalvetec.business.ui.aicrop

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.canvas.render.data.ImageFilterData
import com.jalvetec.business.model.ImageFilterBean
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.base.BasePhotoEditActivity
import com.jalvetec.business.ui.base.BasePhotoEditViewModel
import com.jalvetec.business.ui.common.MenuType
import com.jalvetec.business.ui.dialog.AiCropAdjustParameterDialogFragment
import com.jalvetec.business.ui.dialog.AiCropFilterDialogFragment
import com.jalvetec.business.ui.dialog.BgRecentColorsDialogFragment
import com.jalvetec.business.ui.dialog.ImageUploadDialogFragment
import com.jalvetec.business.ui.dialog.SmartIdentifyDialogFragment
import com.jalvetec.business.ui.dialog.TransparencySettingsDialogFragment
import com.jalvetec.business.ui.dialog.idphoto.BeautySettingFragment
import com.jalvetec.business.ui.fragment.RecentColorFragment
import com.jalvetec.business.ui.materialSelector.ConfirmDialogFragment
import com.jalvetec.business.ui.view.MaterialTypeRecyclerView
import com.jalvetec.business.R
import com.jalvetec.business.ui.vip.VIPCenterActivity
import com.jalvetec.laihuapublic.ext.checkPermissionX
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.ImageUtils
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.jalvetec.laihuapublic.utils.toastS

class AiCropEditActivity : BasePhotoEditActivity() {
    private lateinit var mViewModel: AiCropEditViewModel
    private var mMattingSize: MattingSizeBean? = null
    /**
     * Beauty slider values are kept here so each re-render and each reopened BeautySettingFragment
     * uses the last values; both return to 0 in resetDefalutData.
     */
    private var mSkinWhiteProgress: Int = 0  //美白
    private var mSkinGrindProgress: Int = 0  //磨皮
    /**
     * Order matters here: the view model must exist before initEvent observes its events, and
     * showImage runs last so the first image loads after the listeners are in place.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initViewModel()
        initEvent()
        setBgChangeListener()
        binding.titleBar.setTitle(getStr(R.string.matting_title))
        binding.ivTips.visible()
        binding.ivTips.setOnClickListener {
            showTips()
        }
        // The back arrow asks for confirmation; only the confirm button finishes the activity, and
        // the negative button just closes the dialog.
        binding.titleBar.setLeftIconClickListener {
            ConfirmDialogFragment()
                .setTitle(getStr(R.string.confirm_back_title))
                .setDescription(getStr(R.string.confirm_back_msg), Gravity.CENTER)
                .setOnNegativeClick(getStr(R.string.confirm_back_positive)) { }
                .setOnConfirmClick(getStr(R.string.confirm_back_navigation)) {
                    finish()
                }.show(this)
        }
        showImage(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // When the activity is reused for a new image, the beauty, filter and transparency state
        // from the previous image is cleared before loading; otherwise it would be applied to the
        // new one.
        resetDefalutData()
        showImage(intent)

    }

    private fun showImage(intent: Intent?) {
        // Posted so it runs after layout, when flCanvas has its measured size; initStickerViewSize
        // later scales against these values.
        binding.flCanvas.post {
            mCanvasContainerW = binding.flCanvas.measuredWidth
            mCanvasContainerH = binding.flCanvas.measuredHeight
            // Without read-storage permission the editor closes with a toast. With permission, a
            // missing path extra means nothing is loaded.
            checkPermissionX({
                intent?.getStringExtra("extra_image_path")?.let {
                    resetStickerViewAndMatting(it)
                }
            }, {
                finish()
                toastS("读取文件权限被拒绝")
            }, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    private fun initViewModel() {
        mViewModel =
            ViewModelProvider(this)[AiCropEditViewModel::class.java]
    }

    private fun initEvent() {
        mViewModel.addColorMagnifierEvent.observe(this) {
            addColorMagnifierView()
        }
        mViewModel.removeColorMagnifierEvent.observe(this) {
            removeColorMagnifierView()
        }
        binding.stickerView.setOnItemDoubleTapListener {
            restartCrop()
        }
    }


    /**
     * 重置StickerView和抠图
     */
    fun resetStickerViewAndMatting(imgPath: String) {
        // The local bitmap is shown at once when it decodes. Online matting starts either way and
        // later swaps in the cutout through onCompleteMatting.
        ImageUtils.getImageFromPath(imgPath)?.let {
            mMainBitmap = it
            resetStickerView()
        }
        mattingImgOnline(imgPath)
    }

    /**
     * StickerView宽高
     * @param targetW 目标宽度
     * @param targetH 目标高度
     */
    private fun initStickerViewSize(targetW: Int, targetH: Int) {
        // Fits the target aspect ratio inside the canvas container. For example, with a 1000x1500
        // container and a 600x1200 target, 2.0 > 1.5, so height = 1500 and width = 1500 / 1200 *
        // 600 = 750. An 800x600 target gives 0.75 <= 1.5, so width = 1000 and height = 750.
        var layoutParams = binding.stickerView.layoutParams
        if (targetH * 1f / targetW > mCanvasContainerH * 1f / mCanvasContainerW) {
            layoutParams.height = mCanvasContainerH
            layoutParams.width =
                (layoutParams.height * 1f / targetH * targetW).toInt()
        } else {
            layoutParams.width = mCanvasContainerW
            layoutParams.height = (layoutParams.width * 1f / targetW * targetH).toInt()
        }
        binding.stickerView.layoutParams = layoutParams
    }

    /**
     * 是否需要扣减抠图次数
     */
    private var mCutMattingTime = true
    /**
     * Double-tapping the sticker starts the crop screen again from this activity, with guidelines
     * shown.
     */
    private fun restartCrop() {
        CropImage.activity()
            .setGuidelines(CropImageView.Guidelines.ON)
            .start(this)
    }


    override fun openSaveDialog() {
        // remainCount stays 0 when the request fails or returns no data, so the save dialog still
        // opens and shows zero remaining.
        var remainCount: Int = 0
        mViewModel.cutoutLevelRecordCount().observe(this) {
            if (it.isSuccess() && it.data != null) {
                remainCount = it.data!!.count - it.data!!.usedCount
                showSaveDialog(remainCount)
            } else {
                showSaveDialog(remainCount)
            }
        }
    }
    private fun showSaveDialog(remainCount: Int){
        // Renders the canvas to an ARGB_8888 bitmap for the save preview. Choosing PNG counts as
        // the transparent download; any other format does not.
        createBitmap(Bitmap.Config.ARGB_8888, true).let { bitmap ->
            SavePictureDialogFragment(bitmap, null)
                .apply {
                    this.setType(TYPE_AI_CORP)
                    this.setRemainCount(remainCount)
                    this.setOnDownloadClickListener { strategy ->
                        checkMattingTimes(strategy == Bitmap.CompressFormat.PNG)
                        dismissAllowingStateLoss()
                    }
                }.show(this)
        }
    }

    /**
     * 检查抠图次数
     */
    private fun checkMattingTimes(trans: Boolean) {
        // mCutMattingTime is true after each new matting. The first successful deduction clears
        // it, so repeat downloads of the same result are not charged again. If the deduction fails
        // for a reason other than lack of quota, this method does nothing further and no download
        // happens.
        if (mCutMattingTime) {
            mViewModel.cutoutLevelRecordCalculate(0).observe(this) {
                if (it.isSuccess()) {
                    mCutMattingTime = false
                    downloadImage(trans)
                } else if (it.isLackMatting()) {
                    requestMattingTimes()
                }
            }
        } else {
            downloadImage(trans)
        }
    }

    /**
     * 获取抠图次数
     */
    private fun requestMattingTimes() {
        // Reads the tier counts by position: entry 0 is used as the free count, and entry 1, if
        // present, as the VIP count, which otherwise defaults to 0. VIP users only get a toast.
        // Other users get a dialog that opens VIPCenterActivity with a page-source extra. Null or
        // empty data shows nothing.
        mViewModel.cutoutLevelRecordInfo().observe(this) {
            if (!it.data.isNullOrEmpty()) {
                val originCount = it.data!![0].cutoutTreasure
                var vipCount = 0
                if (it.data!!.size >= 2) {
                    vipCount = it.data!![1].cutoutTreasure
                }
                if (AccountMgr.isVip()) {
                    ToastUtils.show("今日次数已用完！可登录web端抠图宝购买更多次数。")
                } else {
                      ConfirmDialogFragment().setTitle("今日次数已用完").setDescription(
                          "非会员用户单日可免费使用$originCount 次抠图(会员用户单日可使用$vipCount 次), 您今天的次数已经用完，若还需要使用可购买会员"
                      )
                          .setOnNegativeClick("取消") { }
                          .setOnConfirmClick("开通会员") {
                              //跳为Vip页面
                              Intent(this, VIPCenterActivity::class.java).putExtra("extra_from_page_source", "智能抠图").let { intent ->
                                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                      startActivity(intent, null)
                                  } else {
                                      startActivity(intent)
                                  }
                              }
                          }.show(this)
                }
            }
        }
    }

    /**
     * 显示使用说明
     */
    private fun showTips() {
        // These defaults are shown when the request fails or no entry has a matching level name.
        // Unlike requestMattingTimes, counts here are matched by levelName rather than by
        // position.
        var originCount = "3"
        var vipCount = "10"
        mViewModel.cutoutLevelRecordInfo().observe(this) {
            if (it.isSuccess()) {
                if (it.data != null) {
                    for (cutCountBean in it.data!!) {
                        val levelName = cutCountBean.levelName
                        if (levelName == "基础创作版") {
                            originCount = cutCountBean.cutoutTreasure.toString()
                        } else if (levelName == "设计VIP") {
                            vipCount = cutCountBean.cutoutTreasure.toString()
                        }
                    }
                }
            }
            // Builds an HTML description with the two counts wrapped in font color tags between
            // three string resources; the dialog renders it through setDescHtml.
            var buffer = StringBuffer()
                .append(getString(R.string.cutout_level_record_info_1))
                .append("<font color='#38ADCB'>$originCount</font>")
                .append(getString(R.string.cutout_level_record_info_2))
                .append("<font color='#38ADCB'>$vipCount</font>")
                .append(
                    getString(R.string.cutout_level_record_info_3)
                )
            ConfirmDialogFragment().setTitle(getString(R.string.cutout_instruct_title))
                .setDescHtml(buffer).setCancelGone()
                .setOnConfirmClick(getString(R.string.btn_get_it)) { }
                .show(this)
        }
    }

    /**
     * 上传图片抠图
     */
    private fun mattingImgOnline(imgPath: String) {
        // Each new image re-arms the quota deduction, so the first download of its result is
        // charged.
        mCutMattingTime = true
        mViewModel.mattingOnline(imgPath,
            object : BasePhotoEditViewModel.OnMattingOnlineStateChangeListener {
                override fun onUploadFileSuccess(imgUrl: String) {
                }

                // The single progress dialog is shown on start and dismissed on both failure and
                // completion. A failure leaves the locally decoded bitmap on the canvas.
                override fun onStart() {
                    mSmartIdentifyDialog.show(this@AiCropEditActivity)
                }

                override fun onFail() {
                    mSmartIdentifyDialog.dismiss()
                }

                override fun onCompleteMatting(bm: Bitmap) {
                    mSmartIdentifyDialog.dismiss()
                    mMainBitmap = bm
                    resetStickerView()
                }
            })
    }

    /**
     * One dialog instance is reused for every matting request of this activity.
     */
    private val mSmartIdentifyDialog: SmartIdentifyDialogFragment = SmartIdentifyDialogFragment()

    override fun onGetMenuDataList(): ArrayList<MaterialTypeRecyclerView.MaterialTypeBean> {
        return MaterialTypeRecyclerView(this).getAICropMenuList()
    }


    /**
     * Both start at 1 so the ratio in initStickerViewSize stays finite before showImage stores the
     * measured canvas size.
     */
    private var mCanvasContainerW = 1
    private var mCanvasContainerH = 1


    /**
     * Menu titles are matched against localized string resources, so a title that matches none of
     * them does nothing.
     */
    override fun onMenuItemClick(menuTitle: String) {
        if (menuTitle == getStr(R.string.material_type_background)) {
            // The background menu is added into the design_menu container instead of being shown
            // as a dialog; each choice made in it is routed to mattingBgOperationClicks.
            val dialogFragment = MattingBgOperationDialogFragment()
            val data = Bundle()
            data.putSerializable("menu_type", MenuType.MENU_MATTING_BG_SETTING)
            dialogFragment.initData(data)
            dialogFragment.setMattingBgOperationClick {
                mattingBgOperationClicks(it)
            }
            var transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.design_menu, dialogFragment).commitAllowingStateLoss()
        } else if (menuTitle == getStr(R.string.material_type_filter)) {
            AiCropFilterDialogFragment(mImageFileBean)
                .setOnFilterChangeListener {
                    // The filter dialog returns a whole new bean, while the adjust dialog below
                    // only replaces its imageFilterData; both re-render through updateParameter.
                    mImageFileBean = it
                    updateParameter()
                }
                .show(this)
        } else if (menuTitle == getStr(R.string.material_type_adjust)) {

            AiCropAdjustParameterDialogFragment(mImageFileBean.imageFilterData)
                .setOnParameterChangeListener {
                    mImageFileBean.imageFilterData = it
                    updateParameter()
                }
                .show(this)
        } else if (menuTitle == getStr(R.string.material_type_beauty)) {
            // The fragment starts from the stored slider values, and each change is applied live
            // through updateSkinWhite or updateSkinGrind.
            BeautySettingFragment(mSkinWhiteProgress, mSkinGrindProgress)
                .apply {
                    this.setOnBeautyChangeListener(object : BeautySettingFragment.OnBeautyChangeListener {
                        override fun onSkinWhiteChange(progress: Int) {
                            updateSkinWhite(progress)
                        }

                        override fun onSkinGrindChange(progress: Int) {
                            updateSkinGrind(progress)
                        }
                    })
                }
                .show(this)
        } else if (menuTitle == getStr(R.string.material_type_size)) {
            MattingSizeDialogFragment(mMattingSize)
                .setOnSelectSizeListener {
                    // Resizes the sticker view first, then re-adds the bitmap so it fills the new
                    // bounds, and keeps the choice for the next time the dialog opens.
                    initStickerViewSize(it.width, it.height)
                    resetStickerView()
                    mMattingSize = it
                }
                .show(supportFragmentManager, MattingSizeDialogFragment::class.java.simpleName)
        }
    }

    /**
     * Holds the current filter state; resetDefalutData replaces it with a fresh default bean for
     * each new image.
     */
    private var mImageFileBean: ImageFilterBean = ImageFilterBean("", ImageFilterData(), "", "", 0.5f)

    private fun resetDefalutData() {
        mSkinGrindProgress = 0
        mSkinWhiteProgress = 0
        mAlpha = 1f
        mImageFileBean = ImageFilterBean("", ImageFilterData(), "", "", 0.5f)
    }

    /**
     * 重置StickerView
     */
    private fun resetStickerView() {
        // Clears all stickers and re-adds the main bitmap, full and centered. When mMainBitmap is
        // null, the view is left empty.
        binding.stickerView.clear()
        mMainBitmap?.let {
            binding.stickerView.addFullCenterBitImage(it)
        }

    }

    private fun addColorMagnifierView() {
        // Each time the magnifier appears it gets a fresh snapshot of the canvas, so it reflects
        // the current background and filters.
        binding.colorMagnifierView.let {
            it.visibility = View.VISIBLE
            it.setCanvasBitmap(createBitmap(Bitmap.Config.ARGB_8888, true))
            it.invalidate()
        }
    }

    private fun removeColorMagnifierView() {
        binding.colorMagnifierView.visibility = View.GONE
    }

    fun mattingBgOperationClicks(selectedItem: String) {
        // Routes a background sub-menu choice by its localized label. The color dialog starts from
        // the sticker view's current background color, and the transparency dialog starts from
        // mAlpha.
        if (selectedItem == getString(R.string.matting_bg_material)) {
            var transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.design_bottom_sheet, MattingBgMaterialDialogFragment())
                .commitAllowingStateLoss()
        } else if (selectedItem == getString(R.string.matting_bg_color)) {
            BgRecentColorsDialogFragment(1001).setArgs(
                RecentColorFragment.newAiCropBgStateBundle(binding.stickerView.getBgUiColor())
            ).show(supportFragmentManager, "BgRecentColorsDialogFragment")
        } else if (selectedItem == getString(R.string.matting_bg_upload)) {
            ImageUploadDialogFragment(1001)
                .show(supportFragmentManager, "ImageUploadDialogFragment")
        } else if (selectedItem == getString(R.string.matting_bg_transparency)) {
            TransparencySettingsDialogFragment(mAlpha, 1001)
                .show(supportFragmentManager, "TransparencySettingsDialogFragment")
        }
    }

    /**
     * Background opacity from 0 to 1, updated by the transparency event and reset to 1 for each
     * new image.
     */
    private var mAlpha: Float = 1f

    private fun setBgChangeListener() {
        // ai_crop_bg_change is posted by MattingBgMaterialDialogFragment with a color, gradient or
        // image background.
        val bgColorChangeEvent =
            LiveEventBus.get("ai_crop_bg_change", UiColor::class.java)
        bgColorChangeEvent.observe(this) { uiColor: UiColor ->
            binding.stickerView.setBgUiColor(uiColor)
        }
        val transparencyChangeEvent =
            LiveEventBus.get("ai_crop_bg_transparency_change", Float::class.java)
        transparencyChangeEvent.observe(this) { value: Float ->
            mAlpha = value
            // Converts opacity to the 0..255 range, truncating: 0.5 gives 127.
            val alpha = (mAlpha * 255).toInt();

            binding.stickerView.setBackgroundAlpha(alpha);
        }
    }

    /**
     * Every change re-renders from all three stored settings together, so changing one keeps the
     * others applied.
     */
    private fun updateParameter() {
        updateMainBitmap(mSkinWhiteProgress, mSkinGrindProgress, mImageFileBean.imageFilterData)
    }

    private fun updateSkinWhite(progress: Int) {
        mSkinWhiteProgress = progress
        updateMainBitmap(mSkinWhiteProgress, mSkinGrindProgress, mImageFileBean.imageFilterData)
    }

    private fun updateSkinGrind(progress: Int) {
        mSkinGrindProgress = progress
        updateMainBitmap(mSkinWhiteProgress, mSkinGrindProgress, mImageFileBean.imageFilterData)
    }
}

/**
 * This is the same key that showImage reads and AiCropImageActivity writes.
 */
const val EXTRA_IMAGE_PATH = "extra_image_path"
