/*
 * Shows the user's uploaded pictures or videos in a draggable bottom-sheet grid, pages them in,
 * and lets the user delete an item, upload new ones from a media picker, or tap one to download it
 * and render it onto the design canvas. queryData asks the activity-scoped MyMaterialViewModel for
 * a page, and the userMaterial observer appends the result to mComponentBeans, the list the
 * adapter was built on, then advances pIndex. The first bean is a header that spans a full row,
 * and an isEmptyItem placeholder follows it when no materials are listed. mCurrentTab selects the
 * image or video query, the grid span, the picker MIME types and the upload path, and switching
 * tabs clears the list and resets paging. Picked files are inserted as uploading beans right after
 * the header and replaced one by one as each upload answers.
 */
package com.jalvetec.business.ui.materialSelector

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Space
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.tabs.TabLayout
import com.jalvetec.business.R
import com.jalvetec.business.canvas.enum_.ElementBusinessType
import com.jalvetec.business.databinding.DialogBottomSheetMyMaterialBinding
import com.jalvetec.business.model.SizeInfoBean
import com.jalvetec.business.model.UploadFileBean
import com.jalvetec.business.model.UserMaterialBean
import com.jalvetec.business.ui.activity.DesignCanvasActivity
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.common.NewApiMaterialDataHelper
import com.jalvetec.business.ui.dialog.DeleteMaterialDialogFragment
import com.jalvetec.business.ui.view.BottomSheetBehaviorEx
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.invisible
import com.jalvetec.laihuapublic.ext.requestPermissionX
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.CacheUtils
import com.jalvetec.laihuapublic.utils.ConvertUtils
import com.jalvetec.laihuapublic.utils.FileUtils
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.ToastUtils
import com.jalvetec.modulecache.DownloadCallback
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.CacheManager
import com.jalvetec.modulecache.manager.FileLoadManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.io.File

class MyMaterialBottomSheetDialogFragment(private val mContext: Context, private var mCurrentTab: Int) :
    BaseDraggableBottomSheetDialogFragment<DialogBottomSheetMyMaterialBinding>() {
    /**
     * A no-argument constructor lets the framework recreate the fragment; it falls back to the
     * application context and the first tab.
     */
    constructor() : this(AppContext, 0)

    /**
     * Backing list shared with MyMaterialAdapter and mutated here directly, so every change must
     * be followed by the matching notify call. Index 0 holds the header bean.
     */
    private val mComponentBeans = arrayListOf<UserMaterialBean>()

    private var mMaterialListAdapter: MyMaterialAdapter? = null
    private lateinit var mViewModel: MyMaterialViewModel
    private val canvasVm by sharedViewModel<DesignCanvasViewModel>()
    private lateinit var mRvMaterial: RecyclerView
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mMaterialTabLayout: ConstraintLayout
    private lateinit var mMaskLayout: ConstraintLayout
    private lateinit var mMaskOkBtn: ImageView
    private lateinit var mSearchBtn: ImageView
    private lateinit var mOkBtn: ImageView
    private lateinit var mIvBack: ImageView
    private lateinit var mSearchLayout: ConstraintLayout
    private lateinit var mTabLayout: TabLayout
    private lateinit var mSearchEditText: EditText

    override fun inflaterViewBinding(inflater: LayoutInflater): DialogBottomSheetMyMaterialBinding {
        return DialogBottomSheetMyMaterialBinding.inflate(inflater)
    }

    /**
     * The order matters. Views must be bound before anything touches them, and the ViewModel must
     * exist before observing or querying. Tabs are built and the current tab is selected before
     * setOnClick attaches tabSelectedListener, so that first selection does not clear the list or
     * trigger a second query.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initViewModel()
        initTabLayout(arrayListOf("图片", "视频"))
        initRecyclerView()
        setOnClick()
        initObserver()
        queryData()
    }

    fun initView(contentView: View) {
        val space = contentView.findViewById<Space>(R.id.space)
        val layTop = contentView.findViewById<View>(R.id.lay_top)
        mSmartRefreshLayout = contentView.findViewById(R.id.smartRefreshLayout)
        mMaterialTabLayout = contentView.findViewById(R.id.layout_type_name)
        mMaskLayout = contentView.findViewById(R.id.layout_mask_title)
        mMaskOkBtn = contentView.findViewById(R.id.iv_mask_ok)
        mSearchBtn = contentView.findViewById(R.id.iv_material_search)
        mSearchLayout = contentView.findViewById(R.id.layout_search)
        mIvBack = contentView.findViewById(R.id.iv_back)
        mSearchEditText = contentView.findViewById(R.id.et_search)
        mOkBtn = contentView.findViewById(R.id.iv_material_ok)
        mRvMaterial = contentView.findViewById(R.id.rv_material)
        mTabLayout = contentView.findViewById(R.id.tab_title_list)
        mRvMaterial.isNestedScrollingEnabled = false
        // The collapsed sheet shows 320dp of content.
        bottomSheetBehavior.peekHeight = ConvertUtils.dp2px(context, 320f)
        space.visibility = View.GONE
        bottomSheetBehavior.addBottomSheetCallback(object :
                BottomSheetBehaviorEx.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            // Resizes the list so it fills the sheet below the top bar as the sheet is dragged.
            // For example, with a peek of 800px, a top bar of 100px, a sheet height of 2000px and
            // an offset of 0.5, the height is 800 - 100 + 1200 * 0.5 = 1300px.
            override fun onSlide(bottomSheet: View, slideOffset: Float, slideOffsetPx: Int) {
                space.visibility = View.VISIBLE
                val peekHeight = bottomSheetBehavior.peekHeight
                val height =
                    peekHeight - layTop.height + (bottomSheet.height - peekHeight) * slideOffset
                mRvMaterial.layoutParams.height = height.toInt()
                mSmartRefreshLayout.layoutParams.height = height.toInt()
                mRvMaterial.requestLayout()
            }
        })
        // Pull-to-refresh restarts at page 1 and sets isRefresh, so the observer clears the old
        // items before appending the new page.
        mSmartRefreshLayout.setOnRefreshListener { _ ->
            mViewModel.pIndex = 1
            mViewModel.isRefresh = true
            queryData()
        }
        // Load-more reuses the current pIndex, which the observer already advanced after the last
        // non-empty page.
        mSmartRefreshLayout.setOnLoadMoreListener { _ ->
            queryData()
        }
    }

    private fun initViewModel() {
        // The ViewModel comes from the host activity's store, so it outlives this sheet. The page
        // index is reset to 1 each time the view is created.
        mViewModel = ViewModelProvider(activity as ViewModelStoreOwner).get(MyMaterialViewModel::class.java)
        mViewModel.pIndex = 1
    }

    private fun setOnClick() {
        mOkBtn.setOnClickListener {
            dismiss()
        }
        mMaskOkBtn.setOnClickListener {
            dismiss()
        }
        mTabLayout.addOnTabSelectedListener(tabSelectedListener)
    }

    override fun dismiss() {
        super.dismiss()
        mTabLayout.clearOnTabSelectedListeners()
    }

    /**
     * Builds one tab per label and hides the tab bar when the list is null or empty. Otherwise it
     * selects the tab at mCurrentTab and clears the long-press tooltip on every tab view.
     */
    private fun initTabLayout(list: List<String>?) {
        val types = arrayListOf<String>()
        types.clear()
        mTabLayout.removeAllTabs()
        list?.forEach {
            types.add(it)
            val tab = mTabLayout.newTab()
            tab.text = it
            mTabLayout.addTab(tab)
        }
        if (types.size < 1) {
            mTabLayout.invisible()
        } else {
            mTabLayout.visible()
            mTabLayout.getTabAt(mCurrentTab)?.select()
        }
        for (i in 0 until mTabLayout.tabCount) {
            val view = mTabLayout.getTabAt(i)?.view
            if (view != null) {
                TooltipCompat.setTooltipText(view, null)
            }
        }
    }

    /**
     * Item width splits the screen into spanCount cells minus one gap each. For example, a 1080px
     * screen with 5dp = 15px and 4 spans gives (1080 - 60) / 4 = 255px. A zero change duration
     * avoids the cross-fade when uploads call notifyItemRangeChanged.
     */
    private fun initRecyclerView() {
        val rvSpace = ConvertUtils.dp2px(mContext, 5f)
        val spanCount = if (mCurrentTab == 0) IMAGE_SPAN else VIDEO_SPAN
        val rvItemImageWidth =
            (getScreenWidth() - rvSpace * spanCount) / spanCount
        mRvMaterial.itemAnimator?.run {
            changeDuration = 0L
        }
        // The header bean is added before the adapter is created, so position 0 is occupied from
        // the start.
        mComponentBeans.add(UserMaterialBean())
        mMaterialListAdapter = MyMaterialAdapter(mComponentBeans, rvItemImageWidth).apply {
            setHasStableIds(true)
            viewType = mCurrentTab
        }
        mRvMaterial.adapter = mMaterialListAdapter
        initLayoutManager()
        mRvMaterial.addItemDecoration(rvItemDecoration)
        mMaterialListAdapter?.setOnItemClickListener(rvItemClickListener)
        mMaterialListAdapter?.addChildClickViewIds(R.id.tv_upload_btn)
        mMaterialListAdapter?.addChildClickViewIds(R.id.tv_show_rules)
        // Returns true to consume the press only for deletable items. A null isUploading also
        // blocks deletion, because only an explicit false passes.
        mMaterialListAdapter?.setOnItemLongClickListener { _, view, position ->
            val isEmptyItem =
                mMaterialListAdapter?.getItem(position)?.isEmptyItem ?: false
            val isUploading =
                mMaterialListAdapter?.getItem(position)?.isUploading
            // A long press deletes only real, finished items:
            // not the header, not the empty placeholder, and not a pick still uploading.
            if (position > 0 && !isEmptyItem && isUploading == false) {
                activity?.also {
                    val deleteDialog = DeleteMaterialDialogFragment()
                    deleteDialog.arguments = Bundle().apply {
                        classLoader = deleteDialog.javaClass.classLoader
                    }
                    deleteDialog.show(
                        it.supportFragmentManager,
                        DeleteMaterialDialogFragment::class.java.simpleName
                    )
                    // On confirm, the id is read again at the pressed position. After a successful
                    // delete the bean is removed and the empty placeholder is restored if only the
                    // header remains.
                    deleteDialog.confirmClickListener = View.OnClickListener {
                        val id = mMaterialListAdapter?.getItem(position)?.id
                        if (!id.isNullOrEmpty()) {
                            mViewModel.deleteMaterial(id, mCurrentTab)
                                .observe(this@MyMaterialBottomSheetDialogFragment) {
                                    if (it.isSuccess) {
                                        mComponentBeans.removeAt(position)
                                        mMaterialListAdapter?.notifyItemRemoved(position)
                                        addEmptyItem()
                                        ToastUtils.show("删除成功")
                                    } else ToastUtils.show("删除失败")
                                }
                        }
                    }
                }
                true
            } else false
        }

        mMaterialListAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // After the storage permissions are granted, the picker opens for up to 9 files:
                // GIF, JPEG or PNG on the image tab and MP4 otherwise. ImageSizeFilter receives 10
                // MiB and VideoSizeFilter receives 200 MiB. The picked paths return through
                // onActivityResult under REQUEST_CODE.
                R.id.tv_upload_btn -> {
                    activity?.also {
                        it.requestPermissionX(
                            {
                                val mediaType =
                                    if (mCurrentTab == 0) MimeType.of(
                                        MimeType.GIF,
                                        MimeType.JPEG,
                                        MimeType.PNG
                                    )
                                    else MimeType.of(MimeType.MP4)
                                Matisse.from(this)
                                    .choose(mediaType)
                                    .theme(R.style.Matisse_Dracula)
                                    .countable(true)
                                    .addFilter(
                                        ImageSizeFilter(
                                            VIDEO_BLOCK_SIZE
                                        )
                                    )
                                    .addFilter(VideoSizeFilter(VIDEO_BLOCK_SIZE * 20))
                                    .maxSelectable(9)
                                    .originalEnable(true)
                                    .showSingleMediaType(true)
                                    .maxOriginalSize(10)
                                    .imageEngine(GlideEngine())
                                    .forResult(REQUEST_CODE)
                            },
                            {},
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    }
                }
                // The three sizes start with fixed defaults and keep them when the request fails
                // or a type is missing. Types 0, 1 and 2 overwrite the normal, private VIP and
                // business VIP figures.
                R.id.tv_show_rules -> {
                    activity?.also {
                        var normalSize = "500M"
                        var privateVipSize = "500G"
                        var businessVipSize = "无限制"
                        mViewModel.getSizeInfo().observe(it) { data ->
                            if (data.isSuccess) {
                                val result = data.data as List<SizeInfoBean>?
                                result?.forEach { item ->
                                    when (item.type) {
                                        0 -> {
                                            normalSize = CacheUtils.getFormatMBSize(item.size)
                                        }
                                        1 -> {
                                            privateVipSize = CacheUtils.getFormatMBSize(item.size)
                                        }
                                        2 -> {
                                            businessVipSize = CacheUtils.getFormatMBSize(item.size)
                                        }
                                        else -> {
                                        }
                                    }
                                }
                            }
                            // Interleaves the three rule strings with the highlighted sizes as
                            // HTML. The result goes to a confirm-only dialog that opens each time
                            // the size data is delivered.
                            val buffer = StringBuffer()
                                .append(it.getString(R.string.upload_rules_msg_1))
                                .append("<font color='#38ADCB'>${normalSize}</font>")
                                .append(it.getString(R.string.upload_rules_msg_2))
                                .append("<font color='#38ADCB'>${privateVipSize}</font>")
                                .append(it.getString(R.string.upload_rules_msg_3))
                                .append("<font color='#38ADCB'>${businessVipSize}</font>")
                            ConfirmDialogFragment()
                                .setTitle(it.getString(R.string.upload_rules_title))
                                .setDescHtml(buffer)
                                .setCancelGone()
                                .setOnConfirmClick(it.getString(R.string.btn_get_it)) { }
                                .show(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilt on every tab switch because the span count differs: 4 columns for images and 3 for
     * videos. The header and the empty placeholder take the whole row, and every material takes
     * one cell.
     */
    private fun initLayoutManager() {
        val spanCount = if (mCurrentTab == 0) IMAGE_SPAN else VIDEO_SPAN
        val manager = GridLayoutManager(mContext, spanCount)
        manager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val empty = mMaterialListAdapter?.getItem(position)?.isEmptyItem ?: false
                    return if (position == 0 || empty) spanCount else 1
                }
            }
        mRvMaterial.layoutManager = manager
    }

    /**
     * Tab values other than IMAGE or VIDEO issue no query.
     */
    private fun queryData() {
        when (mCurrentTab) {
            IMAGE -> {
                mViewModel.queryUserPic()
            }
            VIDEO -> {
                mViewModel.queryUserVideo()
            }
        }
    }

    /**
     * Drops results whose backDataType belongs to another tab, so a late response from before a
     * tab switch is not mixed in. The header is re-added when the list was emptied, and the page
     * is appended after it. pIndex advances only on a non-empty page. For example, a header-only
     * list receiving 20 items inserts them at positions 1 to 20 and moves pIndex from 1 to 2.
     */
    private fun initObserver() {
        mViewModel.userMaterial.observe(this) {
            if (mViewModel.backDataType != mCurrentTab) return@observe
            if (mViewModel.isRefresh) {
                mViewModel.isRefresh = false
                val oldSize = mComponentBeans.size
                mComponentBeans.clear()
                mMaterialListAdapter?.notifyItemRangeRemoved(0, oldSize)
            }
            mSmartRefreshLayout.finishRefresh()
            mSmartRefreshLayout.finishLoadMore()
            if (mComponentBeans.size <= 0) {
                mComponentBeans.add(UserMaterialBean())
                mMaterialListAdapter?.notifyItemInserted(0)
            }
            val insertStart = mComponentBeans.size
            mComponentBeans.addAll(it)
            mMaterialListAdapter?.notifyItemRangeInserted(insertStart, it.size)
            if (!it.isNullOrEmpty()) mViewModel.pIndex++
            addEmptyItem()
        }
    }

    /**
     * Adds the empty placeholder at index 1 when the list holds no more than the header.
     */
    private fun addEmptyItem() {
        if (mComponentBeans.size <= 1) {
            mComponentBeans.add(UserMaterialBean(isEmptyItem = true))
            mMaterialListAdapter?.notifyItemInserted(1)
        }
    }

    /**
     * Ignores the header. Any cached copy of the URL is deleted first, so the file is always
     * downloaded fresh. Only a fully successful download renders the element, and the render waits
     * until the fragment is resumed.
     */
    private val rvItemClickListener = OnItemClickListener { _, _, position ->
        if (position > 0) {
            val element = mComponentBeans[position]
            element.url?.run {
                val filePath = CacheManager.getFileLocalFilePath(this, "3000")
                if (FileUtils.isFileExists(filePath)) FileUtils.deleteFile(filePath)
                val fileType = FileType.getFileType(this)
                FileLoadManager().downloadFile("", this, fileType, object : DownloadCallback {
                    override fun onLoading(allSize: Int, loadedSize: Int) {

                    }

                    override fun onComplete(allSuccess: Boolean) {
                        if (!allSuccess) return
                        lifecycleScope.launchWhenResumed {
                            newMaterialDataHelper.createRender(
                                canvasVm,
                                -1,
                                element.fileType,
                                element.id ?: "",
                                this@run,
                                ElementBusinessType.BUSINESS_TYPE_CUSTOM,
                                false
                            )
                        }
                    }

                    override fun onError(error: String) {

                    }
                })
            }
        }
    }

    /**
     * Created lazily, so canvasSize is read once at first use. The scale lambda maps a value
     * through the canvas surface, or returns it unchanged when the host is not
     * DesignCanvasActivity or has no surface.
     */
    private val newMaterialDataHelper by lazy {
        NewApiMaterialDataHelper(mContext, canvasSize, {
            val canvasActivity = activity as? DesignCanvasActivity
            canvasActivity?.canvasSurface?.getScalePx(it) ?: it
        })
    }

    /**
     * Falls back to 1080x1920 when the canvas activity or its surface is unavailable.
     */
    private val canvasSize get() = (activity as? DesignCanvasActivity)?.canvasSurface?.canvasSize ?: Size(1080,1920)

    /**
     * Only a successful picker result that carries data is handled. Other request codes and
     * cancellations are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            handleActivityResult(data)
        }
    }

    /**
     * Does nothing unless hosted by DesignCanvasActivity, because upload results are observed on
     * that activity. The trailing empty placeholder is removed, and the picks are inserted right
     * after the header as uploading beans. The items pushed down are then marked changed so their
     * offsets are recomputed. For example, a header with 5 items plus 2 picks gives a size of 8;
     * the picks land at 1 and 2, and positions 3 to 7 are refreshed.
     */
    private fun handleActivityResult(data: Intent) {
        val activity = activity as? DesignCanvasActivity ?: return
        val selected = Matisse.obtainPathResult(data)
        if (selected.size > 0) {
            val lastPosition = mComponentBeans.size - 1
            val isEmptyItem = mComponentBeans[lastPosition].isEmptyItem
            if (isEmptyItem) {
                mComponentBeans.removeAt(lastPosition)
                mMaterialListAdapter?.notifyItemRemoved(lastPosition)
            }
            val materialBeans = arrayListOf<UserMaterialBean>()
            selected.forEach {
                materialBeans.add(UserMaterialBean(localPath = it, isUploading = true))
            }
            mComponentBeans.addAll(1, materialBeans)
            mMaterialListAdapter?.notifyItemRangeInserted(1, materialBeans.size)

            val start = materialBeans.size + 1
            val itemCount = mComponentBeans.size - start
            mMaterialListAdapter?.notifyItemRangeChanged(start, itemCount)

            // Each pick is uploaded on its own. Its placeholder is located again by indexOf when
            // the answer arrives, because other uploads or deletions may have shifted it. The
            // server bean is inserted at that index and then the placeholder is removed.
            materialBeans.forEach { bean ->
                when (mCurrentTab) {
                    IMAGE -> {
                        val file = File(bean.localPath)
                        // A missing or zero-length file is skipped, and its uploading entry is
                        // removed from the list.
                        if (!file.exists()) {
                            mMaterialListAdapter?.remove(bean)
                            return@forEach
                        }
                        val length = file.length()
                        if (length <= 0) {
                            mMaterialListAdapter?.remove(bean)
                            return@forEach
                        }
                        // The image upload takes two steps: the file is sent, and then the
                        // returned filename and thumbnail name are linked to the user's pictures.
                        // If either name is empty, the chain stops. The replacement happens only
                        // while the image tab is still current.
                        mViewModel.uploadFile(file, MIME_IMAGE) {}
                            .observe(activity) {
                                if (it.isSuccess) {
                                    SensorsTrackUtils.laiivaUploadFile(file.absolutePath)
                                    val result = it.data as UploadFileBean?
                                    result?.run {
                                        val filename = this.filename
                                        val thumbnailName = this.thumbnailName
                                        if (filename.isNullOrEmpty() || thumbnailName.isNullOrEmpty()) return@observe
                                        mViewModel.relationUserPic(filename!!, thumbnailName!!)
                                            .observe(activity) {
                                                if (it.isSuccess) {
                                                    if (it.data != null) {
                                                        if (mCurrentTab == IMAGE) {
                                                            val indexOf =
                                                                mMaterialListAdapter?.data?.indexOf(bean) ?: -1
                                                            if (indexOf >= 0) {
                                                                val userPic =
                                                                    it.data as UserMaterialBean
                                                                mMaterialListAdapter?.addData(
                                                                    indexOf,
                                                                    userPic
                                                                )
                                                                mMaterialListAdapter?.remove(bean)
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // A failed link removes the uploading placeholder
                                                    // and shows the server message.
                                                    mMaterialListAdapter?.remove(bean)
                                                    ToastUtils.show(it.msg)
                                                }
                                            }
                                    }
                                } else {
                                    ToastUtils.show(it.msg)
                                }
                            }
                    }
                    // The video upload is a flow of pairs collected on the IO dispatcher: first is
                    // the success flag and second the resulting bean. Success with a bean swaps it
                    // in for the placeholder, and failure removes the placeholder. Both happen
                    // only while the video tab is still current.
                    VIDEO -> {
                        bean.localPath?.run {
                            mViewModel.uploadVideoFile(this)
                                .asLiveData(Dispatchers.IO)
                                .observe(viewLifecycleOwner) {
                                    if (VIDEO == mCurrentTab) {
                                        if (it.first) {
                                            val second = it.second
                                            if (it.first && second != null) {
                                                val indexOf =
                                                    mMaterialListAdapter?.data?.indexOf(bean) ?: -1
                                                if (indexOf >= 0) {
                                                    mMaterialListAdapter?.addData(indexOf, second)
                                                    mMaterialListAdapter?.remove(bean)
                                                }
                                            }
                                        } else {
                                            mMaterialListAdapter?.remove(bean)
                                        }
                                    }
                                }
                        }
                    }
                }
            }
        }
    }

    /**
     * Spacing skips the header. Items in the first row (positions 1 to column) get a top gap of
     * three spaces, and every item gets a bottom gap. Because the header shifts positions by one,
     * position % column == 0 marks the last column, which gets no right gap. For example, with 4
     * columns, positions 1 to 3 get a right gap and position 4 does not.
     */
    private val rvItemDecoration = object : RecyclerView.ItemDecoration() {
        val space = ConvertUtils.dp2px(mContext, 5f)
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val column = if (mCurrentTab == 0) IMAGE_SPAN else VIDEO_SPAN
            if (position > 0) {
                if (position <= column) outRect.top = space * 3
                if (position % column != 0) outRect.right = space
                outRect.bottom = space
            }
        }
    }

    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        // Only a change to a different tab resets the state. It clears the list, restarts at page
        // 1 with isRefresh set, and updates the adapter's view type and grid span before querying.
        // Analytics are tracked for every selection, including reselecting the same tab.
        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (mCurrentTab != tab?.position) {
                val oldSize = mComponentBeans.size
                mComponentBeans.clear()
                mMaterialListAdapter?.notifyItemRangeRemoved(0, oldSize)
                mViewModel.pIndex = 1
                mViewModel.isRefresh = true
                mCurrentTab = tab?.position ?: 0
                mMaterialListAdapter?.viewType = mCurrentTab
                initLayoutManager()
                queryData()
            }
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
        }
    }

    /**
     * IMAGE and VIDEO match the tab indexes, and the spans are the grid column counts.
     * VIDEO_BLOCK_SIZE is 10,485,760 bytes.
     */
    companion object {
        const val MIME_IMAGE = "image/png"
        const val MIME_VIDEO = "video/mp4"
        const val REQUEST_CODE = 1000
        const val IMAGE = 0
        const val VIDEO = 1
        const val IMAGE_SPAN = 4
        const val VIDEO_SPAN = 3
        const val VIDEO_BLOCK_SIZE = 10 * 1024 * 1024
    }
}
