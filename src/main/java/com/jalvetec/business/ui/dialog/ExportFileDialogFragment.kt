/*
 * Runs the export of a design. It picks an image or video format, lists the paid materials in the
 * design and offers VIP or a one-off purchase for the unpaid ones, then exports. The arguments
 * give the SaveFileBean and whether the export started from the canvas. checkPayMaterial asks the
 * view model for material ids and then for their paid status, and showPayList turns the answer
 * into adapter rows and button visibility. export sends video, or an image from the canvas, to the
 * save dialog. Any other image is first written to the gallery from its thumbnail, and
 * showSaveFileDialog then hands over to SaveFileDialogFragment, either through the shared canvas
 * view model or directly.
 */
package com.jalvetec.business.ui.dialog

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.databinding.DialogFragmentExportFileBinding
import com.jalvetec.business.model.PayListBean
import com.jalvetec.business.model.PayListElement
import com.jalvetec.business.model.PayListEntity
import com.jalvetec.business.model.SaveFileBean
import com.jalvetec.business.model.SidListBean
import com.jalvetec.business.ui.activity.DesignCanvasActivity
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.adapter.ExportPayListAdapter
import com.jalvetec.business.ui.common.CanvasDialogOperation
import com.jalvetec.business.ui.common.DialogType
import com.jalvetec.business.ui.dialog.ExportTypeDialogFragment.Companion.EXTRA_JPG
import com.jalvetec.business.ui.dialog.ExportTypeDialogFragment.Companion.EXTRA_MP4
import com.jalvetec.business.ui.dialog.ExportTypeDialogFragment.Companion.EXTRA_PNG
import com.jalvetec.business.ui.viewmodel.ExportFileViewModel
import com.jalvetec.business.ui.vip.VIPCenterActivity
import com.jalvetec.business.ui.vip.dialog.MaterialPayDialog
import com.jalvetec.business.ui.web.WebActivity
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuapublic.ext.fullResourceUrl
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.ImageUtils
import com.jalvetec.laihuapublic.utils.MediaUtils
import com.jalvetec.laihuapublic.utils.StringUtils
import com.jalvetec.laihuapublic.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

const val EXTRA_EXPORT_SAVE_DATA = "extra_export_save_data"
const val EXTRA_EXPORT_FORM_CANVAS = "extra_export_from_canvas"

/**
 * [导出文件] 选择导出类型（ExportTypeDialogFragment），列出作品中的付费素材（未购买的素材导出带水印，
 * 可开通VIP或单独购买），确认后图片保存到相册、视频交给 SaveFileDialogFragment 导出，之后进入保存结果分享页。
 */
class ExportFileDialogFragment : BaseTranslucentDialogFragment<DialogFragmentExportFileBinding>() {

    /**
     * Stays null when no data argument is given; then the material check and export both return
     * without doing anything.
     */
    private var mSaveFileData: SaveFileBean? = null
    /**
     * Stays true only when there are no arguments at all; with arguments, a missing flag reads as
     * false.
     */
    private var mIsFromCanvas = true
    private var mFileType = EXTRA_PNG

    //未购买的付费素材及合计价格
    private val mUnpaidList = arrayListOf<SidListBean>()
    /**
     * Kept as the text form of the server total and passed to MaterialPayDialog as it is.
     */
    private var mUnpaidTotal = "0.0"
    private val mPayListAdapter = ExportPayListAdapter(arrayListOf())

    private lateinit var mViewModel: ExportFileViewModel
    /**
     * Shared with the hosting activity, so the event posted in showSaveFileDialog reaches the
     * canvas screen's dialog handling.
     */
    private val canvasVm: DesignCanvasViewModel by sharedViewModel()

    override fun getViewBinding(inflater: LayoutInflater) =
        DialogFragmentExportFileBinding.inflate(layoutInflater)

    override fun isTranslucent() = true

    override fun initView() {
        mViewModel = ViewModelProvider(this).get(ExportFileViewModel::class.java)
        arguments?.let {
            mSaveFileData = it.getSerializable(EXTRA_EXPORT_SAVE_DATA) as SaveFileBean?
            mIsFromCanvas = it.getBoolean(EXTRA_EXPORT_FORM_CANVAS)
        }
        // 含视频、GIF、Lottie 的作品默认导出视频
        if (isDynamic()) mFileType = EXTRA_MP4
        // Must run after the dynamic check, so the label and the video tip match the default type.
        updateFileType()
        binding.rvPayList.layoutManager = LinearLayoutManager(context)
        binding.rvPayList.adapter = mPayListAdapter
        checkPayMaterial()
        // 单独购买素材成功后重新获取素材购买状态
        LiveEventBus.get("pay_material_success", Boolean::class.java).observe(this) {
            if (it) checkPayMaterial()
        }
        setOnClick()
    }

    /**
     * A missing bean or a dynamic value of 0 counts as static; any other value makes MP4 the
     * default and the only case where the type picker shows the MP4 option.
     */
    private fun isDynamic() = (mSaveFileData?.dynamic ?: 0) != 0

    private fun updateFileType() {
        binding.tvFileType.text = mFileType
        binding.tvVideoSaveTips.visibility = if (mFileType == EXTRA_MP4) View.VISIBLE else View.GONE
    }

    /**
     * 作品数据 -> 素材 sid 列表 -> 服务器返回其中的付费素材及购买状态
     */
    private fun checkPayMaterial() {
        val saveData = mSaveFileData ?: return
        // A new status query is made and observed each time the id list emits; null ids are
        // dropped before the request and failed results leave the current list on screen.
        mViewModel.getSidList(saveData.data).observe(this) { sidList ->
            mViewModel.checkVipMaterial(saveData.id, "${AccountUtils.getUserId()}", ArrayList(sidList.filterNotNull()))
                .observe(this) { result ->
                    if (result.isSuccess) {
                        showPayList(result.data)
                    }
                }
        }
    }

    private fun showPayList(payListBean: PayListBean?) {
        val payList = payListBean?.payList ?: arrayListOf()
        mUnpaidList.clear()
        // Only rows that are not bought and have an id become purchase targets; bought rows still
        // appear in the list.
        payList.filter { it.isBought == 0 && it.id != null }.forEach {
            mUnpaidList.add(SidListBean(it.id, it.type))
        }
        mUnpaidTotal = (payListBean?.total ?: 0.0).toString()
        val entities = arrayListOf<PayListEntity>()
        if (payList.isNotEmpty()) {
            // Example: three paid items of which one is unbought gives one header row with count 3
            // plus three item rows, four entries in all, while mUnpaidList holds one entry.
            entities.add(
                PayListEntity(
                    PayListEntity.LAYOUT_TYPE_PAY_COUNT,
                    PayListElement(count = payList.size, allCast = mUnpaidTotal)
                )
            )
            payList.forEach { entities.add(PayListEntity(PayListEntity.LAYOUT_TYPE_PAY_LIST, it)) }
        }
        mPayListAdapter.setList(entities)
        // 价格与购买状态只在有未购买素材时展示
        mPayListAdapter.setPriceShow(mUnpaidList.isNotEmpty())
        binding.rvPayList.visibility = if (payList.isEmpty()) View.GONE else View.VISIBLE
        if (mUnpaidList.isEmpty()) {
            binding.clNoVip.gone()
            binding.clBtn2.gone()
        } else {
            // The VIP option is left out of the text for users who are already VIP.
            binding.tvVipTips.text = if (AccountMgr.isVip()) {
                "作品中有${mUnpaidList.size}个付费素材未购买，购买后导出无水印"
            } else {
                "作品中有${mUnpaidList.size}个付费素材未购买，开通VIP或购买后导出无水印"
            }
            binding.clNoVip.visible()
            binding.clBtn2.visible()
        }
    }

    private fun setOnClick() {
        binding.ivExportCancel.setOnClickListener {
            dismiss()
        }
        binding.clTypeSelectBox.setOnClickListener {
            // The picker gets the current type so it can mark it; each choice updates mFileType
            // and the label through the callbacks.
            ExportTypeDialogFragment(isDynamic(), mFileType)
                .setPNGSelected { mFileType = EXTRA_PNG; updateFileType() }
                .setJPGSelected { mFileType = EXTRA_JPG; updateFileType() }
                .setMP4Selected { mFileType = EXTRA_MP4; updateFileType() }
                .show(childFragmentManager, ExportTypeDialogFragment.EXPORT_TYPE_DIALOG_FRAGMENT)
        }
        //开通VIP
        binding.clNoVip.setOnClickListener {
            // For VIP users the VIP entry does nothing when clicked.
            if (AccountMgr.isVip()) return@setOnClickListener
            activity?.let {
                val intent = Intent(it, VIPCenterActivity::class.java)
                intent.putExtra("extra_from_page_source", "导出")
                it.startActivity(intent)
            }
        }
        //单独购买未购买的付费素材
        binding.clBtn2.setOnClickListener {
            if (mUnpaidList.isNotEmpty()) {
                // Passes the unpaid ids and the total from the last status result.
                MaterialPayDialog.newInstance(mUnpaidList, mUnpaidTotal).show(activity)
            }
        }
        //素材授权协议
        binding.tvPrivacy.setOnClickListener {
            activity?.let {
                it.startActivity(Intent(it, WebActivity::class.java).apply {
                    putExtra("extra_web_url", UrlHelper.jalvetec_download_privacy)
                    putExtra("extra_web_title", "素材授权协议")
                })
            }
        }
        binding.tvSaveBtn.setOnClickListener {
            export()
        }
    }

    private fun export() {
        val saveData = mSaveFileData ?: return
        // Video skips the image paths completely and goes straight to the save dialog.
        if (mFileType == EXTRA_MP4) {
            // 视频由保存弹窗导出（本地编码或服务器生成）
            showSaveFileDialog()
            return
        }
        val isPngType = mFileType == EXTRA_PNG
        val canvasActivity = activity as? DesignCanvasActivity
        // The canvas is only drawn into an image when the host really is the canvas activity;
        // started from the canvas under any other host, the thumbnail path is used instead.
        if (mIsFromCanvas && canvasActivity != null) {
            canvasActivity.saveCanvasToImage(true, isPngType) {
                showSaveFileDialog()
            }
        } else {
            saveThumbnailToGallery(saveData, isPngType)
        }
    }

    /**
     * 非画布入口没有画布可以导出，保存草稿的成图（本地缩略图优先，其次下载线上图）
     */
    private fun saveThumbnailToGallery(saveData: SaveFileBean, isPngType: Boolean) {
        // Runs on the IO dispatcher because reading the file, Glide's blocking get() and the
        // gallery write must not run on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val bitmap: Bitmap? = try {
                // A local thumbnail path wins over the URL; URLs that do not start with http are
                // resolved with fullResourceUrl.
                if (!saveData.thumbnailPath.isNullOrEmpty()) {
                    ImageUtils.getImageFromPath(saveData.thumbnailPath)
                } else if (!saveData.thumbnailUrl.isNullOrEmpty()) {
                    val url = saveData.thumbnailUrl!!
                    Glide.with(AppContext).asBitmap()
                        .load(if (url.startsWith("http")) url else url.fullResourceUrl())
                        .submit().get()
                } else null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // Without a saved file name, a generated unknown name is used; the format follows the
            // PNG/JPG choice.
            val uri = bitmap?.let {
                MediaUtils.saveBitmap2Gallery(
                    it,
                    saveData.fileName ?: StringUtils.getUnKnowFileName(),
                    if (isPngType) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
                )
            }
            // UI work goes back to the main thread; the save dialog opens only if the gallery
            // write returned a uri.
            withContext(Dispatchers.Main) {
                if (uri != null) {
                    showSaveFileDialog()
                } else {
                    ToastUtils.show(R.string.export_file_save_error_msg)
                }
            }
        }
    }

    private fun showSaveFileDialog() {
        // The save dialog receives the same three values this dialog works with: file type, design
        // data and the canvas flag.
        val args = Bundle().apply {
            putString(EXTRA_EXPORT_FILE_TYPE, mFileType)
            putSerializable(EXTRA_EXPORT_SAVE_DATA, mSaveFileData)
            putBoolean(EXTRA_EXPORT_FORM_CANVAS, mIsFromCanvas)
        }
        if (mIsFromCanvas && activity is DesignCanvasActivity) {
            // The canvas dialog helper closes this dialog and shows the save dialog in its place.
            canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_SAVE_FILE, args)
        } else {
            // Skips showing through a fragment manager that is already destroyed, but this dialog
            // is still dismissed in either case.
            if (!parentFragmentManager.isDestroyed) {
                SaveFileDialogFragment().setArgs(args)
                    .show(parentFragmentManager, SaveFileDialogFragment.SAVE_FILE_DIALOG_FRAGMENT)
            }
            dismissAllowingStateLoss()
        }
    }
}
