/*
 * Shows the result screen after a design is saved as PNG, JPG or MP4. For images it records export
 * analytics and shows a grid of share targets straight away. For MP4 the dialog is locked and the
 * video is produced in one of two ways: encoded locally through the canvas proxy when that proxy
 * allows it, or by creating a server task that is polled every 5 seconds and whose output is
 * downloaded into the gallery. Every way of finishing an export passes through updateExportView.
 * While a server task runs, mTaskId holds its id so that the cancel button can delete the task.
 */
package com.jalvetec.business.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvetec.business.R
import com.jalvetec.business.canvas.ICanvasProxy
import com.jalvetec.business.databinding.DialogFragmentSaveFileBinding
import com.jalvetec.business.model.ExportFileBean
import com.jalvetec.business.model.SaveFileBean
import com.jalvetec.business.model.SharePlatformBean
import com.jalvetec.business.model.UserDraftBean
import com.jalvetec.business.ui.activity.DesignCanvasActivity
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.viewmodel.SaveFileViewModel
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.base.mApplication
import com.jalvetec.laihuacommon.contants.StorageConstants
import com.jalvetec.laihuacommon.ext.AppUtils
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getScreenHeight
import com.jalvetec.laihuacommon.http.UrlHelper
import com.jalvetec.laihuacommon.mode.BaseResultData
import com.jalvetec.laihuapublic.entity.SensorInfo
import com.jalvetec.laihuapublic.ext.fullResourceUrl
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.ImageUtils
import com.jalvetec.laihuapublic.utils.MediaUtils
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.ShareHelper
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.jalvetec.laihuapublic.utils.toastS
import com.jalvetec.laihuapublic.view.divider.SpaceItemDecoration
import com.jalvetec.modulecache.DownloadCallback
import com.jalvetec.modulecache.manager.CacheManager
import com.jalvetec.modulecache.manager.FileLoadManager
import com.jalvetec.xlog.JalvetecLogger
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File
import java.util.Timer
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

const val EXTRA_EXPORT_FILE_TYPE = "extra_export_file_type"

class SaveFileDialogFragment : BaseTranslucentDialogFragment<DialogFragmentSaveFileBinding>() {

    companion object {
        const val SAVE_FILE_DIALOG_FRAGMENT = "SaveFileDialogFragment"
        private const val AUTO_EXPORT_DURATION = 5 * 1000L//定时获取视频生成进度时间
    }

    //视频检测定时器
    private var mAutoCheckTimer: Timer? = null
    /**
     * Set only when the host is a DesignCanvasActivity. Otherwise it stays null, and the canvas
     * thumbnail, the local encode, stopping the encode and finishing the activity all do nothing.
     */
    private var mCanvasActivity: DesignCanvasActivity? = null
    private var mShareData: ArrayList<SharePlatformBean>? = null

    /**
     * Overwritten from the arguments in initView. A missing key becomes the string "null", which
     * matches no branch there, so only the click handlers are set up.
     */
    private var mFileType: String = "PNG"
    private var mSaveFileData: SaveFileBean? = null
    private var mTaskId: String? = null //导出视频时，服务器返回的任务id，导出结束后会被重置为null
    /**
     * Chooses where getThumbnail reads from and whether updateExportView keeps the dialog open or
     * just toasts and closes.
     */
    private var mIsFromCanvas = true
    /**
     * Set by either export failure path and read by updateExportView to choose between the error
     * state and the share grid.
     */
    private var mExportFailed = false

    /**
     * Obtained through Koin's sharedViewModel, so it is the activity-scoped instance and carries
     * state such as mBackType back to the canvas screen.
     */
    private val canvasVm: DesignCanvasViewModel by sharedViewModel()

    private lateinit var mViewModel: SaveFileViewModel


    /**
     * A single instance, mutated before each share with the platform and content type and then
     * sent to SensorsTrackUtils.
     */
    private val mSensorShareInfo = SensorInfo.Share(
        "",
        "保存结果分享页",
        "链接"
    )

    override fun initView() {
        (activity as? DesignCanvasActivity)?.let { mCanvasActivity = it }
        // Keyed to the host context's ViewModelStore rather than to this dialog's, so the instance
        // belongs to the context cast here as a ViewModelStoreOwner.
        mViewModel = ViewModelProvider(context as ViewModelStoreOwner).get(SaveFileViewModel::class.java)

        arguments?.let { it ->
            mFileType = it.getString("extra_export_file_type").toString()
            // The cast is non-null, so a missing serializable extra throws here. Callers must
            // always supply the save data.
            mSaveFileData = it.getSerializable("extra_export_save_data") as SaveFileBean
            mIsFromCanvas = it.getBoolean("extra_export_from_canvas")

        }
        // Launched in lifecycleScope because getThumbnail may suspend on an IO load when the
        // thumbnail comes from a URL.
        lifecycleScope.launch { binding.ivSaveImage.setImageBitmap(getThumbnail()) }
        binding.cvSaveImage.apply {
            val params: ViewGroup.LayoutParams = layoutParams
            // Caps the cover so that long images cannot push the controls off screen. For example,
            // with a 2000 px screen at density 3 this gives 1660 - 855 = 805 px.
            val imageContainerHeight =
                (getScreenHeight() * 0.83).toInt() - 285.dp2px()
            //限制 cover 的高度,否则长图太长
            params.apply {
                height = imageContainerHeight
            }
            layoutParams = params
        }
        // PNG and JPG take the same path: record a successful export, then show the share grid.
        // Only MP4 waits for an export to finish.
        when (mFileType) {
            "PNG" -> {
                canvasVm.setExportSensorsData(mSaveFileData, mFileType, true)
                initShareRecyclerView()
            }
            "JPG" -> {
                canvasVm.setExportSensorsData(mSaveFileData, mFileType, true)
                initShareRecyclerView()
            }
            "MP4" -> {
                // The dialog cannot be dismissed while the video is produced, and the re-edit and
                // return buttons stay hidden and disabled until updateExportView restores them.
                isCancelable = false
                binding.tvFileSaveTitle.visibility = View.VISIBLE
                binding.tvFileSaveTitle.text = getString(R.string.export_file_saving_msg) + "0%"
                binding.tvReedit.visibility = View.INVISIBLE
                binding.tvReedit.isEnabled = false
                binding.tvReturn.visibility = View.INVISIBLE
                binding.tvReturn.isEnabled = false
                binding.groupShareTitle.visibility = View.INVISIBLE
                binding.rvShare.visibility = View.INVISIBLE
                createExportWorks()

            }
        }
        setOnClick()
    }

    /**
     * Picks the first source that applies. From the canvas, it renders the live canvas surface.
     * Otherwise it loads the local thumbnail path, or failing that fetches the URL through Glide
     * with a 500x500 target on the IO dispatcher. A failed fetch is printed and returns null, as
     * does the case where no source exists.
     */
    private suspend fun getThumbnail(): Bitmap? {
        var bp: Bitmap? = null
        if (mIsFromCanvas) {// 用canvas画面去取封面最新
            bp = mCanvasActivity?.canvasSurface?.exportToBitmap()
        } else {
            mSaveFileData?.apply {
                if (!thumbnailPath.isNullOrEmpty()) {
                    bp = ImageUtils.getImageFromPath(thumbnailPath!!)
                } else if (!thumbnailUrl.isNullOrEmpty()) {
                    // 子线程中去同步
                    withContext(Dispatchers.IO) {
                        try {
                            bp = Glide.with(AppContext)
                                .asBitmap()
                                .load(thumbnailUrl!!.fullResourceUrl())
                                .into(500, 500)
                                .get()
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        return bp
    }

    private fun setOnClick() {
        binding.ivSaveCancel.setOnClickListener {
            // Stops any local encode on every cancel. A server task is then deleted first, and the
            // dialog closes only after a successful delete, so a failed delete leaves it open.
            mCanvasActivity?.canvasSurface?.canvasProxy?.apply { stopEncode(this) }
            if (mTaskId == null) {
                dismiss()
            } else {
                mViewModel.deleteExport(mTaskId!!).observe(this@SaveFileDialogFragment, Observer {
                    if (it.isSuccess()) {
                        JalvetecLogger.d("taskId : $mTaskId : 导出视频任务取消成功")
                        dismiss()
                    }
                })
            }
        }
        binding.tvReedit.setOnClickListener {
            dismiss()
        }
        binding.tvReturn.setOnClickListener {
            // Set before finishing so that the shared view model carries the reason the canvas
            // screen was left.
            canvasVm.mBackType = "导出"
            mCanvasActivity?.finish()
        }
    }

    private fun initShareRecyclerView() {
        // Five targets in a five-column grid, so they fill one row. The MORE entry is handled by
        // shareDesign as copying the link.
        mShareData = arrayListOf(
            SharePlatformBean(
                R.mipmap.icon_share_we_chat,
                getString(R.string.share_we_chat),
                SHARE_MEDIA.WEIXIN
            ),
            SharePlatformBean(
                R.mipmap.icon_share_qq,
                getString(R.string.share_qq),
                SHARE_MEDIA.QQ
            ),
            SharePlatformBean(
                R.mipmap.icon_share_we_circle,
                getString(R.string.share_we_circle),
                SHARE_MEDIA.WEIXIN_CIRCLE
            ),
            SharePlatformBean(
                R.mipmap.icon_share_q_zone,
                getString(R.string.share_q_zone),
                SHARE_MEDIA.QZONE
            ),
            SharePlatformBean(
                R.mipmap.icon_share_link,
                getString(R.string.share_link),
                SHARE_MEDIA.MORE
            )
        )
        binding.tvTitle.text = "已保存至手机相册"
        binding.groupShareTitle.visible()
        binding.rvShare.apply {
            visible()
            val dialogAdapter = ShareDialogAdapter()
            layoutManager = GridLayoutManager(context, 5)
            addItemDecoration(SpaceItemDecoration(15.dp2PxInt, 1))
            dialogAdapter.setList(mShareData)
            // Records the tapped platform name and then fetches the saved design by id, because
            // the share needs its full draft data. A null result shows a share-error toast
            // instead.
            dialogAdapter.setOnItemClickListener { _, _, position ->
                activity?.let { context ->
                    val data = dialogAdapter.getItem(position)
                    mSensorShareInfo.shapePlatform = data.platformName
                    data.sharePlatform?.let { platform ->
                        mSaveFileData?.let {
                            canvasVm.getTemplate(it.id)
                                .observe(this@SaveFileDialogFragment, Observer {
                                    if (it.data == null) {
                                        ToastUtils.show(getStr(R.string.share_error))
                                    } else {
                                        shareDesign(context,it.data!!, platform)
                                    }
                                })
                        }
                    }
                }
            }
            adapter = dialogAdapter
        }
    }

    /* 根据分享的内容类型，分别处理不同的分享方式 */
    private fun shareDesign(
        act: Activity,
        template: UserDraftBean,
        shareMedia: SHARE_MEDIA
    ) {
        // Only the title goes through Uri.encode. The url, id and user id are inserted into the
        // query string as they are.
        val shareUrl = UrlHelper.getShareAgreementsUrl() + "json=${template.url}&type=1&title=${Uri.encode(template.title)}&did=${template.id}&uid=${template.userId}"
        mSensorShareInfo.shapeType = "链接"
        // Copying the link finishes the share flow, so the dialog closes even if the state has
        // already been saved.
        if (shareMedia == SHARE_MEDIA.MORE) {
            AppUtils.copyTextToClipboard(context, shareUrl)
            ToastUtils.show(getStr(R.string.share_copy_to_clipboard))
            dismissAllowingStateLoss()
            //拷贝分享链接,拷贝完成dismiss
        } else {
            // A type other than 0 is shared as a link card with a cover image. Type 0 is shared as
            // the thumbnail bitmap itself.
            if (template.type != 0) {
                val bg = getString(R.string.share_link_title)
                val title = template.title?:""

                val coverRelUrl = template.thumbnailUrl
                //对用户通过连接分享设计的封面图地址进行处理，如果不是完整的图片地址，需要添加域名
                val coverUrl = if (coverRelUrl?.startsWith("http") != true) {
                    UrlHelper.getResourceUrl() + coverRelUrl
                } else {
                    coverRelUrl
                }

                ShareHelper(act).shareUrl(
                    shareUrl,
                    bg,
                    title,
                    coverUrl,
                    shareMedia
                )
            } else {
                // Runs asynchronously, so the share starts after the tracking call below. If no
                // thumbnail can be produced, no image is shared.
                lifecycleScope.launch {
                    getThumbnail()?.apply {
                        ShareHelper(act).shareImageByBitmap(this, shareMedia)
                    }
                }
                mSensorShareInfo.shapeType = "图片"
            }

        }
        // Sent for every branch, including link copying, with the type as it stands when this line
        // runs.
        SensorsTrackUtils.laiivaShare(mSensorShareInfo)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancelling the timer stops further status requests once the dialog is gone, whichever
        // way it closed.
        mAutoCheckTimer?.cancel()
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentSaveFileBinding {
        return DialogFragmentSaveFileBinding.inflate(layoutInflater)
    }

    /**
     * 每间隔 5s 向服务器获取生成视频的进度
     */
    private fun checkExportProgress(exportBean: ExportFileBean) {
        // Runs on a non-daemon timer thread, first after 5 s and then every 5 s. Each tick hops to
        // the main dispatcher and observes a fresh status LiveData tied to this dialog.
        mAutoCheckTimer =
            kotlin.concurrent.timer(
                "auto_check_export",
                false,
                AUTO_EXPORT_DURATION,
                AUTO_EXPORT_DURATION
            ) {
                GlobalScope.launch(Dispatchers.Main) {
                    mViewModel.checkExportStatus(exportBean.taskId)
                        .observe(this@SaveFileDialogFragment, Observer {
                            if (it.isSuccess()) {
                                // -1.0 shows 0%, -2.0 is a failure, 1.0 means done, and any other
                                // value is read as a fraction: for example 0.376 × 100 = 37.6,
                                // which is truncated to 37%.
                                when (val progress = it.data) {
                                    -1.0 -> {
                                        binding.tvFileSaveTitle.text =
                                            getString(R.string.export_file_saving_msg) + "0%"
                                    }
                                    -2.0 -> {
                                        // The timer is cancelled first so that no further ticks
                                        // overwrite the error message.
                                        mAutoCheckTimer?.cancel()
                                        binding.tvFileSaveTitle.text =
                                            getString(R.string.export_file_save_error_msg)
                                        canvasVm.setExportSensorsData(mSaveFileData, "MP4", false)
                                        mExportFailed = true
                                        mTaskId = null
                                        updateExportView()
                                    }
                                    1.0 -> {
                                        // Downloading the server output saves it to the gallery in
                                        // the background, while the view switches to its finished
                                        // state immediately.
                                        mAutoCheckTimer?.cancel()
                                        exportVideo(exportBean.newkey)
                                        updateExportView()
                                        mTaskId = null
                                        canvasVm.setExportSensorsData(mSaveFileData, "MP4", true)
                                    }
                                    else -> {
                                        binding.tvFileSaveTitle.text =
                                            getString(R.string.export_file_saving_msg) + "${(progress.toString()
                                                .toFloat() * 100).toInt()}%"
                                    }
                                }
                            }
                        })
                }
            }
    }

    private fun updateExportView() {
        // From the canvas, the dialog switches to the finished state, with share options after a
        // successful export, and becomes cancelable again. Other entries only show a toast and close.
        if (mIsFromCanvas) {
            binding.apply {
                // After a success the title is hidden because the share grid replaces it. After a
                // failure it stays visible to show the error message.
                tvFileSaveTitle.visibility = if (mExportFailed) View.VISIBLE else View.INVISIBLE
                tvReedit.visibility = View.VISIBLE
                tvReedit.isEnabled = true
                tvReturn.visibility = View.VISIBLE
                tvReturn.isEnabled = true
            }
            if (!mExportFailed) initShareRecyclerView()
            // Releases the lock set for MP4 in initView.
            isCancelable = true
        } else {
            // 非画布入口只提示保存结果并关闭
            getString(if (mExportFailed) R.string.export_file_save_error_msg else R.string.export_file_saved_msg).toastS()
            dismiss()
        }
    }

    /**
     * Binds each SharePlatformBean's name and icon into one grid cell of item_share_dialog.
     */
    private class ShareDialogAdapter :
        BaseQuickAdapter<SharePlatformBean, BaseViewHolder>(R.layout.item_share_dialog) {

        override fun convert(holder: BaseViewHolder, item: SharePlatformBean) {
            holder.setText(R.id.tv_platform_name, item.platformName)
            holder.setImageResource(R.id.iv_platform_icon, item.platformIcon)
        }
    }

    private fun startEncode(
        proxy: ICanvasProxy,
        outputDir: File,
        bitRate: Int,
        fps: Int,
        onProcessUpdate: (Int) -> Unit,
        onEncodeCompleted: (result: String?) -> Unit
    ) {
        proxy.exportVideo(outputDir, bitRate, fps, onProcessUpdate, onEncodeCompleted)
    }

    private fun stopEncode(proxy: ICanvasProxy) {
        proxy.cancelExportVideo()
    }

    /**
     * Deletes the whole export cache root before creating a new UUID subfolder, so output from any
     * earlier export there is removed. Encoding runs at 2,000,000 bit/s and 25 fps. If mkdirs
     * returns false, no encode starts.
     */
    private fun exportVideoLocal(proxy: ICanvasProxy) {
        val cachePath = StorageConstants().EXPORT_CACHE_PATH.toString()
        val rootDirPath = File(cachePath)
        val outPutDir = File(rootDirPath, UUID.randomUUID().toString())
        try {
            //如果存在就清空
            if (rootDirPath.exists()) {
                rootDirPath.deleteRecursively()
            }
            if (outPutDir.mkdirs()) {
                startEncode(
                    proxy,
                    outPutDir,
                    2_000_000,
                    25,
                    onProcessUpdate = {
                        if (isResumed) {
                            binding.tvFileSaveTitle.text =
                                getString(R.string.export_file_saving_msg) + "${it}%"
                        }
                    },
                    onEncodeCompleted = {
                        if (isAdded) {
                            lifecycleScope.launchWhenStarted {
                                // A null result path marks the encode as failed.
                                if (it == null) {
                                    mExportFailed = true
                                    binding.tvFileSaveTitle.text =
                                        getString(R.string.export_file_save_error_msg)
                                    mTaskId = null
                                    updateExportView()
                                    canvasVm.setExportSensorsData(mSaveFileData, "MP4", false)
                                } else {
                                    // Copies the finished file into the gallery on the IO
                                    // dispatcher before the view switches to its finished state.
                                    withContext(Dispatchers.IO) {
                                        MediaUtils.saveVideo2Gallery(
                                            mApplication,
                                            it,
                                            mSaveFileData?.fileName
                                        )
                                    }
                                    mTaskId = null
                                    updateExportView()
                                    canvasVm.setExportSensorsData(mSaveFileData, "MP4", true)
                                }
                                // The cache root is cleared after either outcome, so the encoded
                                // file is kept only as the gallery copy.
                                withContext(Dispatchers.IO) {
                                    try {
                                        rootDirPath.deleteRecursively()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        } else {
                            // When no longer added, the result is neither shown nor saved; only
                            // the cache root is removed.
                            try {
                                rootDirPath.deleteRecursively()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                )
            }
        } catch (e: Exception) {
            // Errors from clearing the cache, creating the folder or starting the encode are only
            // printed, and the dialog stays in its locked state.
            e.printStackTrace()
        }
    }

    private fun createExportWorks() {
        val proxy = mCanvasActivity?.canvasSurface?.canvasProxy
        // Falls back to a server export when there is no canvas proxy or the proxy reports that it
        // cannot encode locally. The server path needs the saved data, and without it nothing
        // starts.
        if (proxy == null || !proxy.couldExportVideoByLocal()) {
            mSaveFileData?.apply {
                data?.let { exportData ->
                    mViewModel.createExportVideo(
                        null,
                        3,
                        width,
                        height,
                        exportData
                    ).observe(this@SaveFileDialogFragment, Observer { it ->
                        if (it.isSuccess()) {
                            (it.data as ExportFileBean?)?.let {
                                JalvetecLogger.d("成功创建导出视频任务  ${it.taskId}")
                                // Stored so that the cancel button deletes this task rather than
                                // just closing the dialog.
                                mTaskId = it.taskId
                                checkExportProgress(it)
                            }
                        }
                    })
                }
            }
        } else {
            exportVideoLocal(proxy)
        }
    }

    /**
     * Downloads the server output, then copies the cached file into the gallery under the saved
     * file name. A failed download, a download error or a missing cached path each shows an error
     * toast.
     */
    private fun exportVideo(videoUrl: String) {
        FileLoadManager().downloadFile("111", videoUrl, "3007", object : DownloadCallback {
            override fun onLoading(count: Int, current: Int) {

            }

            override fun onComplete(allSuccess: Boolean) {
                if (allSuccess) {
                    CacheManager.getFilePath(videoUrl, "3007")?.apply {
                        MediaUtils.saveVideo2Gallery(mApplication, this, mSaveFileData?.fileName)
                    } ?: showVideoSaveError()
                } else {
                    showVideoSaveError()
                }
            }

            override fun onError(error: String) {
                showVideoSaveError()
            }
        })
    }

    private fun showVideoSaveError() {
        // Switches to the main dispatcher before showing the toast, so this can be called from any
        // thread the download callbacks use.
        GlobalScope.launch(Dispatchers.Main) {
            ToastUtils.show(getStr(R.string.export_file_save_error_msg))
        }
    }
}
