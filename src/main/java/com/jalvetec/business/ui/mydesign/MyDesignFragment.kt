/*
 * Shows the signed-in user's design drafts in a two-column list that combines drafts saved in the
 * local template database with pages fetched from the cloud, and keeps the empty views, sync bar
 * and draft-count label in step with network state, login state and the chosen category. Local
 * drafts are loaded first through setDB2Adapter. Page 1 of the cloud list then replaces the
 * adapter contents, and later pages are appended. Event-bus messages for upload, login, logout and
 * refresh re-run parts of that flow. Upload progress arrives through a listener on
 * MyDesignViewModel and redraws the sync bar. Deleting, exporting and limit dialogs all read the
 * cached mDraftLimitBean.
 */
package com.jalvetec.business.ui.mydesign

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.databinding.FragmentMyDesignBinding
import com.jalvetec.business.model.DraftLimitBean
import com.jalvetec.business.model.SaveFileBean
import com.jalvetec.business.model.UserDraftBean
import com.jalvetec.business.ui.activity.DesignCanvasActivity
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.activity.DesignHomeActivity
import com.jalvetec.business.ui.adapter.MyDesignAdapter
import com.jalvetec.business.ui.dialog.DraftCategoryDialog
import com.jalvetec.business.ui.dialog.ExportFileDialogFragment
import com.jalvetec.business.ui.login.LoginActivity
import com.jalvetec.business.ui.materialSelector.ChoiceDialogFragment
import com.jalvetec.business.ui.materialSelector.ConfirmDialogFragment
import com.jalvetec.business.ui.mydesign.enum_.DraftType
import com.jalvetec.business.ui.view.TitleBar
import com.jalvetec.business.ui.web.WebActivity
import com.jalvetec.laihuacommon.base.BaseFragment
import com.jalvetec.laihuacommon.base.manager.TemplateDBManager
import com.jalvetec.laihuacommon.contants.GlobalConfig
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuacommon.utils.NetWorkUtils
import com.jalvetec.laihuacommon.utils.SPUtils
import com.jalvetec.laihuapublic.ext.complete
import com.jalvetec.laihuapublic.ext.configStaggeredRecyclerView
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.toastS

/**
 * Fragment for the "my design" tab. initView wires the views, listeners and bus observers, and
 * BaseFragment supplies initData.
 */
class MyDesignFragment : BaseFragment<FragmentMyDesignBinding>() {
    /**
     * Internal, so other classes in the module can reach the adapter. It is null until
     * initRecyclerView runs.
     */
    internal var mAdapter: MyDesignAdapter? = null

    /**
     * Current cloud page, starting at 1. It is advanced by load-more and rolled back when a page
     * fails or comes back empty.
     */
    private var mPage = 1
        set(value) {
            // Values below 1 are clamped, so rolling back from page 1 gives 0, which is stored as
            // 1.
            field = if (value < 1) 1 else value
        }
    /**
     * Last list read from the local template database. The empty-view choice and the page-1 merge
     * in requestUserDraftData read it.
     */
    private var mDBList: List<UserDraftBean>? = null

    /**
     * Created on the first title click and kept for reuse after that.
     */
    private var mDraftCategoryDialog: DraftCategoryDialog? = null

    /**
     * Built on first access by invoking the provider and casting the result. initView also
     * publishes it through shareViewModel.
     */
    internal val mViewModel: MyDesignViewModel by lazy { MyDesignViewModelProvider(this, null, null)() as MyDesignViewModel }
    /**
     * Only startExportFiles uses it, to fetch a draft that has no usable local copy.
     */
    internal val canvasVm : DesignCanvasViewModel by lazy { SharedDesignCanvasViewModelProvider(this, null, null)() as DesignCanvasViewModel }

    /**
     * Cached result of getUserDraftLimit. The delete and quota dialogs read it and tolerate null.
     */
    private var mDraftLimitBean: DraftLimitBean? = null

    /**
     * Selected draft category. LOCAL turns off cloud refresh and load-more. Any category other
     * than LOCAL or ALL hides the sync bar and leaves local drafts out of page 1.
     */
    var mDraftType = DraftType.ALL
    var mDraftLimitDialog: ChoiceDialogFragment? = null

    /**
     * The parent argument is ignored and the binding is inflated without a parent.
     */
    override fun getViewBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ) = FragmentMyDesignBinding.inflate(inflater)

    override fun initView() {
        // Must run before anything reads shareViewModel, because a lateinit read before it is
        // assigned throws.
        shareViewModel = mViewModel
        binding.titleBar.hideLeftIcon()
        titleBarUpdate()
        initRecyclerView()
        initListener()
        initObserver()
    }

    private fun initObserver() {
        // Each upload request carries a draft uuid. When offline or logged out, only the local
        // list and the empty view are redrawn. Otherwise the draft is uploaded and the list
        // refreshes on success, with ExceedDraftHandler passed as the failure handler.
        LiveEventBus.get(LiveEventBusConfig.UPLOAD_DESIGN_DRAFT, String::class.java)
            .observe(viewLifecycleOwner) { uuid ->
                if (!NetWorkUtils.isActiveNetwork) {
                    setDB2Adapter()
                    initEmptyView()
                } else {
                    if (AccountUtils.hasLogin()) {
                        mViewModel.searchDBAndUploadTemplate(uuid, isVisible, {
                            binding.refreshLayout.autoRefresh()
                        }, ExceedDraftHandler(this@MyDesignFragment))
                    } else {
                        setDB2Adapter()
                        initEmptyView()
                    }
                }
            }

        // After login the title acts as the category picker again. The local list is reloaded, and
        // cloud page 1 is fetched after resetting mPage so that later load-more steps continue
        // from 1.
        LiveEventBus.get(LiveEventBusConfig.LOGIN_SUCCESS, String::class.java).observe(viewLifecycleOwner) {
            with(binding.titleBar) {
                setTitle(getStr(R.string.all_design))
                mTvTitle?.isEnabled = true
                mExpandArrow?.visible()
            }
            updateDBListAndSyncTopBarDisplay()//获取数据库模板
            mPage = 1
            requestUserDraftData(1)//后台获取设计列表
        }
        // After logout the title is fixed and the list shows only local drafts. getUserDraftLimit,
        // which is now logged out, hides the count label.
        LiveEventBus.get(LiveEventBusConfig.LOGOUT_SUCCESS, Boolean::class.java).observe(viewLifecycleOwner) {
            with(binding.titleBar) {
                setTitle(getStr(R.string.my_design))
                mTvTitle?.isEnabled = false
                mExpandArrow?.gone()
            }
            setDB2Adapter()
            getUserDraftLimit()//真实的用户数和总容量
            initEmptyView()
        }
        // Observers are bound to viewLifecycleOwner, so they stop with the view and are added
        // again the next time the view is created.
        LiveEventBus.get(LiveEventBusConfig.REFRESH_DESIGN_LIST, Boolean::class.java)
            .observe(viewLifecycleOwner) {
                binding.refreshLayout.autoRefresh()
            }
    }


    /**
     * Chooses between the full empty view, the half empty strip above the list, and no empty view.
     * Offline takes priority, then logged out, then logged in with an empty adapter. Having local
     * drafts selects the half strip, so the list stays visible.
     */
    internal fun initEmptyView() {
        if (!NetWorkUtils.isNetworkAvailable) {
            if (mDBList.isNullOrEmpty()) {
                binding.llHalfEmpty.gone()
                binding.emptyView.visible()
                binding.emptyView.show(
                    R.mipmap.ic_empty_view_no_network, getString(R.string.load_data_failure),
                    null,
                    getString(R.string.click_retry)
                ) {
                    initData()
                }
            } else {
                binding.emptyView.gone()
                binding.llHalfEmpty.visible()
                binding.emptyViewHalf.show(
                    R.mipmap.ic_empty_view_no_network, getString(R.string.load_data_failure),
                    null,
                    getString(R.string.click_retry)
                ) {
                    // The half-strip retry checks the network again before reloading. The
                    // full-view retry calls initData straight away.
                    if (!NetWorkUtils.isNetworkAvailable) {
                        toastS(getString(R.string.check_network))
                        return@show
                    }
                    initData()
                }
            }
            return
        } else {
            // Logged out: with local drafts the strip asks the user to log in to upload them, and
            // with none the full view asks them to log in to see designs.
            if (!AccountUtils.hasLogin()) {
                if (!mDBList.isNullOrEmpty()) {
                    binding.llHalfEmpty.visible()
                    binding.emptyViewHalf.show(
                        R.mipmap.ic_default_avatar, getString(R.string.upload_data_after_login),
                        null,
                        getString(R.string.login_now)
                    ) {
                        activity?.let {
                            val intent = Intent(it, LoginActivity::class.java)
                            // The startActivity overload that takes an options Bundle exists from
                            // API 16, so older devices use the plain call.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                it.startActivity(intent, null)
                            } else {
                                it.startActivity(intent)
                            }
                        }
                    }
                    binding.emptyView.gone()
                } else {
                    binding.llHalfEmpty.gone()
                    binding.emptyView.show(
                        R.mipmap.ic_default_avatar, getString(R.string.show_data_after_login),
                        null,
                        getString(R.string.login_now)
                    ) {
                        activity?.let {
                            val intent = Intent(it, LoginActivity::class.java)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                it.startActivity(intent, null)
                            } else {
                                it.startActivity(intent)
                            }
                        }
                    }
                }
            } else {
                // Logged in: emptiness is judged from the adapter, not mDBList, so cloud items
                // count too.
                if (mAdapter?.data.isNullOrEmpty()) {
                    binding.llHalfEmpty.gone()
                    binding.emptyView.show(
                        R.mipmap.ic_empyt_view_no_data,
                        getString(R.string.wait_for_your_design),
                        getString(R.string.your_design_will_be_auto_save_here),
                        getString(R.string.search_template_start_design)
                    ) {
                        // The host must be DesignHomeActivity, or this cast throws.
                        activity?.let { (it as DesignHomeActivity).navigationToHomePage() }
                    }
                } else {
                    binding.llHalfEmpty.gone()
                    binding.emptyView.gone()
                }
            }
        }
    }


    private fun initRecyclerView() {
        mAdapter = MyDesignAdapter(requireActivity())
        // The extension receives 2 and 15dp converted to pixels.
        binding.recyclerview.configStaggeredRecyclerView(2,15.dp2PxInt)
        binding.recyclerview.adapter = mAdapter
    }

    private fun titleBarUpdate() {
        with(binding.titleBar) {
            hideLeftIcon()
            if (AccountUtils.hasLogin()) {
                setTitle(getStr(R.string.all_design))
                showExpandArrow(true)
                mTvTitle?.isEnabled = true
            } else {
                setTitle(getStr(R.string.my_design))
                showExpandArrow(false)
                mTvTitle?.isEnabled = false
            }
        }
    }

    private fun initListener() {
        with(binding) {
            // A pull-to-refresh reloads from the cloud only when online, logged in and not in
            // LOCAL. Otherwise it redraws the local list and ends the refresh animation itself,
            // because no request will complete it.
            refreshLayout.setOnRefreshListener {
                if (NetWorkUtils.isActiveNetwork && AccountUtils.hasLogin() && mDraftType != DraftType.LOCAL) {
                    mPage = 1
                    updateDBListAndSyncTopBarDisplay()//获取数据库模板
                    requestUserDraftData(mPage)//后台获取设计列表
                } else {
                    setDB2Adapter()
                    refreshLayout.complete()
                    initEmptyView()
                }
            }
            refreshLayout.setOnLoadMoreListener {
                // Same conditions as refresh. The animation is completed here because no request
                // is made.
                if (!NetWorkUtils.isActiveNetwork || !AccountUtils.hasLogin() || mDraftType == DraftType.LOCAL) {
                    refreshLayout.complete()
                    return@setOnLoadMoreListener
                }
                // The page is advanced before the request. requestUserDraftData steps it back when
                // the page fails or is empty.
                mPage++
                requestUserDraftData(mPage)//后台获取设计列表
            }
            mAdapter?.let {
                it.setOnSyncClickListener(object :MyDesignAdapter.OnSyncClickListener{
                    override fun onClick(item: UserDraftBean) {
                        // Uploads a single draft. On success only that item's state is updated. On
                        // failure the limit dialog shows the message returned.
                        mViewModel.searchDBAndUploadTemplate(item.id,false, {
                            mAdapter?.updateStateAfterUpload(item.id)
                        }, {
                            showDraftLimitDialog(it.msg)
                        })
                    }
                })
                // The first argument is the id of the menu view that was clicked, not a list
                // index.
                it.setOnMenuClickListener { position, draftBean ->
                    when (position) {
                        R.id.tvExportFile -> {
                            //导出文件
                            startExportFiles(draftBean)
                        }
                        R.id.tvDelete -> {
                            showDeleteConfirmDialog(draftBean)
                        }
                    }
                }

                // Opens the canvas for the tapped draft, passing its id under
                // "extra_template_uuid", and records the entry for tracking.
                it.setOnItemClickListener { adapter, _, position ->
                    val item = adapter.getItem(position) as UserDraftBean
                    val uuid = item.id
                    it.activity?.let { context ->
                        val intent = Intent(context, DesignCanvasActivity::class.java)
                        intent.putExtra("extra_template_uuid", uuid)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, null)
                        } else {
                            context.startActivity(intent)
                        }
                    }
                    SensorsTrackUtils.createlaiivaEntry("我的设计", null, uuid, null, null)
                }
            }
            tvSyncNow.setOnClickListener {
                if (!NetWorkUtils.isActiveNetwork) {
                    toastS(R.string.check_network)
                    return@setOnClickListener
                }
                // While an upload is running, the button opens the sync progress screen. Its
                // result is handled in onActivityResult under REQUEST_CODE_ASYNC_LIST.
                if (mViewModel.isUploadingDraft) {
                    //正在上传
                    context?.let { ctx ->
                        val intent = Intent(ctx, SyncDesignActivity::class.java)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            startActivityForResult(intent, REQUEST_CODE_ASYNC_LIST, null)
                        } else {
                            startActivityForResult(intent, REQUEST_CODE_ASYNC_LIST)
                        }
                    }
                } else {
                    //开始上传
                    uploadDraftList()
                }
            }

            recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {})

            ivDraftNumTip.setOnClickListener {
                showVipDraftNumDialog()
            }
            titleBar.setOnClickListener {
                binding.recyclerview.smoothScrollToPosition(0)
            }
            titleBar.setOnTitleClickListener {
                showDraftDialog(titleBar)
            }
        }
    }

    /**
     * Toggles the category dropdown. The dropdown is placed at the title bar's bottom edge in
     * screen coordinates. For example, a bar whose top is at y=60 with height 120 gives position
     * 180.
     */
    private fun showDraftDialog(titleBar: TitleBar) {
        if (mDraftCategoryDialog == null) {
            val location = intArrayOf(0, 0)
            titleBar.getLocationOnScreen(location)
            val position = location[1] + titleBar.height
            val dialog = DraftCategoryDialog(position)
            mDraftCategoryDialog = dialog
            // The expand arrow turns with each show and animated dismissal of the dialog.
            dialog.setOnDialogShowChangeCallback(DraftDialogExpandAction(titleBar, dialog))
            dialog.setOnItemClick(DraftCategorySelectedHandler(titleBar, this))
        }
        // Visibility decides the action: a visible dialog is dismissed with its animation, and a
        // hidden one is shown.
        if (mDraftCategoryDialog!!.isVisible) {
            mDraftCategoryDialog?.dismissByAnimation()
        } else {
            mDraftCategoryDialog?.show(this.activity)
        }
    }

    /**
     * The local list is shown at once. Cloud page 1 is requested only when logged in, and its
     * result rebuilds the adapter.
     */
    override fun initData() {
        setDB2Adapter()
        if (AccountUtils.hasLogin()) {
            requestUserDraftData(1)//后台获取设计列表
        } else {
            initEmptyView()
        }
    }


    /**
     * Export uses the local database copy when it exists and its data is non-empty, keeping its
     * user id and thumbnail path. Otherwise the draft is fetched through canvasVm and its
     * thumbnail URL is used.
     */
    internal fun startExportFiles(draftBean: UserDraftBean) {
        val saveFileBean = SaveFileBean()
        //开始准备各种情况，如果数据库中存在，而且data不为空，则使用数据库的数据，准备好了data就开始导出
        val getTemplateByUuid = TemplateDBManager.instance.getTemplateByUuid(draftBean.id)
        if (getTemplateByUuid != null && !getTemplateByUuid.data.isNullOrEmpty()) {
            saveFileBean.id = draftBean.id
            getTemplateByUuid.userId?.let { saveFileBean.userId = it }
            saveFileBean.dynamic = getTemplateByUuid.type
            saveFileBean.thumbnailPath = getTemplateByUuid.thumbnailPath
            saveFileBean.data = getTemplateByUuid.data
            saveFileBean.fileName = getTemplateByUuid.title
            // The local width and height are converted with toInt, because SaveFileBean holds Int
            // values.
            saveFileBean.width = getTemplateByUuid.width.toInt()
            saveFileBean.height = getTemplateByUuid.height.toInt()
            showExportFileDialog(saveFileBean)
            return
        }
        // The dialog opens even when the fetch returns null data, carrying only a blank
        // SaveFileBean.
        canvasVm.getTemplate(draftBean.id).observe(this){
            val data = it.data as UserDraftBean?
            if (data != null){
                saveFileBean.id = data.id
                saveFileBean.dynamic = data.type
                saveFileBean.thumbnailUrl = data.thumbnailUrl
                saveFileBean.data = data.data
                saveFileBean.fileName = data.title
                saveFileBean.width = data.width
                saveFileBean.height = data.height
            }
            showExportFileDialog(saveFileBean)
        }
    }

    private fun showExportFileDialog(saveFileBean: SaveFileBean) {
        // Returns without showing when the manager is already destroyed, for example when a late
        // fetch result arrives after the fragment is gone.
        if (parentFragmentManager.isDestroyed) {
            return
        }
        val newInstance = ExportFileDialogFragment()
        val args = Bundle()
        args.putSerializable("extra_export_save_data", saveFileBean)
        args.putBoolean("extra_export_from_canvas", false)
        newInstance.setArgs(args).show(parentFragmentManager, "ExportFileDialogFragment")
    }

    /**
     * Reloads the local drafts and replaces the whole adapter list with them, dropping any cloud
     * items.
     */
    private fun setDB2Adapter() {
        mDBList = mViewModel.getDBTemplateListAndConvert()
        mAdapter?.setList(mDBList)
        updateSyncTopBarDisplay()
    }


    companion object {
        /**
         * Request code used to open SyncDesignActivity and to recognise its result in
         * onActivityResult.
         */
        const val REQUEST_CODE_ASYNC_LIST = 1
        /**
         * Static handle to the fragment's view model, assigned in initView.
         */
        lateinit var shareViewModel: MyDesignViewModel
    }

    /**
     * Refreshes mDBList without touching the adapter. It is used before a cloud fetch, which
     * merges mDBList when page 1 arrives.
     */
    private fun updateDBListAndSyncTopBarDisplay() {
        mDBList = mViewModel.getDBTemplateListAndConvert()
        updateSyncTopBarDisplay()
    }

    /**
     * Counts local drafts from the database, not the adapter. The bar shows only when online,
     * logged in, with at least one local draft, and in ALL or LOCAL.
     */
    internal fun updateSyncTopBarDisplay() {
        //用户登录且有草稿没有同步,展示同步的view
        val dbSize = mViewModel.getDBTemplateSize()
        if (!NetWorkUtils.isActiveNetwork || !AccountUtils.hasLogin() || dbSize <= 0) {
            binding.llTopSync.gone()
            return
        }
        if (mDraftType != DraftType.LOCAL && mDraftType != DraftType.ALL) {
            binding.llTopSync.gone()
        } else {
            binding.llTopSync.visible()
            binding.tvSyncHint.text = String.format(
                getStr(R.string.sync_template_num_hint),
                dbSize
            )
        }
    }

    /**
     * The parameter shadows the field, so this.mPage is the field that gets rolled back and the
     * parameter is the page that was requested.
     */
    private fun requestUserDraftData(mPage: Int) {
        mViewModel.getTemplateList(mPage).observe(this) {
            // The refresh and load-more animations are ended for every result, whether it
            // succeeded or failed.
            binding.refreshLayout.complete()
            if (it.isSuccess) {
                if (mPage == 1) {
                    if (it.data.isNullOrEmpty()){
                        // An empty first page may offer to upload local drafts. See
                        // showUploadDialog for its conditions.
                        showUploadDialog()
                    }else{
                        binding.llHalfEmpty.gone()
                        binding.emptyViewHalf.gone()
                        binding.emptyView.gone()
                    }
                    // Clearing matters for categories other than ALL and LOCAL, where setList is
                    // skipped and only cloud items should remain.
                    mAdapter?.data?.clear()

                    if (mDraftType == DraftType.LOCAL || mDraftType == DraftType.ALL) {
                        mDBList?.let {
                            mAdapter?.setList(it)
                        }
                    }

                    // Cloud items are added after the local list, so local drafts come first.
                    it.data?.let { it1-> mAdapter?.addCloudList(it1) }//设置用户自己的草稿列表
                    if (it.data.isNullOrEmpty()) {
                        initEmptyView()
                    }
                    // The sync bar counts come from the merged adapter contents, not from the
                    // database.
                    val syncingCount = mAdapter?.getSyncingTemplateCount() ?: 0
                    val draftCount = mAdapter?.getLocalTemplateCount() ?: 0
                    setSyncBarState(syncingCount, draftCount)
                    getUserDraftLimit()//真实的用户数和总容量
                } else {
                    if (it.data.isNullOrEmpty()) {
                        // An empty later page steps back, so a later load-more asks for the same
                        // page again, and footer loading stops.
                        --this.mPage
                        binding.refreshLayout.setNoMoreData(true)
                    } else {
                        it.data?.let { it1 -> mAdapter?.addCloudList(it1) }
                    }
                }
            } else {
                // On failure the page steps back. For example, a failed page 1 gives 0, which is
                // clamped to 1, and the empty view is re-evaluated. A failed page 3 gives 2 and
                // leaves the view as it is.
                --this.mPage
                if (this.mPage == 1) {
                    initEmptyView()
                }
                // The message is not shown for error code 4001.
                if (it.code != 4001) {
                    it?.msg?.let { it1 -> toastS(it1) }
                }
            }
        }
    }

    /**
     * With isSaveDB true the whole list is reloaded with autoRefresh. Otherwise the item is
     * removed from the adapter and the empty view is re-checked. The draft limit is reloaded in
     * both cases.
     */
    private fun deleteDesign(draftBean: UserDraftBean, isSaveDB: Boolean) {
        mViewModel.deleteTemplate(draftBean, isSaveDB) {
            if (isSaveDB) {
                binding.refreshLayout.autoRefresh()
            } else {
                mAdapter?.remove(draftBean)
                initEmptyView()
            }
            getUserDraftLimit()
        }
    }

    private fun uploadDraftList() {
        // The listener is registered before prepareSyncList so that its first onStartUpload
        // callback is received.
        mViewModel.addOnUploadDraftListener(object :MyDesignViewModel.OnUploadDraftListener{
            override fun onStartUpload(uuid:String) {
                // This text matches the uploading state set in setSyncBarState.
                binding.tvSyncNow.text = "  " + getStr(R.string.look_over) + "  "
                mAdapter?.startUploadingAnim(uuid)
            }

            override fun onUploadSuccess(draftId: String, syncingCount: Int, draftCount: Int) {
                mAdapter?.updateStateAfterUpload(draftId)
                setSyncBarState(syncingCount, draftCount)
                getUserDraftLimit()//真实的用户数和总容量
            }

            // When the cloud capacity runs out, the pending queue is cleared in both the view
            // model and the adapter before the dialog and the reload.
            override fun onInsufficientCapacity() {
                mViewModel.resetPrepareList()
                mAdapter?.resetPrepareList()
                showDraftLimitDialog(null)
                binding.refreshLayout.autoRefresh()
            }
        })
        // The queue is the adapter's local drafts, or an empty list when there is no adapter.
        mViewModel.prepareSyncList(mAdapter?.getLocalTemplateList() ?: ArrayList())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return from the sync screen, the bar is rebuilt from the view model's counts. A null
        // prepare list counts as 0 and hides the bar.
        if (requestCode == REQUEST_CODE_ASYNC_LIST) {
            val syncSize = mViewModel.getSyncingCount()
            val draftSize = mViewModel.mPrepareSyncingList?.size ?: 0
            setSyncBarState(syncSize, draftSize)//没有草稿隐藏
            binding.refreshLayout.autoRefresh()
        }
    }

    /**
     * For example, (2, 5) during an upload shows the syncing hint with 2 and the "look over"
     * button. When not uploading it shows the pending hint with 5 and "sync now". A draftSize of 0
     * hides the bar.
     */
    internal fun setSyncBarState(syncSize: Int, draftSize: Int) {
        if (!NetWorkUtils.isActiveNetwork || !AccountUtils.hasLogin() || draftSize <= 0) {
            binding.llTopSync.gone()
            return
        }
        binding.llTopSync.visible()
        if (mViewModel.isUploadingDraft) {
            binding.tvSyncNow.text = "  " +   getStr(R.string.look_over) + "  "
            binding.tvSyncHint.text = String.format(
                getStr(R.string.syncing_template_num_hint),
                syncSize
            )
        } else {
            binding.tvSyncHint.text = String.format(
                getStr(R.string.sync_template_num_hint),
                draftSize
            )
            binding.tvSyncNow.text = getStr(R.string.sync_now)
        }
    }


    /**
     * The prompt appears only while the fragment is visible, the stored flag (default true) is
     * still set, and local drafts exist.
     */
    private fun showUploadDialog() {
        if (!isVisible) return
        if (!SPUtils.getBoolean("first_show_upload_template_dialog", true)) return
        if (mDBList.isNullOrEmpty()) return
        activity?.let {
            ConfirmDialogFragment()
                .setTitle(getString(R.string.sync_local_template_hint))
                .setOnConfirmClick {
                    if (!NetWorkUtils.isActiveNetwork) {
                        toastS(R.string.check_network)
                    } else {
                        uploadDraftList()
                    }
                }
                .show(it)
        }
    }

    /**
     * A network connection is required even for deleting a local-only draft.
     */
    internal fun showDeleteConfirmDialog(draftBean: UserDraftBean?) {
        if (!NetWorkUtils.isActiveNetwork) {
            toastS(R.string.check_network)
            return
        }
        activity?.let {
            if(AccountUtils.hasLogin()){
                if (draftBean !=null) {
                    val fragment = ConfirmDialogFragment()
                        .setTitle("确认删除")
                    // A local draft not newer than the cloud copy gets the unrecoverable warning.
                    // All other cases get the recycle-bin hint for VIP or normal users.
                    if (draftBean.isFromDB && !draftBean.newerThanOnline) {
                        fragment.setDescription("该作品未同步云端，直接删除将无法恢复，确认删除？")
                    } else {
                        if (AccountMgr.isVip()) {
                            val hintString = getStr(R.string.format_vip_delete_hint)
                            // mDraftLimitBean may not be loaded yet, and a null value is formatted
                            // as the text "null".
                            val format = String.format(
                                hintString,
                                AccountMgr.getVipName(),
                                mDraftLimitBean?.retrieveWorks
                            )
                            fragment.setDescription(format)

                            // The cloud-only checkbox is offered only when the local copy is newer
                            // than the online one.
                            if (draftBean.isFromDB && draftBean.newerThanOnline) {
                                fragment.setCheckItem("仅删除该设计的云端数据，保留本地备份，可在本地设计查看", false)
                            }
                        } else {
                            val hintString = getStr(R.string.format_normal_user_delete_hint)
                            val format = String.format(
                                hintString,
                                mDraftLimitBean?.pVipRetrieveWorks
                            )
                            fragment.setDescription(format)

                            if (draftBean.isFromDB && draftBean.newerThanOnline) {
                                fragment.setCheckItem("仅删除该设计的云端数据，保留本地备份，可在本地设计查看", false)
                                fragment.setRemark("注：会员用户可在回收站恢复最近7天删除的数据")
                            }
                        }
                    }
                    // Inside this lambda, it is the Boolean the dialog passes, which becomes
                    // isSaveDB. It shadows the activity.
                    fragment.setOnConfirmClick {
                        deleteDesign(draftBean, it)
                    }.show(it)
                }

            }else{
                if (draftBean !=null) {
                    // Logged out: the negative button deletes outright with isSaveDB false. The
                    // confirm button hands the activity to DeleteConfirmLoginAction.
                    ChoiceDialogFragment()
                        .setTitle(getStr(R.string.confirm_delete))
                        .setDescription(getString(R.string.unLogin_delete_design_hint))
                        .setOnNegativeClick("直接删除") {
                            deleteDesign(draftBean, false)
                        }
                        .setOnConfirmClick("登录后移入回收站", DeleteConfirmLoginAction(it)).show(it)
                }
            }
        }
    }


    /**
     * Logged in: the limit is fetched, cached, and shown as numOfDraft against limit. Null data
     * leaves the label unchanged. Logged out: the label and its tip icon are hidden.
     */
    internal fun getUserDraftLimit() {
        if (AccountUtils.hasLogin()) {
            mViewModel.getUserDraftLimit().observe(this) {
                mDraftLimitBean = it?.data
                with(it?.data) {
                    if (this != null) {
                        binding.tvNumOfDraft.text = String.format(
                            getStr(R.string.format_ratio),
                            numOfDraft, limit
                        )
                        binding.tvNumOfDraft.visible()
                        binding.ivDraftNumTip.visible()
                    }
                }
            }
        } else {
            binding.tvNumOfDraft.gone()
            binding.ivDraftNumTip.gone()
        }
    }

    /**
     * The dialog is cached in mDraftLimitDialog and shown again on later calls. A null msg falls
     * back to the default limit text.
     */
    fun showDraftLimitDialog(msg: String?) {
        activity?.let {
            if (mDraftLimitDialog == null)
                mDraftLimitDialog = ChoiceDialogFragment()
                    .setTitle("同步失败")
                    .setDescription(
                        msg ?: getStr(R.string.draft_limit_over_hint)
                    )
                    .setOnNegativeClick("取消", EmptyDraftLimitAction)
                    .setOnConfirmClick("了解会员权益") {
                        WebActivity.startWeb(it, GlobalConfig.VIP_PAY)
                    }
            mDraftLimitDialog?.show(it)
        }
    }


    /**
     * Does nothing until mDraftLimitBean has loaded.
     */
    private fun showVipDraftNumDialog() {
        activity?.let { act ->
            mDraftLimitBean?.let {
                // amount is the number from the first ppVipDraftNumbers entry, or 0 when the list
                // is null or empty.
                val amount = it.ppVipDraftNumbers?.takeIf { numbers->
                    numbers.isNotEmpty()
                }?.get(0)?.number ?: 0
                ChoiceDialogFragment()
                    .setDescription(
                        String.format(
                            getStr(R.string.format_draft_limit_desc),
                            it.numOfDraft, it.nVipDraftNumber,
                            it.pVipDraftNumber, amount
                        ),
                        3
                    )
                    .setOnNegativeClick(getStr(R.string.cancel_text), EmptyVipDraftNumAction)
                    .setOnConfirmClick("了解会员权益") {
                        WebActivity.startWeb(act, GlobalConfig.VIP_PAY)
                    }
                    .show(act)
            }
        }
    }
}
