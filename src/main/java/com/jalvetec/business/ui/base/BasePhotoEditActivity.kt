/*
 * Hosts a photo editor screen: subclasses supply the menu entries, the save dialog and what a menu
 * tap does, while this base sets up the horizontal menu list and the title bar's save icon. The
 * sticker view is the single drawing surface. It is rendered into new bitmaps for export, and it
 * receives filtered versions of mMainBitmap. Filtering runs off the main thread under a mutex, so
 * the shared FilterProcess is only used by one job at a time, and the result is then posted back
 * to the view.
 */
package com.jalvetec.business.ui.base

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvetec.business.canvas.render.data.ImageFilterData
import com.jalvetec.business.databinding.ActivityBasePhotoEditBinding
import com.jalvetec.business.rs.filters.FilterProcess
import com.jalvetec.business.rs.filters.RsFilterParametersBuild
import com.jalvetec.business.ui.adapter.MaterialOperationTypeAdapter
import com.jalvetec.business.ui.guide.GuideViewManager
import com.jalvetec.business.ui.view.MaterialTypeRecyclerView
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.base.BaseActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.jalvetec.laihuapublic.ext.requestPermissionX
import com.jalvetec.laihuapublic.utils.MediaUtils
import com.jalvetec.laihuapublic.utils.StringUtils
import com.jalvetec.laihuapublic.utils.toastS
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

abstract class BasePhotoEditActivity : BaseActivity<ActivityBasePhotoEditBinding>() {

    /**
     * Created on the first filter request and reused afterwards; each use is bracketed by
     * initialContext and releaseContext.
     */
    private var filterProcess: FilterProcess? = null
    /**
     * Serialises use of filterProcess, since several updateMainBitmap calls can each launch a
     * coroutine that reaches Dispatchers.Default at the same time.
     */
    private val filterMutex = Mutex()
    /**
     * Source image for filtering; while it is null, updateMainBitmap skips the filter step
     * entirely.
     */
    var mMainBitmap: Bitmap? = null

    override fun getViewBinding() =
        ActivityBasePhotoEditBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        initMenuTools()
        binding.titleBar.setRightIconClickListener {
            openSaveDialog()
        }
    }

    private fun initMenuTools() {
        val adapter = MaterialOperationTypeAdapter(onGetMenuDataList())
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvMenuTools.layoutManager = layoutManager
        binding.rvMenuTools.adapter = adapter
        // Marks the tapped entry selected and tells the menu view, then passes the entry's text to
        // the subclass, which identifies the item by that text alone.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectItem(position)
            binding.rvMenuTools.onClick(adapter.getItem(position).materialTypeText)
            onMenuItemClick(adapter.getItem(position).materialTypeText)
        }
        GuideViewManager.showCanvasGuideMask(this, binding.rvMenuTools, 0)
    }

    abstract fun onGetMenuDataList(): ArrayList<MaterialTypeRecyclerView.MaterialTypeBean>

    abstract fun openSaveDialog()

    abstract fun onMenuItemClick(menuTitle: String)

    /**
     * Renders the sticker view at its current size, painting white first when it has no
     * background. The view must already be laid out, because Bitmap.createBitmap throws on a zero
     * width or height.
     */
    fun createBitmap(config: Bitmap.Config): Bitmap {
        val bitmap = Bitmap.createBitmap(
            binding.stickerView.width,
            binding.stickerView.height,
            config
        )
        val canvas = Canvas(bitmap)
        if (binding.stickerView.background == null) {
            canvas.drawColor(Color.WHITE)
        } else {
            binding.stickerView.background.draw(canvas)
        }
        binding.stickerView.draw(canvas)
        return bitmap
    }

    /**
     * Same render as the one-argument version, but with edit state turned off and the watermark
     * set as requested for the duration of the draw.
     */
    fun createBitmap(config: Bitmap.Config, isDrawWaterMask: Boolean): Bitmap {
        binding.stickerView.setEditState(false)
        binding.stickerView.setDrawWaterMask(isDrawWaterMask)
        val bitmap = Bitmap.createBitmap(
            binding.stickerView.width,
            binding.stickerView.height,
            config
        )
        val canvas = Canvas(bitmap)
        if (binding.stickerView.background == null) {
            canvas.drawColor(Color.WHITE)
        } else {
            binding.stickerView.background.draw(canvas)
        }
        binding.stickerView.draw(canvas)
        // Edit state and watermark are restored afterwards; the watermark is always switched back
        // on, whatever was passed in.
        binding.stickerView.setEditState(true)
        binding.stickerView.setDrawWaterMask(true)
        return bitmap
    }

    fun updateMainBitmap(skinWhiteProgress: Int, skinGrindProgress: Int, imageFilterData: ImageFilterData?) {
        // Starts from the given filter's settings, or from defaults when it is null, then applies
        // both skin slider values on top.
        val parameters =
            (if (imageFilterData == null) RsFilterParametersBuild() else RsFilterParametersBuild(
                imageFilterData
            )).apply {
                setWhiteSkin(skinWhiteProgress)
                setSmooth(skinGrindProgress)
            }.build()
        // Waits until the activity is resumed before running, so the view is only updated in the
        // foreground.
        lifecycleScope.launchWhenResumed {
            (filterProcess ?: FilterProcess(AppContext).also { filterProcess = it }).let { filterProcess ->
                mMainBitmap?.let {
                    val bitmap = withContext(Dispatchers.Default) {
                        filterMutex.withLock {
                            // Setup, filtering and release all happen inside the lock, so another
                            // call cannot replace the input image partway through.
                            filterProcess.initialContext(it)
                            val result = filterProcess.updateImage(parameters)
                            filterProcess.releaseContext()
                            result
                        }
                    }
                    withContext(Dispatchers.Main) {
                        // A null result leaves the view unchanged.
                        bitmap?.let { binding.stickerView.updateBitmap(it) }
                    }
                }
            }
        }
    }

    fun downloadImage(isPng: Boolean) {
        requestPermissionX({
            // The view is drawn here, before the switch to the IO thread, with the watermark off
            // for this export.
            val bitmap = createBitmap(Bitmap.Config.ARGB_8888, false)
            // Because this uses GlobalScope, the save continues even after the activity finishes.
            GlobalScope.launch(Dispatchers.IO) {
                val fileName =
                    if (isPng) StringUtils.createFileName("png") else StringUtils.createFileName("jpeg")
                val saveUri = MediaUtils.saveBitmap2Gallery(
                    bitmap,
                    fileName,
                    if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
                )
                // The toast appears only for a successful save; a null uri produces no message.
                if (saveUri != null) {
                    toastS("保存相册成功")
                }
            }
        }, {
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    }

    override fun initActivityConfig(activityConfig: ActivityConfig) {
    }

    override fun initData() {

    }
}
