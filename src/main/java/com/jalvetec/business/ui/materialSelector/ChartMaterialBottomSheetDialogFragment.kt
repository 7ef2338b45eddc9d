/*
 * Shows a draggable bottom sheet for picking chart materials: a tab row of top-level categories,
 * an optional horizontal row of sub-categories, and a four-column grid of items that pages in
 * through pull-to-refresh and load-more. Paging and filter state (pIndex, isRefresh, isSearch,
 * keyword, categoryPID, categoryID) lives in MaterialViewModel. Every handler sets those fields
 * before calling getMaterialComponent, which merges the returned page into componentDataList and
 * builds or refreshes the grid adapter. A search mode swaps the tab row for a text field, hides
 * the sub-category row and grows the lists by 52dp; the back button undoes it. Tapping a grid item
 * downloads its file and hands the result to the shared DesignCanvasViewModel.
 */
package com.jalvetec.business.ui.materialSelector

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.tabs.TabLayout
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogBottomSheetChartBinding
import com.jalvetec.business.model.CategoryBean
import com.jalvetec.business.model.MaterialComponentBean
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.view.BottomSheetBehaviorEx
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getScreenHeight
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.invisible
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.ConvertUtils
import com.jalvetec.laihuapublic.utils.KeyboardUtils
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.keyboard.KeyboardHeightProvider
import com.jalvetec.modulecache.DownloadCallback
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.FileLoadManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Takes a Context at construction and uses it for dp conversions, the grid's layout manager and
 * the cell width. The binding comes from inflaterViewBinding, while the views themselves are
 * looked up by id in initView.
 */
class ChartMaterialBottomSheetDialogFragment(private val mContext: Context) :
    BaseDraggableBottomSheetDialogFragment<DialogBottomSheetChartBinding>() {
    /**
     * Created in initViewModel and scoped to this fragment. Nearly every other method reads it, so
     * initViewModel must run before any load or click handler.
     */
    lateinit var mViewModel: MaterialViewModel
    /**
     * Activity-scoped through Koin, so charts added here go to the view model the hosting activity
     * shares.
     */
    val canvasVm: DesignCanvasViewModel by sharedViewModel()

    private lateinit var mOkBtn: ImageView
    lateinit var mRvSubCategory: RecyclerView
    lateinit var mRvComponent: RecyclerView
    lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var vKeyboardHeight: View
    private lateinit var mSearchBtn: ImageView
    private lateinit var mIvBack: ImageView
    private lateinit var mMaterialTabLayout: ConstraintLayout
    private lateinit var mSearchLayout: ConstraintLayout
    lateinit var mSearchEditText: EditText
    /**
     * Pixel height of the refresh layout, captured when search opens. It is subtracted from the
     * reported keyboard height to size the spacer view.
     */
    private var mShowKeyBoardHeight = 0
    private lateinit var mNoDataTextView: TextView
    lateinit var mSearchNoDataLayout: LinearLayout

    private lateinit var mTabLayout: TabLayout
    /**
     * Column count of the grid. rvItemDecoration also uses it to tell the first row from the rest,
     * and initComponentAdapter uses it to split the screen width.
     */
    private val spanCount = 4
    /**
     * Backing list handed to MaterialContentAdapter, so it is cleared and appended in place and
     * the adapter is then told to redraw.
     */
    private var componentDataList = ArrayList<MaterialComponentBean>()
    /**
     * Top-level categories in the same order as the tabs, so a tab's position indexes straight
     * into this list.
     */
    private val category = ArrayList<CategoryBean>()
    /**
     * Derived from screen width: with a 1080px screen and dp2px(15) = 45, 1080 - 202.5 = 877.5,
     * which truncates to 877, and 877 / 3 gives 292.
     */
    val categoryHeight by lazy {
        (getScreenWidth() - (dp2px(15) * 4.5f)).toInt() / 3
    }

    /**
     * Adds space pixels (7.5dp) to the left and right of each grid cell, and 2 * space above every
     * cell from position spanCount onward. With spanCount 4, positions 0 to 3 get no top offset
     * and the gap starts at position 4.
     */
    private val rvItemDecoration = object : RecyclerView.ItemDecoration() {
        val space = ConvertUtils.dp2px(mContext, 7.5f)
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            if (parent.getChildAdapterPosition(view) >= spanCount) {
                outRect.top = space * 2
            }
            outRect.left = space
            outRect.right = space
        }
    }

    /**
     * Order matters here. initView fills the lateinit views that every later step reads.
     * initViewModel must precede getCategory and the listeners that use mViewModel. setOnClick
     * attaches the tab listener after the category request is sent.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initViewModel()
        initKeyBoard()
        getCategory()
        setOnClick()
    }

    fun initView(contentView: View) {
        val fakeSpace = contentView.findViewById<Space>(R.id.space)
        val layTop: View = contentView.findViewById(R.id.lay_top)
        mSmartRefreshLayout = contentView.findViewById(R.id.smartRefreshLayout)
        mMaterialTabLayout = contentView.findViewById(R.id.layout_type_name)
        mSearchBtn = contentView.findViewById(R.id.iv_material_search)
        mSearchLayout = contentView.findViewById(R.id.layout_search)
        mIvBack = contentView.findViewById(R.id.iv_back)
        mSearchEditText = contentView.findViewById(R.id.et_search)
        mOkBtn = contentView.findViewById(R.id.iv_material_ok)
        mRvSubCategory = contentView.findViewById(R.id.rv_sub_category)
        mRvComponent = contentView.findViewById(R.id.rv_template)
        mTabLayout = contentView.findViewById<View>(R.id.tab_title_list) as TabLayout
        vKeyboardHeight = contentView.findViewById(R.id.v_keyboard_height)
        mSearchNoDataLayout = contentView.findViewById(R.id.layout_material_no_data)
        mNoDataTextView = contentView.findViewById(R.id.tv_no_data)
        mRvSubCategory.isNestedScrollingEnabled = false
        mRvComponent.isNestedScrollingEnabled = false
        // The collapsed sheet shows 378dp of content before the user drags it open.
        bottomSheetBehavior.peekHeight = ConvertUtils.dp2px(context, 378.0f)
        fakeSpace.visibility = View.GONE
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehaviorEx.BottomSheetCallback() {
            // 展开时显示占位
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                fakeSpace.visibility =
                    if (newState == BottomSheetBehaviorEx.STATE_EXPANDED) View.VISIBLE else View.GONE
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        // Pull-to-refresh restarts from page 1 and sets isRefresh, so getMaterialComponent clears
        // the old items before adding the new page.
        mSmartRefreshLayout.setOnRefreshListener {
            mViewModel.pIndex = 1
            mViewModel.isRefresh = true
            getMaterialComponent()
        }

        // Load-more keeps pIndex, which getMaterialComponent advanced after the last non-empty
        // page, so the next page is appended.
        mSmartRefreshLayout.setOnLoadMoreListener {
            mViewModel.isRefresh = false
            getMaterialComponent()
        }
    }

    /**
     * Last keyboard height that was applied; repeated reports of the same value are skipped.
     */
    private var keyBoardHeight: Int = 0
    private var keyboardListener: KeyboardHeightProvider? = null
    /**
     * Minimum spacer height in pixels (65dp), set in initKeyBoard.
     */
    private var setHeight = 0
    /**
     * Sizes the vKeyboardHeight spacer from keyboard height reports. The provider is started only
     * when search opens and is closed in hideKeyboard. Reports in landscape are ignored, and a
     * height of zero or less hides the spacer.
     */
    private fun initKeyBoard() {
        setHeight = ConvertUtils.dp2px(activity, 65.0f)
        val realHeight = getScreenHeight()
        keyboardListener = KeyboardHeightProvider(activity)
        keyboardListener?.setKeyboardHeightObserver { keyboardHeight, orientation ->
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                // Heights of half the screen or more are ignored. realHeight is read once, when
                // initKeyBoard runs.
                if (keyboardHeight < realHeight / 2) {
                    if (keyBoardHeight != keyboardHeight) {
                        keyBoardHeight = keyboardHeight
                        if (keyboardHeight <= 0) {
                            vKeyboardHeight.gone()
                        } else {
                            // Example: a 900px keyboard with mShowKeyBoardHeight of 700 gives a
                            // 200px spacer. If the difference is only 20px, the spacer is raised
                            // to setHeight (195px at density 3).
                            var showHeight = keyboardHeight - mShowKeyBoardHeight
                            showHeight = if (showHeight < setHeight) {
                                setHeight
                            } else {
                                showHeight
                            }
                            vKeyboardHeight.layoutParams.height = showHeight
                            vKeyboardHeight.visible()
                        }

                    }
                }
            }
        }
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(MaterialViewModel::class.java)
    }

    private fun setOnClick() {
        mOkBtn.setOnClickListener {
            this.dismiss()
            com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Enters search mode: hides the tab row, shows the search field and empties the grid, so
        // items from the previous category do not stay under the search box.
        mSearchBtn.setOnClickListener {
            mMaterialTabLayout.visibility = View.GONE
            mSearchLayout.visibility = View.VISIBLE
            mSearchEditText.requestFocus()
            // Waits 200ms before measuring so the swapped layout has been laid out. If the refresh
            // layout still reports zero height, 280dp is used for the keyboard spacer calculation.
            mSearchEditText.postDelayed({
                mShowKeyBoardHeight = mSmartRefreshLayout.height
                if (mShowKeyBoardHeight <= 0) {
                    mShowKeyBoardHeight = ConvertUtils.dp2px(activity, 280.0f)
                }
                keyboardListener?.start()
                KeyboardUtils.showKeyboard(context, mSearchEditText)
            }, 200)

            componentDataList.clear()
            componentAdapter?.notifyDataSetChanged()

            // The sub-category row is 52dp tall, so when it hides, both the grid and the refresh
            // layout grow by that amount. The visibility check keeps the growth from being applied
            // twice, and mIvBack shrinks them back under a matching check.
            if (mRvSubCategory.visibility == View.VISIBLE) {
                mRvSubCategory.visibility = View.GONE
                mRvComponent.layoutParams.height =
                    mRvComponent.layoutParams.height + dp2px(52)
                mSmartRefreshLayout.layoutParams.height =
                    mSmartRefreshLayout.layoutParams.height + dp2px(52)
                mRvComponent.requestLayout()
            }
            // The listener is set again on every search click. The keyboard's search action resets
            // to page 1, turns on isSearch and isRefresh, and reloads with the typed keyword.
            mSearchEditText.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mViewModel.keyword = mSearchEditText.text.toString()
                    mViewModel.pIndex = 1
                    mViewModel.isSearch = true
                    mViewModel.isRefresh = true
                    componentDataList.clear()
                    getMaterialComponent()
                    mSearchEditText.clearFocus()
                    KeyboardUtils.hideKeyboard(context, mSearchEditText)
                    return@OnEditorActionListener true
                }
                false
            })
            com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Leaves search mode: clears the keyword, turns off isSearch, restores the sub-category
        // row if needed, and reloads the current category from page 1.
        mIvBack.setOnClickListener {
            mMaterialTabLayout.visibility = View.VISIBLE
            mSearchLayout.visibility = View.GONE
            mSearchEditText.setText("")
            mViewModel.keyword = ""
            mViewModel.isSearch = false
            // Shrinking only when the row is gone keeps the 52dp changes paired with those made on
            // entering search. When the sub-category list is empty, the row stays hidden and no
            // height is taken away.
            if (mRvSubCategory.visibility == View.GONE && (subCategoryAdapter?.itemCount ?: 0) > 0) {
                mRvSubCategory.visibility = View.VISIBLE
                mRvComponent.layoutParams.height =
                    mRvComponent.layoutParams.height - dp2px(52)
                mSmartRefreshLayout.layoutParams.height =
                    mSmartRefreshLayout.layoutParams.height - dp2px(52)
                mRvComponent.requestLayout()
            }


            hideKeyboard()

            // The empty-state view may have replaced the list during search, so the list is
            // swapped back before reloading.
            if (mSearchNoDataLayout.visibility == View.VISIBLE) {
                mSearchNoDataLayout.visibility = View.GONE
                mSmartRefreshLayout.visibility = View.VISIBLE
            }

            mViewModel.pIndex = 1
            mViewModel.isRefresh = true
            getMaterialComponent()
            com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


        mTabLayout.addOnTabSelectedListener(tabSelectedListener)
    }

    /**
     * Selecting a tab loads its category's first page and rebuilds the sub-category row.
     * Reselection and unselection do nothing.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            val position = tab.position
            // Tabs carry their category id as the tag. When it matches categoryPID, that category
            // is already the current one, so only the tracking call runs.
            if (tab.tag == mViewModel.categoryPID) {
                com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackTabLayoutSelected(
                    this,
                    tab
                )
                return
            }

            // Clears the grid's highlighted item, since the old position would point into a
            // different list after the reload.
            componentAdapter?.setSelectItem(-1)

            // Relies on getCategory adding tabs in the same order as the category list.
            val categoryBean = category[position]
            setSubCategoryAdapter(categoryBean.items)
            mViewModel.categoryPID = categoryBean.id
            mViewModel.pIndex = 1
            mViewModel.isRefresh = true
            getMaterialComponent()
            com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackTabLayoutSelected(
                this,
                tab
            )
        }

    }

    /**
     * Runs the parent dismiss first, then hides the keyboard and closes the height provider,
     * clears search mode and detaches the tab listener. setOnClick adds the listener again only
     * when the view is created.
     */
    override fun dismiss() {
        super.dismiss()
        hideKeyboard()
        mViewModel.isSearch = false
        mRvSubCategory.visibility = View.VISIBLE
        mTabLayout.clearOnTabSelectedListeners()
    }

    /**
     * Requests top-level categories and rebuilds the tabs from the response. A failed response
     * leaves the existing tabs and list unchanged.
     */
    private fun getCategory() {
        mViewModel.getMaterialCategoryNew(2009)
            .observe(this) { response ->
                if (response.isSuccess()) {
                    mTabLayout.removeAllTabs()
                    category.clear()
                    // Null or empty data leaves category empty, which falls into the no-category
                    // branch below.
                    if (response.data?.size ?: 0 > 0) {
                        category.addAll(response.data as List<CategoryBean>)
                    }

                    category.forEach {
                        val tab: TabLayout.Tab = mTabLayout.newTab()
                        tab.text = it.name
                        tab.tag = it.id
                        mTabLayout.addTab(tab)
                    }

                    // 关闭 Tab 长按提示
                    for (i in 0 until mTabLayout.tabCount) {
                        mTabLayout.getTabAt(i)?.let {
                            TooltipCompat.setTooltipText(it.view, null)
                        }
                    }

                    // With no categories, the tab row is hidden but keeps its space (invisible,
                    // not gone), and components are loaded directly.
                    if (category.size < 1) {
                        mTabLayout.invisible()
                        getMaterialComponent()
                    } else {
                        mTabLayout.visible()
                        mTabLayout.getTabAt(0)?.select()
                        // categoryPID is set after select(), so the tab listener compares the tag
                        // against the previous value.
                        mViewModel.categoryPID = category[0].id
                        category[0].items?.let {
                            setSubCategoryAdapter(it)
                        }
                    }
                    // Components are requested above when there are no categories; otherwise the
                    // tab listener loads them when the first tab is selected.
                }
            }
    }

    /**
     * Created on the first setSubCategoryAdapter call and reused afterwards through setList.
     */
    private var subCategoryAdapter: SubCategoryAdapter? = null

    private var componentAdapter: MaterialContentAdapter? = null

    /**
     * Builds the grid once; later calls only redraw, because the adapter already wraps
     * componentDataList. Cell width example: with a 1080px screen and 15dp = 45px, (1080 - 225 -
     * 45) / 4 = 202px.
     */
    private fun initComponentAdapter() {
        if (componentAdapter == null) {
            val padding = ConvertUtils.dp2px(mContext, 15f)
            val width =
                (getScreenWidth() - padding * 5 - ConvertUtils.dp2px(mContext, 15f)) / spanCount
            componentAdapter = MaterialContentAdapter(componentDataList, width)
            mRvComponent.layoutManager = GridLayoutManager(mContext, spanCount)
            mRvComponent.adapter = componentAdapter
            mRvComponent.addItemDecoration(rvItemDecoration)
            componentAdapter?.setOnItemClickListener(rvItemClickListener)
        } else {
            componentAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Highlights the tapped item and downloads its url. On success, the bean's download method
     * turns the local path into a resource, which doAddChart adds to the canvas. Items with a null
     * url are only highlighted.
     */
    private val rvItemClickListener = OnItemClickListener { _, _, position ->
        componentAdapter?.setSelectItem(position)
        val select = componentDataList[position]
        select.url?.let {
            val type = FileType.getFileType(it)
            val fileName = "111"
            FileLoadManager().downloadFile(fileName, it, type, object : DownloadCallback {
                override fun onFail(e: RequestException?) {
                }

                override fun onSuccess(resultPath: String?) {
                    val resource = select.download(resultPath)
                    canvasVm.doAddChart(resource, true)
                }
            })
        }
    }


    /**
     * Shows the sub-categories of the selected top-level category. The first call wires the layout
     * manager, a left-only item gap and the click handler; later calls only swap the list. Either
     * way, selectFirst picks the first entry.
     */
    private fun setSubCategoryAdapter(subList: MutableList<CategoryBean>?) {
        if (subCategoryAdapter == null) {
            val padding = dp2px(15)
            mRvSubCategory.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            subCategoryAdapter = SubCategoryAdapter(subList)
            mRvSubCategory.adapter = subCategoryAdapter
            mRvSubCategory.addItemDecoration(object : RecyclerView.ItemDecoration() {
                // 间距
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    outRect.left = padding
                }
            })
            // Tapping a sub-category sets categoryID, resets paging and clears the grid highlight
            // before reloading.
            subCategoryAdapter?.setOnItemClickListener { _, _, position ->
                val item = subCategoryAdapter?.getItem(position)
                subCategoryAdapter?.setSelectItem(position, item?.id)
                mViewModel.categoryID = item?.id
                mViewModel.pIndex = 1
                mViewModel.isRefresh = true
                componentAdapter?.setSelectItem(-1)
                getMaterialComponent()
            }
            selectFirst()
        } else {
            subCategoryAdapter?.setList(subList)
            selectFirst()
        }
    }

    /**
     * Selects and records the first sub-category. With no entries, it clears categoryID and hides
     * the row, so no earlier sub-category id stays in the view model.
     */
    private fun selectFirst() {
        if ((subCategoryAdapter?.itemCount ?: 0) > 0) {
            mRvSubCategory.visible()
            subCategoryAdapter?.getItem(0)?.let {
                subCategoryAdapter?.setSelectItem(
                    0,
                    it.id
                )
                mViewModel.categoryID = it.id
            }
        } else {
            mViewModel.categoryID = null
            mRvSubCategory.gone()
        }
    }


    /**
     * Also closes the keyboard height provider started by the search click handler.
     */
    private fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(context, mSearchEditText)
        keyboardListener?.close()
    }


    /**
     * Each call observes a fresh result from getMaterialCharts, so callers set the view model's
     * paging and filter fields before calling.
     */
    fun getMaterialComponent() {
        mViewModel.getMaterialCharts().observe(this) {
            if (it.isSuccess()) {
                // isRefresh marks a first page, so the old items are dropped before merging.
                if (mViewModel.isRefresh)
                    componentDataList.clear()
                val dataSize = it.data?.size ?: 0
                if (dataSize > 0) {
                    // A non-empty search result hides the sub-category row if it is still visible,
                    // growing the lists by 52dp as the search click does.
                    if (mViewModel.isSearch && mRvSubCategory.visibility == View.VISIBLE) {
                        mRvSubCategory.visibility = View.GONE
                        mRvComponent.layoutParams.height =
                            mRvComponent.layoutParams.height + dp2px(52)
                        mSmartRefreshLayout.layoutParams.height =
                            mSmartRefreshLayout.layoutParams.height + dp2px(52)
                        mRvComponent.requestLayout()
                    }
                    mSearchNoDataLayout.visibility = View.GONE
                    mSmartRefreshLayout.visibility = View.VISIBLE
                    componentDataList.addAll(it.data as List<MaterialComponentBean>)
                    // Advanced only after a non-empty page, so a load-more after an empty page
                    // asks for the same page again.
                    mViewModel.pIndex++
                    if (mViewModel.isSearch && mViewModel.isRefresh) {
                        SensorsTrackUtils.laiivaSearchResultClick(
                            "素材",
                            dataSize,
                            mViewModel.keyword
                        )
                    }
                } else {
                    // An empty page after earlier pages keeps the list as it is. The empty-state
                    // message appears only when nothing is loaded at all, with its wording chosen
                    // by isSearch.
                    if (componentDataList.isEmpty()) {
                        mNoDataTextView.text = if (mViewModel.isSearch) {
                            getString(R.string.text_material_search_no_data)
                        } else {
                            getString(R.string.text_material_no_data)
                        }
                        mSearchNoDataLayout.visibility = View.VISIBLE
                        mSmartRefreshLayout.visibility = View.GONE
                    }

                }
                // Runs for empty and non-empty pages alike, so the grid is created even when the
                // first load returns nothing.
                initComponentAdapter()

                // Ends whichever SmartRefreshLayout animation started this load.
                if (mSmartRefreshLayout.isRefreshing) {
                    mSmartRefreshLayout.finishRefresh()
                }

                if (mSmartRefreshLayout.isLoading) {
                    mSmartRefreshLayout.finishLoadMore()
                }
            }
        }
    }

    override fun inflaterViewBinding(inflater: LayoutInflater): DialogBottomSheetChartBinding =
        DialogBottomSheetChartBinding.inflate(inflater)
}
