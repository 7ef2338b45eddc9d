/*
 * Shows a photo named by an intent path in a sticker view that is sized to the chosen ID photo's
 * aspect ratio, then hands the path to the view model for online matting and swaps in the cut-out
 * bitmap when it completes. mMainBitmap is the shared source image: initial load, matting and
 * gallery picks set it, resetStickerView redraws from it, and beauty filtering reads it without
 * writing back. A horizontal menu opens dialogs for background color, skin whitening and
 * smoothing, and size changes. Saving first renders the view for a preview dialog, then records
 * one cutout use with the view model and writes the image to the gallery only if that call
 * succeeds; otherwise it fetches quota info and prompts.
 */
package com.jalvetec.business.ui.idphoto

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.canvas.render.data.ImageFilterData
import com.jalvetec.business.databinding.ActivityIdPhotoEditBinding
import com.jalvetec.business.model.CutoutBean
import com.jalvetec.business.model.IdPhotoSizeInfo
import com.jalvetec.business.rs.filters.FilterProcess
import com.jalvetec.business.rs.filters.RsFilterParametersBuild
import com.jalvetec.business.ui.adapter.MaterialOperationTypeAdapter
import com.jalvetec.business.ui.aicrop.SavePictureDialogFragment
import com.jalvetec.business.ui.aicrop.TYPE_ID_PHOTO
import com.jalvetec.business.ui.base.BasePhotoEditViewModel
import com.jalvetec.business.ui.dialog.SmartIdentifyDialogFragment
import com.jalvetec.business.ui.dialog.idphoto.AdjustSizeFragment
import com.jalvetec.business.ui.dialog.idphoto.BeautySettingFragment
import com.jalvetec.business.ui.dialog.idphoto.ChangeBgColorFragment
import com.jalvetec.business.ui.guide.GuideViewManager
import com.jalvetec.business.ui.materialSelector.ConfirmDialogFragment
import com.jalvetec.business.ui.view.MaterialTypeRecyclerView
import com.jalvetec.business.ui.vip.VIPCenterActivity
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.base.BaseActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.jalvetec.laihuapublic.ext.checkPermissionX
import com.jalvetec.laihuapublic.ext.chooseFromGallery
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.requestPermissionX
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.ImageUtils
import com.jalvetec.laihuapublic.utils.MediaUtils
import com.jalvetec.laihuapublic.utils.StringUtils
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.jalvetec.laihuapublic.utils.toastS
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * initView reads these keys as literal strings rather than through the constants, so changing a
 * value here means changing those literals too.
 */
const val EXTRA_IMAGE_PATH = "extra_image_path"
const val EXTRA_SIZE_INFO = "extra_size_info"

class IdPhotoEditActivity : BaseActivity<ActivityIdPhotoEditBinding>() {
    private var mIdPhotoSizeInfo: IdPhotoSizeInfo? = null

    override fun getViewBinding() = ActivityIdPhotoEditBinding.inflate(layoutInflater)
    private var filterProcess: FilterProcess? = null
    /**
     * Held around each full initialContext, updateImage and releaseContext cycle, so two quick
     * slider changes cannot interleave calls on the one shared filterProcess.
     */
    private val filterMutex = Mutex()


    private val mViewModel: IdPhotoSizeViewModel by viewModel()

    /**
     * Replaced with the container's measured size inside the post in initView, before
     * initStickerViewSize first uses them.
     */
    private var mCanvasContainerW = 1
    private var mCanvasContainerH = 1
    /**
     * The bitmap before any beauty filtering; filter output goes only to the sticker view, so each
     * slider change filters this source again instead of stacking effects.
     */
    private var mMainBitmap: Bitmap? = null
    private val mSmartIdentifyDialog = SmartIdentifyDialogFragment()

    /**
     * Kept so each filter run applies both values together and BeautySettingFragment reopens at
     * the last setting; onActivityResult sets both back to 0 for a new image.
     */
    private var mSkinWhiteProgress = 0
    private var mSkinGrindProgress = 0


    override fun initView(savedInstanceState: Bundle?) {
        intent.getSerializableExtra("extra_size_info")?.let {
            mIdPhotoSizeInfo = it as IdPhotoSizeInfo
        }
        mIdPhotoSizeInfo?.let {
            binding.tvSizeInfo.visible()
            binding.tvSizeInfo.text = "${it.size} | ${it.width}*${it.height}px"
            binding.titleBar.setTitle(it.title)
        }

        initListener()

        binding.stickerView.setEnableOpt(false)

        // Runs after layout so the measured size is real; the sticker view is resized before any
        // image is added, and the image load only starts once read permission is granted, while
        // denial closes the screen.
        binding.flCanvas.post {
            mCanvasContainerW = binding.flCanvas.measuredWidth
            mCanvasContainerH = binding.flCanvas.measuredHeight

            mIdPhotoSizeInfo?.let {
                initStickerViewSize(it.width, it.height)
            }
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

    /**
     * The local decode shows the photo at once, and mattingImgOnline later replaces it; if
     * decoding returns null the previous bitmap stays shown, but matting still starts.
     */
    fun resetStickerViewAndMatting(imgPath: String) {
        ImageUtils.getImageFromPath(imgPath)?.let {
            mMainBitmap = it
            resetStickerView()
        }
        mattingImgOnline(imgPath)
    }

    private fun initListener() {
        binding.titleBar.setRightIconClickListener {
            openSaveDialog()
        }
        binding.titleBar.setLeftIconClickListener {
            ConfirmDialogFragment()
                .setTitle(getStr(R.string.confirm_exist))
                .setDescription(getStr(R.string.id_photo_edit_exist_hint), Gravity.CENTER)
                .setOnNegativeClick("继续编辑") {}
                .setOnConfirmClick("退出编辑") { finish() }
                .show(this)
        }

        binding.stickerView.setOnItemDoubleTapListener {
            openGallery()
        }
    }

    override fun initData() {
        initMenuTools()
    }

    /**
     * onStart shows the progress dialog; onFail only dismisses it, so the unmatted image stays in
     * place; the uploaded URL is not used here.
     */
    private fun mattingImgOnline(imgPath: String) {
        mViewModel.mattingOnline(imgPath,
            object : BasePhotoEditViewModel.OnMattingOnlineStateChangeListener {
                override fun onStart() {
                    mSmartIdentifyDialog.show(this@IdPhotoEditActivity)
                }

                override fun onFail() {
                    mSmartIdentifyDialog.dismiss()
                }

                override fun onUploadFileSuccess(imgUrl: String) {
                }

                override fun onCompleteMatting(bm: Bitmap) {
                    mSmartIdentifyDialog.dismiss()
                    mMainBitmap = bm
                    resetStickerView()
                }
            })
    }

    // Fits the sticker view into the canvas container while keeping the target aspect ratio
    private fun initStickerViewSize(targetW: Int, targetH: Int) {
        val lp = binding.stickerView.layoutParams
        // Example: a 295x413 target gives rateH 1.4; a 1080x1200 container gives rateC about 1.11,
        // so the height fills 1200 and the width becomes 1200 / 413 * 295, about 857.1, truncated
        // to 857.
        val rateH = targetH * 1.0f / targetW
        val rateC = mCanvasContainerH * 1.0f / mCanvasContainerW

        if (rateH > rateC) {
            lp.height = mCanvasContainerH
            lp.width = (lp.height * 1.0f / targetH * targetW).toInt()
        } else {
            lp.width = mCanvasContainerW
            lp.height = (lp.width * 1.0f / targetW * targetH).toInt()
        }
        binding.stickerView.layoutParams = lp
    }

    private fun initMenuTools() {
        val adapter = MaterialOperationTypeAdapter(onGetMenuDataList())
        val llm = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvMenuTools.layoutManager = llm
        binding.rvMenuTools.adapter = adapter
        // Selection and the view's own click handling happen before the menu action, and all three
        // key off the item's display text.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectItem(position)
            binding.rvMenuTools.onClick(adapter.getItem(position).materialTypeText)
            onMenuItemClick(adapter.getItem(position).materialTypeText)
        }
        GuideViewManager.showCanvasGuideMask(this, binding.rvMenuTools, 0)
    }

    private fun onGetMenuDataList(): ArrayList<MaterialTypeRecyclerView.MaterialTypeBean> {
        return MaterialTypeRecyclerView(this).getIDPhotoMenuList()
    }

    /**
     * Branches compare the menu item's display text with string resources, so a title from
     * getIDPhotoMenuList that matches none of them does nothing.
     */
    private fun onMenuItemClick(menuTitle: String) {
        when (menuTitle) {
            getStr(R.string.material_type_change_bg) -> {
                ChangeBgColorFragment()
                    .setOnColorChangeListener {
                        // Set as the view background, which createBitmap draws beneath the
                        // content, so the chosen color appears in both the preview and the saved
                        // file.
                        binding.stickerView.setBackgroundColor(it)
                    }
                    .show(this)
            }
            getStr(R.string.material_type_portrait_beauty) -> {
                // Both current values are passed in so the dialog opens where the user left it.
                val fragment = BeautySettingFragment(mSkinWhiteProgress, mSkinGrindProgress)
                fragment.setOnBeautyChangeListener(
                    object : BeautySettingFragment.OnBeautyChangeListener {
                        override fun onSkinWhiteChange(progress: Int) {
                            updateSkinWhite(progress)
                        }

                        override fun onSkinGrindChange(progress: Int) {
                            updateSkinGrind(progress)
                        }
                    })
                fragment.show(this)
            }
            getStr(R.string.material_type_adjust_size) -> {
                AdjustSizeFragment(mIdPhotoSizeInfo!!)
                    .setOnSelectSizeListener { sizeInfo ->
                        mIdPhotoSizeInfo = sizeInfo
                        binding.titleBar.setTitle(sizeInfo.title)
                        binding.tvSizeInfo.visible()
                        binding.tvSizeInfo.text =
                            "${sizeInfo.size} | ${sizeInfo.width}*${sizeInfo.height}px"
                        // After the resize, resetStickerView adds mMainBitmap again, which is the
                        // bitmap before beauty filtering.
                        initStickerViewSize(sizeInfo.width, sizeInfo.height)
                        resetStickerView()
                    }.show(this)

            }
        }
    }

    /**
     * Clears every item and adds the main bitmap full-size; with no bitmap yet the view is left
     * empty.
     */
    private fun resetStickerView() {
        val stickerView = binding.stickerView
        stickerView.clear()
        mMainBitmap?.let {
            stickerView.addFullBitImage(it)
        }
    }

    private fun openSaveDialog() {
        // The preview uses RGB_565 with the watermark drawn; the download listener only reports
        // whether PNG was chosen, and the export is rendered again later.
        val bitmap = createBitmap(Bitmap.Config.RGB_565, true)
        val savePictureDialogFragment = SavePictureDialogFragment(
            bitmap,
            mIdPhotoSizeInfo
        )
        savePictureDialogFragment.setType(TYPE_ID_PHOTO)
        savePictureDialogFragment.setOnDownloadClickListener {
            checkMattingTimes(it == Bitmap.CompressFormat.PNG)
        }
        savePictureDialogFragment.show(this)
    }

    private fun checkMattingTimes(isPng: Boolean) {
        // Only isSuccess leads to saving, and only isLackMatting leads to the quota prompt; any
        // other result does nothing.
        mViewModel.cutoutLevelRecordCalculate(1)
            .observe(this, Observer { data ->
                if (data.isSuccess()) {
                    saveImage(isPng)
                } else if (data.isLackMatting()) {
                    requestMattingTimes()
                }
            })
    }

    private fun requestMattingTimes() {
        // The first CutoutBean's cutoutTreasure is shown as the daily free count; VIP users only
        // get a toast, and an empty or null list shows nothing.
        mViewModel.cutoutLevelRecordInfo().observe(this, Observer { data ->
            if (data.data?.isNotEmpty() == true) {
                val list = data.data as List<CutoutBean>
                val treasureTimes = list[0].cutoutTreasure
                if (AccountMgr.isVip()) {
                    ToastUtils.show("今日次数已用完！次日再试。")
                } else {
                    ConfirmDialogFragment()
                        .setTitle("今日次数已用完")
                        .setDescription("非会员用户每日可免费导出${treasureTimes} 次证件照抠图，您今日的免费次数已用完，是否需要升级会员享受更多会员权益？")
                        .setOnNegativeClick("取消") {}
                        .setOnConfirmClick("开通会员") {
                            startActivity(Intent(this, VIPCenterActivity::class.java).putExtra("extra_from_page_source", "证件照"), null)
                        }.show(this)
                }
            }
        })
    }

    private fun saveImage(isPng: Boolean) {
        requestPermissionX({
            // the photo is saved at the chosen size's pixels, as the save dialog shows them
            val bitmap = createBitmap(Bitmap.Config.ARGB_8888, false).let { bm ->
                mIdPhotoSizeInfo?.let { Bitmap.createScaledBitmap(bm, it.width, it.height, true) } ?: bm
            }
            // Writing to the gallery runs on the IO dispatcher, with JPEG unless PNG was chosen;
            // the success toast appears only when a path comes back, and a denied permission has
            // an empty handler.
            GlobalScope.launch(Dispatchers.IO) {
                val fileName = StringUtils.createFileName(null)
                val path = MediaUtils.saveBitmap2Gallery(
                    bitmap, fileName, if (isPng) {
                        Bitmap.CompressFormat.PNG
                    } else {
                        Bitmap.CompressFormat.JPEG
                    }
                )
                if (path != null) {
                    toastS("保存相册成功")
                }
            }
        }, {

        }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * The result is the view's current on-screen pixel size, which is why saveImage scales it
     * afterward.
     */
    private fun createBitmap(config: Bitmap.Config, isDrawWaterMask: Boolean): Bitmap {
        val view = binding.stickerView
        // Edit state and the watermark flag are switched only for this one draw, then restored to
        // true after it, so the live view keeps editing and watermarking.
        view.setEditState(false)
        view.setDrawWaterMask(isDrawWaterMask)
        val bitmap = Bitmap.createBitmap(view.width, view.height, config)
        val canvas = Canvas(bitmap)
        // Without a background the canvas is filled white first, so the area outside the cutout is
        // white rather than left empty.
        if (view.background == null) {
            canvas.drawColor(Color.WHITE)
        } else {
            view.background.draw(canvas)
        }
        view.draw(canvas)
        view.setEditState(true)
        view.setDrawWaterMask(true)
        return bitmap
    }

    private fun updateSkinWhite(progress: Int) {
        mSkinWhiteProgress = progress
        // A fresh ImageFilterData each time means only whitening and smoothing come from these
        // calls, with the other value taken from the stored field.
        updateMainBitmap(progress, mSkinGrindProgress, ImageFilterData())
    }

    private fun updateSkinGrind(progress: Int) {
        mSkinGrindProgress = progress
        updateMainBitmap(mSkinWhiteProgress, progress, ImageFilterData())
    }

    private fun updateMainBitmap(whiteSkin: Int, smooth: Int, filterData: ImageFilterData) {

        val build = RsFilterParametersBuild(filterData)
        build.setWhiteSkin(whiteSkin)
        build.setSmooth(smooth)
        val rsFilterParameters = build.build()
        // launchWhenResumed pauses the work while the screen is not resumed; FilterProcess is
        // created once on first use and reused.
        lifecycleScope.launchWhenResumed {
            if (filterProcess == null) {
                filterProcess = FilterProcess(AppContext)
            }
            mMainBitmap?.let { bm ->
                filterProcess?.run {
                    val bitmap = filterMutex.withLock {
                        // The filter runs on Default with its context bound to the source bitmap
                        // and released before returning, all inside the lock; a null result leaves
                        // the view unchanged.
                        withContext(Dispatchers.Default) {
                            initialContext(bm)
                            val result = updateImage(rsFilterParameters)
                            releaseContext()
                            result
                        }
                    }
                    withContext(Dispatchers.Main) {
                        if (bitmap != null)
                            binding.stickerView.updateBitmap(bitmap)
                    }

                }
            }
        }
    }

    private fun openGallery() {
        val mimeTypeSet = MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.WEBP)
        // Allows one JPEG, PNG or WEBP image; the pick comes back through onActivityResult under
        // REQUEST_IMAGE_CODE.
        chooseFromGallery(mimeTypeSet, REQUEST_IMAGE_CODE, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IMAGE_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) return
            val pathResult = Matisse.obtainPathResult(data)
            if (pathResult.isNotEmpty()) {
                // Only the first path is used; the new image is shown and sent for matting, and
                // the beauty progress is reset so the next filter run starts from zero.
                resetStickerViewAndMatting(pathResult[0])
                mSkinWhiteProgress = 0
                mSkinGrindProgress = 0
            }
        }
    }

    override fun initActivityConfig(activityConfig: ActivityConfig) {

    }
}
