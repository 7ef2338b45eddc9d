/*
 * Lets the user pick an ID photo size in one of three ways: tap a preset sample view, enter a
 * custom size in a dialog, or choose a scene from a two-column grid. Preset and custom picks need
 * a login first; without one, LoginActivity opens and the pick is dropped. After a preset or
 * custom pick, the size is stored in mSelectSizeInfo and the gallery opens for one image. When
 * that image comes back, onActivityResult sends the image path and the stored size to
 * IdPhotoEditActivity, so the size must be set before openGallery runs. A scene tap skips the
 * gallery and opens IdPhotoSceneListActivity with the scene's title.
 */
package com.jalvetec.business.ui.idphoto

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import com.jalvetec.business.databinding.ActivityIdPhotoSizeBinding
import com.jalvetec.business.model.IdPhotoBriefSizeInfo
import com.jalvetec.business.model.IdPhotoSizeInfo
import com.jalvetec.business.ui.adapter.IdPhotoSceneAdapter
import com.jalvetec.business.ui.dialog.idphoto.CustomSizeFragment
import com.jalvetec.business.ui.login.LoginActivity
import com.jalvetec.laihuacommon.base.BaseActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuapublic.ext.chooseFromGallery
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.view.divider.SpaceItemDecoration
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.io.Serializable
import org.koin.androidx.viewmodel.ext.android.viewModel

class IdPhotoSizeActivity : BaseActivity<ActivityIdPhotoSizeBinding>() {

    private val mViewModel by viewModel<IdPhotoSizeViewModel>()

    /**
     * This is null until a sample tap or a custom-size pick sets it, just before the gallery
     * opens. It is passed unchanged to the edit screen, even if still null.
     */
    private var mSelectSizeInfo: IdPhotoSizeInfo? = null

    override fun getViewBinding() = ActivityIdPhotoSizeBinding.inflate(layoutInflater)

    override fun initData() {

    }

    override fun initActivityConfig(activityConfig: ActivityConfig) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        initListener()
    }

    private fun initListener() {
        binding.apply {
            clSizeSample.apply {
                // Each child's position inside clSizeSample is the index given to getHotSizeInfo.
                // Reordering the children in the layout therefore changes which preset each view
                // selects.
                children.forEachIndexed { index, view ->
                    view.setOnClickListener {
                        onSizeSampleClick(index)
                    }
                }
            }
            tvCustom.setOnClickListener {
                // The login check runs before the dialog is built. A user who is not logged in
                // never sees the dialog, and mSelectSizeInfo keeps its old value.
                if (!AccountUtils.hasLogin()) {
                    val intent = Intent(this@IdPhotoSizeActivity, LoginActivity::class.java)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivity(intent, null)
                    } else {
                        startActivity(intent)
                    }
                    return@setOnClickListener
                }
                // The dialog starts at 0 x 0 in millimetres. Its listener receives the size the
                // user confirms, and that size replaces any earlier selection.
                val sizeDialog = CustomSizeFragment(0, 0, CustomSizeFragment.SizeUnit.MM)
                sizeDialog.setOnSelectSizeListener {
                    mSelectSizeInfo = it
                    openGallery()
                }.show(this@IdPhotoSizeActivity)
            }
            recyclerView.apply {
                layoutManager = GridLayoutManager(this.context, 2)
                // This adds 15 dp gaps between the two-column cells, with gaps along the outer
                // edges too.
                addItemDecoration(SpaceItemDecoration(pixel = 15.dp2PxInt, showEdge = true))
                val adapter = IdPhotoSceneAdapter()
                adapter.setList(mViewModel.createBriefSizeInfoList())
                adapter.setOnItemClickListener { quickAdapter, _, position ->
                    val intent = Intent(this@IdPhotoSizeActivity, IdPhotoSceneListActivity::class.java)
                    // Only the tapped item's title is passed to the list screen, and no login is
                    // needed for this path.
                    intent.putExtra("extra_title", (quickAdapter.getItem(position) as IdPhotoBriefSizeInfo).title)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivity(intent, null)
                    } else {
                        startActivity(intent)
                    }
                }
                this.adapter = adapter
            }
        }
    }

    private fun onSizeSampleClick(index: Int) {
        if (!AccountUtils.hasLogin()) {
            val intent = Intent(this, LoginActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivity(intent, null)
            } else {
                startActivity(intent)
            }
            return
        }
        mSelectSizeInfo = mViewModel.getHotSizeInfo(index)
        openGallery()
    }

    private fun openGallery() {
        val mMimeTypes = MimeType.of(
            MimeType.JPEG, MimeType.PNG, MimeType.WEBP
        )
        chooseFromGallery(
            mMimeTypes,
            REQUEST_IMAGE_CODE, 1
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, a different request code or null data all leave the screen unchanged.
        if (requestCode == REQUEST_IMAGE_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val path = Matisse.obtainPathResult(data)
            // Only the first returned path is used. An empty result opens nothing.
            if (path.isNotEmpty()) {
                //跳转到编辑页
                val intent = Intent(this, IdPhotoEditActivity::class.java)
                intent.putExtra("extra_image_path", path[0])
                // The cast makes putExtra treat the value as Serializable, so the extra keeps that
                // type even when it is null.
                intent.putExtra("extra_size_info", mSelectSizeInfo as Serializable?)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivity(intent, null)
                } else {
                    startActivity(intent)
                }
            }
        }
    }
}
