/*
 * Lists the photo sizes for one scene and turns a tapped size plus a picked image into an edit
 * request. initData reads the scene title from the launching intent, shows it in the title bar and
 * fills the adapter with the view model's sub-size list for that title. A tap sends a logged-out
 * user to login; otherwise it stores the size in mSelectSizeInfo and opens the gallery picker.
 * onActivityResult then passes the first picked path and that stored size to IdPhotoEditActivity
 * and closes this screen, so the size must be stored before the picker opens.
 */
package com.jalvetec.business.ui.idphoto

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.jalvetec.business.R
import com.jalvetec.business.databinding.ActivityIdPhotoSceneListBinding
import com.jalvetec.business.model.IdPhotoSizeInfo
import com.jalvetec.business.ui.adapter.IdPhotoSceneListAdapter
import com.jalvetec.business.ui.login.LoginActivity
import com.jalvetec.laihuacommon.base.BaseActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuapublic.ext.chooseFromGallery
import com.jalvetec.laihuapublic.ext.configLinearRecyclerView
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import org.koin.androidx.viewmodel.ext.android.viewModel

class IdPhotoSceneListActivity : BaseActivity<ActivityIdPhotoSceneListBinding>() {

    private val mViewModel:IdPhotoSizeViewModel by viewModel()
    private val mAdapter = IdPhotoSceneListAdapter()
    /**
     * Written on each logged-in tap and read only when the picker result arrives; it stays null if
     * no result follows a tap.
     */
    internal var mSelectSizeInfo:IdPhotoSizeInfo? = null

    override fun getViewBinding(): ActivityIdPhotoSceneListBinding {
        return ActivityIdPhotoSceneListBinding.inflate(layoutInflater)
    }

    override fun initActivityConfig(activityConfig: ActivityConfig) {

    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        intent?.also {
            val title = it.getStringExtra("extra_title")
            // Without a title the adapter is never filled, so the list stays empty.
            if (title != null) {
                binding.titleBar.setTitle(title)
                mAdapter.setList(mViewModel.createSubSizeList(title))
            }
        }
        binding.recyclerView.configLinearRecyclerView(R.color.transparent, 0, 0, 0, false)
        binding.recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as IdPhotoSizeInfo
            onItemClick(item)
        }
    }

    private fun onItemClick(item: IdPhotoSizeInfo) {
        //判断是否登录
        if(!AccountUtils.hasLogin()) {
            val intent = Intent(this, LoginActivity::class.java)
            // The two-argument startActivity overload with an options Bundle exists only from API
            // 16, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivity(intent, null)
            } else {
                startActivity(intent)
            }
            return
        }
        //选照片
        mSelectSizeInfo = item
        openGallery()
    }

    private fun openGallery() {
        val mimeTypeSet = MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.WEBP)
        chooseFromGallery(mimeTypeSet, REQUEST_IMAGE_CODE, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, missing data and other request codes are ignored, leaving this screen
        // open.
        if (requestCode == REQUEST_IMAGE_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val uris = Matisse.obtainPathResult(data)
            if (uris.isNotEmpty()) {
                val intent = Intent(this, IdPhotoEditActivity::class.java).apply {
                    // Only the first path is forwarded, even if the result holds more.
                    putExtra(EXTRA_IMAGE_PATH, uris[0])
                    putExtra(EXTRA_SIZE_INFO, mSelectSizeInfo)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivity(intent, null)
                } else {
                    startActivity(intent)
                }
                // Finishing here means going back from the editor skips this list.
                finish()
            }
        }
    }
}
