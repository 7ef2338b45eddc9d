/*
 * Shows a draggable bottom sheet where the user browses design templates by category tabs and
 * sub-category chips, searches them by keyword, pages through results with pull-to-refresh and
 * load-more, and applies a picked template to the shared canvas after confirming. onViewCreated
 * binds the views, creates a fragment-scoped TemplateViewModel, sets up keyboard tracking,
 * observes the category list to build the tabs, and then wires the click handlers. Every trigger
 * (tab, chip, search, back, refresh, load-more) first sets pIndex, isRefresh, isSearch, keyword,
 * categoryPID or categoryID on the view model and then calls getTemplate, which reads them. Search
 * mode hides the sub-category row and adds 52dp to the list heights. Leaving search takes the 52dp
 * back off.
 */
package com.jalvetec.business.ui.materialSelector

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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.tabs.TabLayout
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogBottomSheetTemplateBinding
import com.jalvetec.business.model.CategoryBean
import com.jalvetec.business.model.DesignTemplate
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.template.TemplateListAdapter
import com.jalvetec.business.ui.template.TemplateViewModel
import com.jalvetec.business.ui.view.BottomSheetBehaviorEx
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getScreenHeight
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.configStaggeredRecyclerView
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.invisible
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.ConvertUtils
import com.jalvetec.laihuapublic.utils.KeyboardUtils
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.keyboard.KeyboardHeightProvider
import com.jalvetec.modulecache.DownloadCallback
import com.jalvetec.modulecache.manager.CacheManager
import com.jalvetec.modulecache.manager.FileLoadManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * A draggable bottom-sheet fragment that holds the template picker. Its views are looked up in
 * initView, so every lateinit view field is only valid after onViewCreated has run.
 */
class TemplateBottomSheetDialogFragment :
    BaseDraggableBottomSheetDialogFragment<DialogBottomSheetTemplateBinding>() {

    private lateinit var mMaterialTabLayout: ConstraintLayout
    private lateinit var mSearchBtn: ImageView
    private lateinit var mSearchLayout: ConstraintLayout
    private lateinit var mIvBack: ImageView
    private lateinit var mOkBtn: ImageView
    private lateinit var mNoDataTitle: TextView
    private lateinit var mNoDataMsg: TextView
    private lateinit var mTabLayout: TabLayout
    private lateinit var vKeyboardHeight: View
    private var keyboardListener: KeyboardHeightProvider? = null
    /**
     * Last keyboard height reported by the observer, in pixels. It lets repeated reports of the
     * same height be skipped.
     */
    private var keyBoardHeight = 0
    private var defaultHeight = 0
    /**
     * Height of the refresh layout, captured when search opens. It is subtracted from the keyboard
     * height so the spacer only covers what the keyboard overlaps beyond the list area.
     */
    private var settingHeight = 0
    lateinit var mSmartRefreshLayout: SmartRefreshLayout
    lateinit var mSearchNoDataLayout: LinearLayout
    lateinit var mSearchEditText: EditText
    lateinit var mRvSubCategory: RecyclerView
    lateinit var mRvTemplate: RecyclerView

    /**
     * Backing list handed to TemplateListAdapter. Pages are appended to it, it is cleared on a
     * refresh, and item clicks index into it.
     */
    var templateList = arrayListOf<DesignTemplate>()

    /**
     * View model shared with the host activity. Its categoryPID and categoryID preselect a tab and
     * a chip when the sheet opens, and it renders the chosen template.
     */
    val canvasVm: DesignCanvasViewModel by sharedViewModel()

    private lateinit var mViewModel: TemplateViewModel
    private val spanCount = 2
    private var subCategoryAdapter: SubCategoryAdapter? = null
    private var templateAdapter: TemplateListAdapter? = null
    /**
     * Kept in the same order as the tabs, so a tab position indexes straight into this list.
     */
    private val category = arrayListOf<CategoryBean>()

    val categoryHeight by lazy {
        dp2px(52)
    }

    override fun inflaterViewBinding(inflater: LayoutInflater): DialogBottomSheetTemplateBinding {
        return DialogBottomSheetTemplateBinding.inflate(inflater)
    }

    /**
     * initView has to run first because the later steps use the lateinit views. setOnClick
     * attaches the tab listener only after the category observer has been registered.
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
        val space = contentView.findViewById<Space>(R.id.space)
        val topLay = contentView.findViewById<View>(R.id.lay_top)
        mSmartRefreshLayout = contentView.findViewById(R.id.smartRefreshLayout)
        mMaterialTabLayout = contentView.findViewById(R.id.layout_type_name)
        mSearchBtn = contentView.findViewById(R.id.iv_material_search)
        mSearchLayout = contentView.findViewById(R.id.layout_search)
        mIvBack = contentView.findViewById(R.id.iv_back)
        mSearchEditText = contentView.findViewById(R.id.et_search)
        mOkBtn = contentView.findViewById(R.id.iv_material_ok)
        mRvSubCategory = contentView.findViewById(R.id.rv_sub_category)
        mRvTemplate = contentView.findViewById(R.id.rv_template)
        mTabLayout = contentView.findViewById(R.id.tab_title_list)
        vKeyboardHeight = contentView.findViewById<View>(R.id.v_keyboard_height)
        mSearchNoDataLayout = contentView.findViewById(R.id.layout_material_no_data)
        mNoDataTitle = contentView.findViewById(R.id.tv_no_data)
        mNoDataMsg = contentView.findViewById(R.id.tv_no_data_msg)
        // With nested scrolling off, the lists do not feed their scroll into the draggable sheet.
        mRvSubCategory.isNestedScrollingEnabled = false
        mRvTemplate.isNestedScrollingEnabled = false

        // Collapsed sheet height is 378dp. The callback below shows the spacer at the top bar's
        // height only in the expanded state.
        bottomSheetBehavior.peekHeight = ConvertUtils.dp2px(context, 378f)
        space.visibility = View.GONE
        bottomSheetBehavior.addBottomSheetCallback(
            object : BottomSheetBehaviorEx.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // The spacer only takes room while the sheet is fully expanded
                    if (newState == BottomSheetBehaviorEx.STATE_EXPANDED) {
                        space.layoutParams.height = topLay.height
                        space.visibility = View.VISIBLE
                    } else {
                        space.visibility = View.GONE
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            }
        )

        //下拉刷新
        mSmartRefreshLayout.setOnRefreshListener {
            // A pull-to-refresh restarts at page 1 and marks the load as a refresh, so getTemplate
            // clears the old list before adding results.
            mViewModel.pIndex = 1
            mViewModel.isRefresh = true
            getTemplate()
        }

        //上拉加载
        mSmartRefreshLayout.setOnLoadMoreListener {
            // Load-more keeps the current pIndex. getTemplate already moved it past the last
            // non-empty page.
            mViewModel.isRefresh = false
            getTemplate()
        }
    }

    /**
     * Sizes the spacer under the search box from the keyboard height. Landscape reports, and
     * heights of half the screen or more, are ignored. Example with a 2400px screen and
     * settingHeight 700: a 900px keyboard gives h=200. A 750px keyboard gives h=50, which is
     * raised to defaultHeight (65dp). A height of 0 hides the spacer.
     */
    private fun initKeyBoard() {
        defaultHeight =
            ConvertUtils.dp2px(activity, 65f)
        val maxHeight = getScreenHeight()
        keyboardListener = KeyboardHeightProvider(activity)
        keyboardListener?.setKeyboardHeightObserver { height, orientation ->
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) return@setKeyboardHeightObserver
            if (height < maxHeight / 2) {
                if (keyBoardHeight != height) {
                    keyBoardHeight = height
                    if (height <= 0) {
                        vKeyboardHeight.gone()
                    } else {
                        var h = height - settingHeight
                        if (h < defaultHeight) h = defaultHeight
                        vKeyboardHeight.layoutParams.height = h
                        vKeyboardHeight.visible()
                    }
                }
            }
        }
    }

    private fun initViewModel() {
        // Scoped to this fragment, unlike canvasVm, so paging and filter state start fresh with
        // each new fragment instance.
        mViewModel = ViewModelProvider(this).get(TemplateViewModel::class.java)
    }

    private fun setOnClick() {
        mOkBtn.setOnClickListener {
            dismiss()
        }

        // Switches from the category tabs to the search bar. It empties the current results, and
        // if the sub-category row is showing, hides it and adds its 52dp to the list heights.
        mSearchBtn.setOnClickListener {
            mMaterialTabLayout.visibility = View.GONE
            mSearchLayout.visibility = View.VISIBLE
            mSearchEditText.requestFocus()
            // The 200 ms delay lets the layout settle before the refresh layout height is read. If
            // it is still 0, 280dp is used instead. Only then does keyboard tracking start and the
            // keyboard open.
            mSearchEditText.postDelayed({
                settingHeight = mSmartRefreshLayout.height
                if (settingHeight <= 0) {
                    settingHeight =
                        ConvertUtils.dp2px(activity, 280f)
                }
                keyboardListener?.start()
                KeyboardUtils.showKeyboard(context, mSearchEditText)
            }, 200L)
            templateList.clear()
            templateAdapter?.notifyDataSetChanged()
            // The height change is guarded by visibility, so the 52dp is added only when the row
            // was showing. The back button reverses it only when the row is gone but has items.
            if (mRvSubCategory.visibility == View.VISIBLE) {
                mRvSubCategory.visibility = View.GONE
                mRvTemplate.layoutParams.height += dp2px(52)
                mSmartRefreshLayout.layoutParams.height += dp2px(52)
                mRvTemplate.requestLayout()
            }

            // Set again on each search click, replacing the earlier listener. A non-empty keyword
            // starts page 1 of a search. The action is always consumed, even when the text is
            // empty.
            mSearchEditText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val key = mSearchEditText.text.toString()
                    if (key.isNotEmpty()) {
                        hideKeyboard()
                        mViewModel.pIndex = 1
                        mViewModel.keyword = key
                        mViewModel.isSearch = true
                        mViewModel.isRefresh = true
                        getTemplate()
                        return@setOnEditorActionListener true
                    }
                }
                return@setOnEditorActionListener true
            }
        }

        // Leaves search mode. It clears the keyword, brings back the sub-category row (and takes
        // its 52dp off the list heights) only if the row has items, and reloads page 1 of the
        // current category.
        mIvBack.setOnClickListener {
            mMaterialTabLayout.visibility = View.VISIBLE
            mSearchLayout.visibility = View.GONE
            mSearchEditText.setText("")
            hideKeyboard()
            if (mRvSubCategory.visibility == View.GONE && (subCategoryAdapter?.itemCount ?: 0) > 0) {
                mRvSubCategory.visibility = View.VISIBLE
                mRvTemplate.layoutParams.height -= dp2px(52)
                mSmartRefreshLayout.layoutParams.height -= dp2px(52)
                mRvTemplate.requestLayout()
            }
            mViewModel.pIndex = 1
            mViewModel.isSearch = false
            mViewModel.isRefresh = true
            mViewModel.keyword = null
            getTemplate()
        }
        mTabLayout.addOnTabSelectedListener(tabSelectedListener)
    }

    /**
     * Opens a confirmation dialog before a template replaces the design. The dialog is built
     * through FragmentFactory with its no-arg constructor and an empty argument bundle. Position i
     * is only read from templateList when the user confirms.
     */
    private val rvItemClickListener = OnItemClickListener { _, _, i ->
        activity?.let {
            val bundle = Bundle()
            val fragmentClass = FragmentFactory.loadFragmentClass(
                it.classLoader,
                ConfirmDialogFragment::class.java.name
            )
            val fragment: Fragment = fragmentClass.getConstructor().newInstance()
            bundle.classLoader = fragment.javaClass.classLoader
            fragment.arguments = bundle
            (fragment as ConfirmDialogFragment)
                .setTitle(getStr(R.string.use_template_dialog_title))
                .setDescription(getStr(R.string.use_template_dialog_msg))
                .setOnConfirmClick {
                    // Paging is reset before the template is applied.
                    mViewModel.pIndex = 1
                    mViewModel.isRefresh = true
                    selectTemplate(templateList[i])
                }.show(it)
        }
    }

    /**
     * Shows the picked template on the canvas: its data file is fetched into the cache first (key
     * "3002", as TemplateUseDialog does), then DesignCanvasViewModel.showNewTemplate replaces the
     * design, with the watermark while the template still needs paying for.
     */
    private fun selectTemplate(template: DesignTemplate) {
        // A template without an id or data URL is ignored.
        val tId = template.id ?: return
        val fileUrl = template.data ?: return
        // If the file is already cached under key "3002", the template is shown at once without
        // downloading.
        if (!CacheManager.getFilePath(fileUrl, "3002").isNullOrEmpty()) {
            canvasVm.showNewTemplate(template.needPay(), tId, fileUrl)
            return
        }
        FileLoadManager().downloadFile(tId, fileUrl, "3002", object : DownloadCallback {
            override fun onComplete(allSuccess: Boolean) {
                // The cache is checked again instead of trusting allSuccess. An error leaves the
                // canvas unchanged.
                if (!CacheManager.getFilePath(fileUrl, "3002").isNullOrEmpty()) {
                    canvasVm.showNewTemplate(template.needPay(), tId, fileUrl)
                }
            }

            override fun onError(error: String) {
            }

            override fun onLoading(count: Int, current: Int) {
            }
        })
    }

    /**
     * Loads templates for a newly chosen top-level category and resets the chips to that
     * category's items.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {}
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        override fun onTabSelected(tab: TabLayout.Tab) {
            val position = tab.position
            // Each tab's tag holds its category id. This skips selection of the category already
            // loaded, which also happens when getCategory selects the preset tab after setting
            // categoryPID.
            if (tab.tag == mViewModel.categoryPID) return
            // Uses the tab position as an index into category, which works because tabs are added
            // in list order.
            val categoryBean = category[position]
            setSubCategoryAdapter(categoryBean.items)
            mViewModel.categoryPID = categoryBean.id
            mViewModel.pIndex = 1
            mViewModel.isRefresh = true
            getTemplate()
        }
    }

    /**
     * Hides the keyboard and resets the search flag, the sub-category visibility and the tab
     * listeners as the sheet closes.
     */
    override fun dismiss() {
        super.dismiss()
        hideKeyboard()
        mViewModel.isSearch = false
        mRvSubCategory.visibility = View.VISIBLE
        mTabLayout.clearOnTabSelectedListeners()
    }

    /**
     * Every successful category result rebuilds all tabs. The tab matching canvasVm.categoryPID is
     * selected and its chips loaded. With no preset, the first tab is used. It then loads
     * templates once.
     */
    private fun getCategory() {
        mViewModel.category.observe(this, { result ->
            if (result.isSuccess()) {
                mTabLayout.removeAllTabs()
                category.clear()
                if ((result.data?.size ?: 0) > 0) {
                    category.addAll(result.data!!)
                }
                var selectPos = 0

                category.onEachIndexed { index, categoryBean ->
                    val tab = mTabLayout.newTab()
                    tab.text = categoryBean.name
                    tab.tag = categoryBean.id
                    // Added unselected, so adding a tab does not by itself trigger a load.
                    mTabLayout.addTab(tab, false)
                    if (canvasVm.categoryPID == categoryBean.id) {
                        mViewModel.categoryPID = categoryBean.id
                        setSubCategoryAdapter(categoryBean.items)
                        tab.select()
                        selectPos = index
                    }
                }
                val tabCount: Int = mTabLayout.tabCount
                for (i in 0 until tabCount) {
                    mTabLayout.getTabAt(i)?.let {
                        // Removes the long-press tooltip from every tab view.
                        TooltipCompat.setTooltipText(it.view, null)
                    }
                }
                // Posted so the scroll happens after the tabs are laid out. Index 0 needs no
                // scroll.
                if (selectPos > 0) {
                    mTabLayout.post { mTabLayout.setScrollPosition(selectPos, 0f, true) }
                }
                // An empty category list keeps the tab strip's space but hides it.
                if (category.size < 1) {
                    mTabLayout.invisible()
                } else {
                    mTabLayout.visible()
                    if (canvasVm.categoryPID.isNullOrEmpty()) {
                        mViewModel.categoryPID = category[0].id
                        mTabLayout.getTabAt(0)?.select()  // 默认选择第一个tag
                        category[0].items?.let { setSubCategoryAdapter(it) }
                    }
                }
                getTemplate()
            }
        })
    }

    /**
     * Creates the template adapter on the first result and only notifies it after that. Example
     * item width: on a 1080px screen where 55dp is 165px, (1080 - 165) / 2 = 457px per column.
     */
    private fun initTemplateAdapter() {
        val adapter = templateAdapter
        if (adapter == null) {
            val width = (getScreenWidth() - dp2px(55)) / spanCount
            templateAdapter = TemplateListAdapter(templateList).apply {
                viewWidth = width
                mRvTemplate.adapter = this
                templateLayoutManager()
                setOnItemClickListener(rvItemClickListener)
            }
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    private fun templateLayoutManager() {
        val horSpacing = dp2px(15)
        // Two staggered columns with 15dp spacing between items.
        mRvTemplate.configStaggeredRecyclerView(
            spanCount,
            horSpacing,
            true,
            false
        )
        mRvTemplate.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Keeps the staggered columns from leaving gaps after scrolling back
                (recyclerView.layoutManager as? StaggeredGridLayoutManager)?.invalidateSpanAssignments()
            }
        })
    }

    /**
     * The first call creates the horizontal chip list, its spacing and its click handler, and
     * restores canvasVm.categoryID if it is in subList. Later calls swap the list and select the
     * first chip.
     */
    private fun setSubCategoryAdapter(subList: List<CategoryBean>?) {
        val adapter = subCategoryAdapter
        if (adapter == null) {
            val margin = dp2px(15)
            val padding = dp2px(20)
            mRvSubCategory.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            val newAdapter = SubCategoryAdapter(subList)
            subCategoryAdapter = newAdapter
            mRvSubCategory.adapter = newAdapter
            mRvSubCategory.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val position = parent.getChildAdapterPosition(view)
                    // The first chip gets a 15dp left margin and the others a 20dp gap. The last
                    // chip also gets a 15dp right margin. With three chips the offsets are 15, 20
                    // and 20+15.
                    outRect.left = if (position == 0) margin else padding
                    if (position == (parent.adapter?.itemCount ?: 0) - 1) {
                        outRect.right = margin
                    }
                }
            })
            // A chip tap marks it selected, filters by its id and reloads from page 1.
            subCategoryAdapter?.setOnItemClickListener { _, _, position ->
                val subCategoryBean = subCategoryAdapter?.getItem(position)
                subCategoryAdapter?.setSelectItem(position, subCategoryBean?.id)
                mViewModel.categoryID = subCategoryBean?.id
                mViewModel.pIndex = 1
                mViewModel.isRefresh = true
                getTemplate()
            }
            // With no preset sub-category, the first chip is selected and the row's visibility
            // follows whether the list has items.
            if (canvasVm.categoryID.isNullOrEmpty()) {
                selectFirst()
            } else {
                subList?.forEachIndexed { index, categoryBean ->
                    if (canvasVm.categoryID == categoryBean.id) {
                        subCategoryAdapter?.setSelectItem(index, categoryBean.id)
                        mRvSubCategory.scrollToPosition(index)
                        mViewModel.categoryID = categoryBean.id
                    }
                }
            }
        } else {
            adapter.setList(subList)
            selectFirst()
        }
    }

    /**
     * Selects chip 0 and shows the row. With no chips, it clears categoryID and hides the row.
     */
    private fun selectFirst() {
        if ((subCategoryAdapter?.itemCount ?: 0) > 0) {
            subCategoryAdapter?.getItem(0)?.let {
                subCategoryAdapter?.setSelectItem(0, it.id)
                mViewModel.categoryID = it.id
            }
            mRvSubCategory.visible()
        } else {
            mViewModel.categoryID = null
            mRvSubCategory.gone()
        }
    }

    /**
     * Also stops keyboard-height tracking, which the search button restarts.
     */
    private fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(context, mSearchEditText)
        keyboardListener?.close()
    }

    /**
     * Requests the page described by the view model's current state and observes the returned
     * LiveData for this fragment's lifetime. Successful results are merged into templateList, and
     * the refresh and load-more indicators are finished either way.
     */
    fun getTemplate() {
        mViewModel.getTemplate {
            // A network error emits no result, so the indicators are finished here.
            mSmartRefreshLayout.finishRefresh(false)
            mSmartRefreshLayout.finishLoadMore(false)
        }.observe(this, { result ->
            if (result.isSuccess()) {
                // A refresh (a new filter, a new keyword or a pull) replaces the list instead of
                // appending to it.
                if (mViewModel.isRefresh) {
                    templateList.clear()
                }
                val templateCount = result.data?.size ?: 0
                if (templateCount > 0) {
                    if (mViewModel.isSearch) {
                        // A search that returns results hides the sub-category row if it is still
                        // showing and gives its 52dp to the list.
                        if (mRvSubCategory.visibility == View.VISIBLE) {
                            mRvSubCategory.visibility = View.GONE
                            mRvTemplate.layoutParams.height += dp2px(52)
                            mSmartRefreshLayout.layoutParams.height += dp2px(52)
                            mRvTemplate.requestLayout()
                        }
                    }
                    mSearchNoDataLayout.visibility = View.GONE
                    mSmartRefreshLayout.visibility = View.VISIBLE
                    result.data?.let { templateList.addAll(it) }
                    // pIndex only moves forward on a non-empty page, so an empty load-more asks
                    // for the same page next time.
                    mViewModel.pIndex++
                    if (mViewModel.isSearch) {
                        if (mViewModel.isRefresh) {
                            // Search results are tracked only for the first page of each search,
                            // not for load-more pages.
                            SensorsTrackUtils.laiivaSearchResultClick(
                                "模板",
                                templateCount,
                                mViewModel.keyword
                            )
                        }
                    }
                }
                // Checked after merging, so an empty load-more page keeps the existing items.
                // Search and browsing each get their own empty-state messages.
                if (templateList.isEmpty()) {
                    mNoDataTitle.text = if (mViewModel.isSearch) {
                        getString(R.string.text_material_search_no_data3)
                    } else {
                        getString(R.string.text_material_no_data1)
                    }
                    mNoDataMsg.text = if (mViewModel.isSearch) {
                        getString(R.string.text_material_search_no_data2)
                    } else {
                        getString(R.string.text_material_no_data2)
                    }
                    mSearchNoDataLayout.visibility = View.VISIBLE
                    mSmartRefreshLayout.visibility = View.GONE
                }
                initTemplateAdapter()
            }
            // Finished without a success flag, so these run after both successful and unsuccessful
            // results.
            if (mSmartRefreshLayout.isRefreshing) {
                mSmartRefreshLayout.finishRefresh()
            }
            if (mSmartRefreshLayout.isLoading) {
                mSmartRefreshLayout.finishLoadMore()
            }
        })
    }
}
