/*
 * Shows the drafts queued for cloud sync in a two-column grid and lets the user pause or resume
 * everything, cancel everything, or cancel or retry single items. The view model is the one held
 * statically by MyDesignFragment, so the upload jobs and the prepared list live there rather than
 * in this screen. initData relies on the adapter that initView creates. Upload results arrive
 * through a listener that initListener registers and onDestroy removes. mIsPauseSync decides which
 * hint text and button look are shown.
 */
package com.jalvetec.business.ui.mydesign

import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jalvetec.business.R
import com.jalvetec.business.databinding.ActivitySyncDesignBinding
import com.jalvetec.business.ui.adapter.SyncDesignAdapter
import com.jalvetec.business.ui.materialSelector.ChoiceDialogFragment
import com.jalvetec.laihuacommon.base.BaseActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.utils.toastS
import com.jalvetec.laihuapublic.view.divider.SpaceItemDecoration

class SyncDesignActivity : BaseActivity<ActivitySyncDesignBinding>(){

    private lateinit var mViewModel: MyDesignViewModel
    var mAdapter: SyncDesignAdapter? = null
    /**
     * False while syncing and true after the pause button is pressed. Each count update uses it to
     * choose between the syncing hint and the paused hint.
     */
    private var mIsPauseSync = false

    /**
     * On each successful upload the finished draft leaves the grid, and the hint follows the
     * counts. For example, syncingCount 0 and draftCount 3 shows the paused hint with 3. If both
     * counts are 0, the remaining jobs are cleared and the screen closes. The start and capacity
     * callbacks do nothing here.
     */
    private val mOnUploadDraftListener = object : MyDesignViewModel.OnUploadDraftListener{
        override fun onUploadSuccess(draftId: String, syncingCount: Int, draftCount: Int) {
            mAdapter?.removeById(draftId)
            when{
                syncingCount > 0 -> {
                    updateUploadHint(syncingCount)
                }
                draftCount > 0 ->{
                    updatePauseHint(draftCount)
                }
                else ->{
                    mViewModel.clearUploadJobs()
                    finish()
                }
            }
        }

        override fun onStartUpload(uuid: String) {

        }

        override fun onInsufficientCapacity() {
        }
    }

    override fun getViewBinding(): ActivitySyncDesignBinding {
        return ActivitySyncDesignBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        mViewModel = MyDesignFragment.shareViewModel
        initRecyclerView()
        initListener()
    }

    override fun initData() {
        setSyncAdapter()
    }

    override fun initActivityConfig(activityConfig: ActivityConfig) {
    }

    private fun initRecyclerView() {
        mAdapter = SyncDesignAdapter(this)
        binding.recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(15.dp2PxInt, 2))
        binding.recyclerView.adapter = mAdapter
    }

    private fun initListener() {
        // Marks the prepared items paused before cancelling their jobs, then leaves the screen.
        binding.tvCancelAll.setOnClickListener{
            mViewModel.setPreparePause()
            mViewModel.clearUploadJobs()
            finish()
        }
        binding.tvPauseAll.setOnClickListener {
            // Resuming counts every listed item as syncing again. The view model's list is then
            // rebuilt and handed back to the adapter, so the rows show its updated state.
            if(mIsPauseSync){
                mIsPauseSync = false
                binding.tvPauseAll.apply {
                    text = getStr(R.string.pause_all)
                    setBackgroundResource(R.drawable.shape_rect_oval_red)
                }
                updateUploadHint(mAdapter!!.itemCount)
                // 修改viewModel中的预备上传的模板列表信息
                mViewModel.setPrepareUploading()
                mViewModel.prepareSyncList(null)
                mAdapter?.setList(mViewModel.mPrepareSyncingList)
            }else{
                mIsPauseSync = true
                binding.tvPauseAll.apply {
                    text = getStr(R.string.continue_sync)
                    setBackgroundResource(R.drawable.shape_rect_oval_blue)
                }
                updatePauseHint(mAdapter!!.itemCount)
                // 修改viewModel中的预备上传的模板列表信息
                mViewModel.setPreparePause()
                mViewModel.clearUploadJobs()
                mAdapter?.setList(mViewModel.mPrepareSyncingList)
            }
        }
        // If the view model's list is not a MutableList, the safe cast yields null and only the
        // adapter removal happens.
        mAdapter?.setOnCancelSyncClick {
            // Marks the item paused before its job is cancelled and drops it from the prepared
            // list too, so continuing does not upload it; the screen closes when the last item is
            // removed.
            it.isPause = true
            mAdapter?.remove(it)
            (mViewModel.mPrepareSyncingList as? MutableList)?.remove(it)
            if (mIsPauseSync) updatePauseHint(mAdapter!!.itemCount) else updateUploadHint(mAdapter!!.itemCount)
            mViewModel.cancelJob(it.id)
            toastS(R.string.cancel_sync_this_design)
            if(mAdapter?.itemCount == 0){
                finish()
            }
        }

        // Retrying redraws the row as uploading first. With fail set to null, a failed upload
        // leaves the row in place without further handling here.
        mAdapter?.setOnContinueUploadClick {
            mAdapter?.notifyUploadItem(it)
            // Uploads and syncs this one item without a loading dialog, and closes with a finished
            // toast once the list empties.
            mViewModel.uploadAndSyncTemplate(it, isShowDialog = false, success = {
                mAdapter?.remove(it)
                if(mAdapter?.itemCount == 0){
                    toastS(R.string.sync_finished)
                    finish()
                }
            }, fail = null)
        }

        mViewModel.addOnUploadDraftListener(mOnUploadDraftListener)
    }

    private fun setSyncAdapter(){
        // Every item not paused is flagged as uploading before display. The hint then takes its
        // count from the view model rather than from the list size.
        mViewModel.mPrepareSyncingList?.forEach {
            if(!it.isPause) it.isUploading = true
        }
        mAdapter?.setList(mViewModel.mPrepareSyncingList)
        updateUploadHint(mViewModel.getSyncingCount())
    }

    private fun updateUploadHint(num: Int){
        // The resource is a format pattern with one integer placeholder, so num 4 puts 4 into the
        // text.
        binding.tvSyncHint.text = String.format(getStr(R.string.syncing_template_num_hint), num)
    }

    private fun updatePauseHint(num: Int){
        binding.tvSyncHint.text = String.format(getStr(R.string.pause_sync_template_num_hint), num)
    }

    fun showCapacityInsufficientDialog() {
        ChoiceDialogFragment()
            .setTitle("同步失败")
            .setDescription("您的云端存储数量已达上限，设计同步云端失败，可升级会员后重试")
            .setOnNegativeClick("取消") {

            }
            .setOnConfirmClick("了解会员权益") {
            }
            .show(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering keeps the shared view model, which outlives this activity, from calling
        // back into a destroyed screen's adapter and views.
        mViewModel.removeOnUploadDraftListener(mOnUploadDraftListener)
    }
}
