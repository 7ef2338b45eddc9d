/*
 * Shows a draggable bottom sheet that lists material items for one material type in a four-column
 * grid, with category tabs, keyword search and paged refresh, and applies a tapped item to the
 * design canvas. onViewCreated binds the views, gets MaterialViewModel, sets up keyboard tracking,
 * requests categories (or the mask list for type 0) and wires the clicks. Category LiveData builds
 * the tabs, and tab selection calls refreshComponent. List LiveData results then pass through
 * getComponentData or getSearchComponentData into mComponentBeans and the adapter. Paging and
 * search state live in the view model and are reset on refresh, search, back, dismiss and view
 * destruction.
 */
package com.jalvetec.business.ui.materialSelector

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.KeyEvent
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.tabs.TabLayout
import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.data.TextRenderData
import com.jalvetec.business.canvas.render.data.resource.MaterialResource
import com.jalvetec.business.databinding.DialogBottomSheetAddMaterialBinding
import com.jalvetec.business.manager.ColorAnalysisManager
import com.jalvetec.business.model.MaterialCategoryBean
import com.jalvetec.business.model.MaterialComponentBean
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.activity.DesignCanvasActivity
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.common.NewApiMaterialDataHelper
import com.jalvetec.business.ui.view.BottomSheetBehaviorEx
import com.jalvetec.laihuacommon.base.AppContext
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

class MaterialBottomSheetDialogFragment(private val mContext: Context, val mApiMaterialType: Int) : BaseDraggableBottomSheetDialogFragment<DialogBottomSheetAddMaterialBinding>() {
    /**
     * Ids of the placeholder items that getComponentData puts at the head of the first page;
     * rvItemClickListener matches these ids to build a local text style, and treats position 0 of
     * type 0 as the no-mask choice.
     */
    companion object {
        val FIXED_FONT_MAIN_TITLE = "fixed_font_main_title"
        val FIXED_FONT_SUB_TITLE = "fixed_font_sub_title"
        val FIXED_FONT_MAIN_TEXT = "fixed_font_main_text"
        val NO_MASK = "no_mask"
    }

    private lateinit var mSearchBtn: ImageView
    private lateinit var mOkBtn: ImageView
    private lateinit var mSearchEditText: EditText
    private lateinit var mIvBack: ImageView
    private lateinit var mSearchLayout: ConstraintLayout
    private lateinit var mMaskLayout: ConstraintLayout
    private lateinit var mMaskOkBtn: ImageView
    private lateinit var vKeyboardHeight: View
    internal lateinit var mRvMaterial: RecyclerView
    private lateinit var mTabLayout: TabLayout
    private lateinit var mMaterialTabLayout: ConstraintLayout
    internal lateinit var mSearchNoDataLayout: LinearLayout
    internal lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mNoDataTextView: TextView
    /**
     * Tag given to the extra color tab that initTabLayout adds for type 2008.
     */
    private var COLOR_BACKGROUND_TYPE: Int = 0
    var NORMAL_BACKGROUND: Int = 0
        private set
    private var mMaterialListAdapter: MaterialContentAdapter? = null

    /**
     * Position of the selected tab; null only if a selection event carries no tab.
     * getComponentData adds the fixed font items for type 2001 only while this is 0.
     */
    private var mCurrentTab: Int? = 0
    /**
     * Category id read from the selected tab's tag; it is sent with every refresh and load-more
     * request.
     */
    private var mCategoryId: Int = 0
    internal lateinit var mViewModel: MaterialViewModel
    /**
     * Backing list handed to MaterialContentAdapter when the grid is first built. Every change
     * here is followed by notifyDataSetChangedSafely so the grid stays in step.
     */
    private var mComponentBeans = ArrayList<MaterialComponentBean>()
    /**
     * Each flag makes the list or search LiveData get observed once per view. onDestroyView clears
     * both flags so a new view subscribes again.
     */
    private var mListObserved = false
    private var mSearchObserved = false
    internal val canvasVm: DesignCanvasViewModel by sharedViewModel()
    private var keyboardListener: KeyboardHeightProvider? = null
    /**
     * defaultHeight is the minimum keyboard spacer (65dp), keyBoardHeight the last height
     * accepted, and settingHeight the list height measured when search opens.
     */
    private var defaultHeight = 0
    private var keyBoardHeight = 0
    private var settingHeight = 0

    /**
     * Passed to the view model as backgroundType when the first tab (the color tab) is selected
     * for type 2008.
     */
    val COLOR_BACKGROUND: Int = 4

    /**
     * Android recreates fragments through a no-argument constructor, so this one fills in the
     * application context and a fixed material type.
     */
    constructor() : this(AppContext, 2005)


    /**
     * The order matters: views must be bound before the view model and keyboard setup use them,
     * and the category request must exist before the click and tab listeners that reload it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initViewModel()
        initKeyBoard()
        initCategoryList()
        setOnClick()
    }

    fun initView(contentView: View) {
        contentView.run {
            val space = findViewById<Space>(R.id.space)
            val layTop = findViewById<View>(R.id.lay_top)
            mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout)
            mMaterialTabLayout = findViewById(R.id.layout_type_name)
            mMaskLayout = findViewById(R.id.layout_mask_title)
            mMaskOkBtn = findViewById(R.id.iv_mask_ok)
            mSearchBtn = findViewById(R.id.iv_material_search)
            mSearchLayout = findViewById(R.id.layout_search)
            mIvBack = findViewById(R.id.iv_back)
            mSearchEditText = findViewById(R.id.et_search)
            mOkBtn = findViewById(R.id.iv_material_ok)
            mRvMaterial = findViewById(R.id.rv_material)
            mTabLayout = findViewById<TabLayout>(R.id.tab_title_list)
            vKeyboardHeight = findViewById(R.id.v_keyboard_height)
            mSearchNoDataLayout = findViewById(R.id.layout_material_no_data)
            mNoDataTextView = findViewById(R.id.tv_no_data)
            mRvMaterial.isNestedScrollingEnabled = false

            // The sheet peeks at 320dp. The Space stays hidden until the first drag, when onSlide
            // shows it.
            bottomSheetBehavior.peekHeight = ConvertUtils.dp2px(this@MaterialBottomSheetDialogFragment.context, 320f)
            space.visibility = View.GONE

            bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehaviorEx.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                }

                // Sizes the list, the refresh layout and the no-data view to the visible sheet
                // area below the header. With peek 800px, header 150px, sheet 2000px and offset
                // 0.5, the height is 800-150+(2000-800)*0.5 = 1250px; at offset 0 it is just the
                // peek height minus the header.
                override fun onSlide(bottomSheet: View, slideOffset: Float, slideOffsetPx: Int) {
                    space.visibility = View.VISIBLE
                    val f = bottomSheetBehavior.peekHeight - layTop.height + (bottomSheet.height - bottomSheetBehavior.peekHeight) * slideOffset
                    mRvMaterial.layoutParams.height = f.toInt()
                    mSmartRefreshLayout.layoutParams.height = f.toInt()
                    mRvMaterial.requestLayout()
                    mSearchNoDataLayout.layoutParams.height = f.toInt()
                    mSearchNoDataLayout.requestLayout()
                }
            })
        }
    }

    /**
     * Keeps a spacer under the search field sized to the part of the keyboard that the list does
     * not already cover. The provider only runs between the delayed start in the search click and
     * close() in hideKeyboard.
     */
    private fun initKeyBoard() {
        defaultHeight = ConvertUtils.dp2px(activity, 65f)
        val screenHeight = getScreenHeight()
        keyboardListener = KeyboardHeightProvider(activity).apply {
            setKeyboardHeightObserver { keyBoardHeight, state ->
                if (state == 2) return@setKeyboardHeightObserver
                // Heights of half the screen or more are ignored, and so is a repeat of the last
                // accepted height, so the spacer is only resized on a real change.
                if (keyBoardHeight >= screenHeight / 2) return@setKeyboardHeightObserver
                if (this@MaterialBottomSheetDialogFragment.keyBoardHeight == keyBoardHeight) return@setKeyboardHeightObserver
                this@MaterialBottomSheetDialogFragment.keyBoardHeight = keyBoardHeight
                if (keyBoardHeight <= 0) {
                    vKeyboardHeight.gone()
                } else {
                    // Spacer height is the keyboard height minus the list height, never below
                    // defaultHeight. For example, keyboard 900px and list 700px give 200px;
                    // keyboard 600px and list 700px give -100px, which is raised to the 65dp
                    // minimum.
                    var i = keyBoardHeight - settingHeight
                    if (i < defaultHeight) i = defaultHeight
                    vKeyboardHeight.layoutParams.height = i
                    vKeyboardHeight.visible()
                }
            }
        }
    }

    private fun initViewModel() {
        // The store owner is the fragment's context cast to ViewModelStoreOwner, so the view
        // model's paging and search state outlives this dialog's view. That is why dismiss and
        // onDestroyView reset keyword and isSearch.
        mViewModel = ViewModelProvider(context as ViewModelStoreOwner).get(MaterialViewModel::class.java)
    }

    private fun setOnClick() {
        //完成
        mOkBtn.setOnClickListener {
            dismiss()
        }
        // 蒙版ok
        mMaskOkBtn.setOnClickListener {
            dismiss()
        }
        //搜索
        mSearchBtn.setOnClickListener {
            // Entering search hides the tabs and empties the grid. After 200 ms it records the
            // list height as settingHeight (280dp if not yet measured), starts keyboard tracking
            // and shows the keyboard.
            mMaterialTabLayout.visibility = View.GONE
            mSearchLayout.visibility = View.VISIBLE
            mSearchEditText.requestFocus()
            mSearchEditText.postDelayed({
                val listHeight = mSmartRefreshLayout.height
                    settingHeight = if (listHeight <= 0) ConvertUtils.dp2px(activity, 280f) else listHeight
                keyboardListener?.start()
                KeyboardUtils.showKeyboard(context, mSearchEditText)
            }, 200)
            mComponentBeans.clear()
            notifyDataSetChangedSafely()
            //键盘搜索
            mSearchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the IME search action triggers a query. It stores the keyword, reloads
                    // page 1 with category -1, and subscribes to the search LiveData the first
                    // time only, picking background or component search by type.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        hideKeyboard()
                        mViewModel.isSearch = true
                        mViewModel.keyword = mSearchEditText.text.toString()
                        getSearchData()
                        if (!mSearchObserved) {
                            mSearchObserved = true
                            if (mApiMaterialType == 2008) {
                                searchBackgroundList()
                            } else {
                                searchComponentList()
                            }
                        }
                        return true
                    }
                    return false
                }
            })
        }
        // Leaving search restores the tabs, clears the keyword and search flag, brings the list
        // back if the no-data view was showing, and reloads the current category from page 1.
        mIvBack.setOnClickListener {
            mMaterialTabLayout.visibility = View.VISIBLE
            mSearchLayout.visibility = View.GONE
            mSearchEditText.setText("")
            hideKeyboard()
            mViewModel.keyword = ""
            mViewModel.isSearch = false
            if (mSearchNoDataLayout.visibility == View.VISIBLE) {
                mSearchNoDataLayout.visibility = View.GONE
                mSmartRefreshLayout.visibility = View.VISIBLE
            }
            mComponentBeans.clear()
            getCurrentTabData(mCategoryId)
        }
        mTabLayout.addOnTabSelectedListener(tabSelectedListener)
    }

    override fun dismiss() {
        super.dismiss()
        hideKeyboard()
        mViewModel.keyword = ""
        mViewModel.isSearch = false
        // Removing the tab listener stops later tab changes from sending new requests after the
        // sheet closes.
        mTabLayout.clearOnTabSelectedListeners()
    }

    override fun onDestroyView() {
        mViewModel.keyword = ""
        mViewModel.isSearch = false
        mListObserved = false
        mSearchObserved = false
        super.onDestroyView()
    }

    private fun initCategoryList() {
        // Type 0 has no categories, so it shows the mask header and loads the special-effects list
        // directly; every other type first loads categories.
        if (mApiMaterialType == 0) {
            getMaskCategoryData()
        } else {
            getCategoryData()
        }
        // Pull-to-refresh restarts at page 1 and load-more continues from the view model's pIndex,
        // both for the current category.
        mSmartRefreshLayout.setOnRefreshListener { refreshLayout ->
            refreshComponent(true, mApiMaterialType, mCategoryId)
        }
        mSmartRefreshLayout.setOnLoadMoreListener { refreshLayout ->
            refreshComponent(false, mApiMaterialType, mCategoryId)
        }
    }

    /**
     * Rebuilds the tabs from the category list, each tab tagged with its category id. For type
     * 2008 a color tab tagged COLOR_BACKGROUND_TYPE comes first. The first tab is selected and its
     * tag becomes mCategoryId; with no tabs the strip is made invisible. Tooltips are cleared on
     * every tab.
     */
    private fun initTabLayout(list: List<MaterialCategoryBean>?) {
        val nameList = ArrayList<String?>()
        nameList.clear()
        mTabLayout.removeAllTabs()
        // 如果是背景还得添加 纯色渐变背景 类别
        if (mApiMaterialType == 2008) {
            nameList.add(getString(R.string.color_background))
            val tab = mTabLayout.newTab()
            tab.text = getString(R.string.color_background)
            tab.tag = COLOR_BACKGROUND_TYPE
            mTabLayout.addTab(tab)
        }
        list?.forEach {
            nameList.add(it.name)
            val tab = mTabLayout.newTab()
            tab.text = it.name
            tab.tag = it.id
            mTabLayout.addTab(tab)
        }
        if (nameList.size < 1) {
            mTabLayout.invisible()
        } else {
            mTabLayout.visible()
            mTabLayout.getTabAt(0)?.select()
            mCategoryId = mTabLayout.getTabAt(0)?.tag as Int
        }
        for (i in 0 until mTabLayout.tabCount) {
            mTabLayout.getTabAt(i)?.let { TooltipCompat.setTooltipText(it.view, null) }
        }
    }

    /**
     * Shows the mask header instead of the tabs, requests page 1 with category 0, and subscribes
     * to the special-effects list.
     */
    private fun getMaskCategoryData() {
        mMaskLayout.visibility = View.VISIBLE
        mMaterialTabLayout.visibility = View.GONE
        mComponentBeans.clear()
        getCurrentTabData(0)
        getSpecialEffectsList()
    }

    private fun getCategoryData() {
        mViewModel.getMaterialCategorys(mApiMaterialType)
        // Every category emission rebuilds the tabs and empties the list, but the component or
        // background LiveData is subscribed only on the first emission per view.
        mViewModel.getCategoryList().observe(viewLifecycleOwner,
                Observer<List<MaterialCategoryBean>> { list ->
                    initTabLayout(list)
                    mComponentBeans.clear()
                    if (!mListObserved) {
                        mListObserved = true
                        if (mApiMaterialType == 2008) {
                            getBackgroundList()
                        } else {
                            getComponentList()
                        }
                    }
                })
    }

    /**
     * 获取组件或者背景列表
     */
    private fun getComponentData(list: List<MaterialComponentBean>) {
        // A refresh replaces the list and a load-more appends to it; the matching
        // SmartRefreshLayout animation is ended either way.
        if (mViewModel.isRefresh) {
            mSmartRefreshLayout.finishRefresh()
            mComponentBeans.clear()
        } else {
            mSmartRefreshLayout.finishLoadMore()
        }
        // 处理第一个 item 位置的数据 (蒙版_首次添加无蒙版，字体_首个类别首次添加系统字体)
        if (mViewModel.pIndex == 1) {
            when (mApiMaterialType) {
                0 -> {
                    mComponentBeans.add(MaterialComponentBean(NO_MASK))
                }
                2001 ->{
                    if(mCurrentTab == 0){
                        mComponentBeans.add(MaterialComponentBean(FIXED_FONT_MAIN_TITLE))
                        mComponentBeans.add(MaterialComponentBean(FIXED_FONT_SUB_TITLE))
                        mComponentBeans.add(MaterialComponentBean(FIXED_FONT_MAIN_TEXT))
                    }
                }
            }
        }
        // The page index advances when anything was shown. An empty page still advances when
        // placeholders were added, so the next load-more asks for page 2.
        if (list.isNotEmpty() || mComponentBeans.isNotEmpty()) {
            mViewModel.pIndex++
        }
        addComponentData(list, false)

        // The grid is built on the first result; later results only notify the adapter and clear
        // the selection.
        if (mMaterialListAdapter == null) {
            initRecyclerView()
        } else {
            notifyDataSetChangedSafely()
            mMaterialListAdapter?.setSelectItem(-1)
        }
    }

    /**
     * 安全刷新 RecyclerView 数据，解决 RecyclerView 滚动时调用 notifyDataSetChanged()的问题
     */
    private fun notifyDataSetChangedSafely() {
        // Calling notifyDataSetChanged while the RecyclerView is computing layout is not allowed,
        // so in that case the call is posted to run after the current pass.
        if (mRvMaterial.isComputingLayout) {
            mRvMaterial.post {
                mMaterialListAdapter?.notifyDataSetChanged()
            }
        } else {
            mMaterialListAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 获取搜索结果
     */
    private fun getSearchComponentData(list: List<MaterialComponentBean>) {
        if (mViewModel.isRefresh) {
            mSmartRefreshLayout.finishRefresh()
            mComponentBeans.clear()
        } else {
            mSmartRefreshLayout.finishLoadMore()
        }
        // Unlike getComponentData, there are no placeholders here, so the page index advances only
        // when the server returned items. A search tracking event is sent once per new query
        // (refresh), with the result count.
        if (list.isNotEmpty()) {
            mViewModel.pIndex++
        }
        if (mViewModel.isRefresh) {
            SensorsTrackUtils.laiivaSearchResultClick("素材", list.size, mViewModel.keyword)
        }
        addComponentData(list, true)

        notifyDataSetChangedSafely()
        mMaterialListAdapter?.setSelectItem(-1)
    }

    private fun addComponentData(list: List<MaterialComponentBean>, isSearch: Boolean) {
        // The no-data view replaces the list only when both the new page and the existing list are
        // empty, so an empty load-more page keeps what is shown. Its text depends on whether a
        // search produced the result.
        if (list.isEmpty() && mComponentBeans.isEmpty()) {
            mNoDataTextView.text = if (isSearch) getString(R.string.text_material_search_no_data) else getString(R.string.text_material_no_data)
            mSearchNoDataLayout.visibility = View.VISIBLE
            mSmartRefreshLayout.visibility = View.GONE
        } else {
            mSearchNoDataLayout.visibility = View.GONE
            mSmartRefreshLayout.visibility = View.VISIBLE
            mComponentBeans.addAll(list)
        }
    }

    private fun initRecyclerView() {
        // Four columns, with item width (screen width - 6 x 15dp) / 4. On a 1080px screen where
        // 15dp is 40px this gives (1080-240)/4 = 210px.
        val space15 = ConvertUtils.dp2px(mContext, 15f)
        val itemWidth = (getScreenWidth() - 5 * space15 - ConvertUtils.dp2px(mContext, 15f)) / 4
        mMaterialListAdapter = MaterialContentAdapter(mComponentBeans, itemWidth)
        val manager = GridLayoutManager(mContext, 4)
        mRvMaterial.layoutManager = manager
        mRvMaterial.adapter = mMaterialListAdapter
        mRvMaterial.addItemDecoration(rvItemDecoration)
        mMaterialListAdapter?.setOnItemClickListener(rvItemClickListener)
    }


    /**
     * Spreads the five 15dp gaps of a row evenly over its four cells. With space 40px, spanSpace
     * is 50px and the left/right insets per column are 40/10, 30/20, 20/30 and 10/40. The outer
     * edges and every gap between neighbours come to 40px. Only the first row gets the extra top
     * space.
     */
    private val rvItemDecoration = object : RecyclerView.ItemDecoration() {
        val space = ConvertUtils.dp2px(mContext, 15f)
        val spanSpace = space * 5 / 4
        val topSpace = ConvertUtils.dp2px(mContext, 20f)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            val lineIndex = childAdapterPosition / 4
            if (lineIndex == 0) {
                outRect.top = topSpace
            }
            val item = childAdapterPosition % 4
            outRect.left = space * (item + 1) - spanSpace * item
            outRect.right = spanSpace * (item + 1) - space * (item + 1)
            outRect.bottom = space
        }
    }

    /**
     * A refresh resets the page to 1 before requesting; load-more keeps the current page. The
     * request is chosen by material type and search mode. Results arrive through the LiveData
     * observed elsewhere, not as a return value.
     */
    fun refreshComponent(isRefresh: Boolean, typeId: Int, categoryId: Int) {
        if (isRefresh) {
            mViewModel.pIndex = 1
            mViewModel.isRefresh = true
        } else {
            mViewModel.isRefresh = false
        }
        when (mApiMaterialType) {
            0 -> {
                mViewModel.getSpecialEffectsComponent(0)
            }
            2008 -> {
                // For type 2008, tab 0 is the color tab added in initTabLayout, so it selects the
                // color background type.
                if (mTabLayout.selectedTabPosition == 0) {
                    mViewModel.backgroundType = COLOR_BACKGROUND
                } else {
                    mViewModel.backgroundType = NORMAL_BACKGROUND
                }
                if (mViewModel.isSearch) {
                    mViewModel.searchBackgroundComponent()
                } else {
                    mViewModel.getBackgroundComponent(categoryId)
                }
            }
            else -> {
                if (mViewModel.isSearch) {
                    mViewModel.searchMaterialComponent(typeId)
                } else {
                    mViewModel.getMaterialComponent(typeId, categoryId)
                }
            }
        }
    }

    // ---------------------以下为点击及调用逻辑------------------------------------------

    /**
     * 拿到设计画布大小
     */
    internal fun getCanvasSize(): Size {
        // Returns a fixed default size when the host is not a DesignCanvasActivity; otherwise it
        // asks the canvas surface.
        val designActivity = activity as? DesignCanvasActivity ?: return Size(1080, 1920)
        return designActivity.canvasSurface.getCanvasSize()
    }

    internal fun getCanvasActivity(): DesignCanvasActivity? {
        return activity as? DesignCanvasActivity ?: return null
    }

    /**
     * 根据当前的 tab 更新背景数据
     */
    private fun getCurrentTabData(categoryId: Int) {
        // Shared entry for tab changes, back-from-search and the mask start: empties the list and
        // requests page 1 of the given category.
        mComponentBeans.clear()
        mViewModel.pIndex = 1
        refreshComponent(true, mApiMaterialType, categoryId)
    }

    /**
     * 根据搜索类型更新
     */
    internal fun getSearchData() {
        // Search requests use category -1 and always start from page 1.
        mComponentBeans.clear()
        mViewModel.pIndex = 1
        refreshComponent(true, mApiMaterialType, -1)
    }

    /**
     * Positions past the end of the list are ignored. The tapped item is marked selected before it
     * is applied.
     */
    private val rvItemClickListener = OnItemClickListener { _, _, position ->
        if (position >= mComponentBeans.size) return@OnItemClickListener
        mMaterialListAdapter?.setSelectItem(position)

        val itemData = mComponentBeans[position]
        val url = itemData.url

        if (mApiMaterialType == 2001) {
            // For type 2001 only the three placeholder ids map to a local text style and stop
            // here; real font items fall through to the download below.
            val style = when (itemData.id) {
                FIXED_FONT_MAIN_TITLE -> TextRenderData.defaultTitleStyle()
                FIXED_FONT_SUB_TITLE -> TextRenderData.defaultSubTitleStyle()
                FIXED_FONT_MAIN_TEXT -> TextRenderData.defaultBodyStyle()
                else -> null
            }
            if (style != null) {
                newMaterialData.createLocalTextRender(canvasVm, style)
                return@OnItemClickListener
            }
        } else if (mApiMaterialType == 0 && position == 0) {
            canvasVm.changeImageMask("", "", "无蒙版")
            return@OnItemClickListener
        }
        //这里把渐变/纯色和背景的下载分离开来
        if (url.isNullOrEmpty() && 2008 == mApiMaterialType) {
            itemData.description?.let {
                val uiColor = when {
                    ColorAnalysisManager.isPureColor(it) -> {
                        val color = ColorAnalysisManager.rgba2ArgbInt(it)
                        UiColor(color)
                    }
                    ColorAnalysisManager.isGradientColor(it) -> {
                        val colors = ColorAnalysisManager.analysisGradientColor(it)
                        UiColor(null, colors, null)
                    }
                    else -> null
                }
                uiColor?.let { color ->
                    canvasVm.canvasBackgroundChangedEvent.value = MaterialResource(itemData.id, color, itemData.needPay())
                }
            }
            return@OnItemClickListener
        }
        // Any other item with a url is downloaded first. The result is applied inside
        // launchWhenResumed, so it waits until the fragment's lifecycle is resumed before touching
        // the canvas view model.
        url?.let {
            val fileType = FileType.getFileType(it)
            FileLoadManager().downloadFile("111", url, fileType, object : DownloadCallback {
                override fun onComplete(allSuccess: Boolean) {
                    lifecycleScope.launchWhenResumed {
                        if (mApiMaterialType == 2008) {
                            canvasVm.canvasBackgroundChangedEvent.value = MaterialResource(itemData.id, UiColor(imgUrl = url), itemData.needPay())
                        } else if (mApiMaterialType == 0) {
                            val title = itemData.title
                            // An empty or null mask title is replaced with a fixed label, so
                            // changeImageMask always gets a name.
                            val itemTitle = title.isNullOrEmpty().takeIf { it }?.let { "蒙版" } ?: title
                            itemTitle?.let {
                                canvasVm.changeImageMask(itemData.id, url, it)
                            }
                        } else {
                            // Other types need a business type from the helper; if it returns null
                            // the item is not added to the canvas.
                            val resType = NewApiMaterialDataHelper.apiMaterialTypeToBusinessType(mApiMaterialType)
                            val needPay = itemData.needPay()
                            resType?.let {
                                newMaterialData.createRender(canvasVm, mApiMaterialType, itemData.fileType, itemData.id, url, it, needPay)
                            }
                        }
                    }
                }

                override fun onError(error: String) {
                    Log.d("banner_log", "File load onError: $error")
                }

                override fun onLoading(count: Int, current: Int) {
                }
            })
        }
    }
    // ---------------------------------end---------------------------------------------

    // ---------------------以下为ViewModel请求获得数据模块------------------------------

    /**
     * 蒙版下没有分组数据，采取特写处理，固定传0
     */
    private fun getSpecialEffectsList() {
        mViewModel.getSpecialEffectsList().observe(viewLifecycleOwner,
                Observer { list ->
                    getComponentData(list)
                })
    }

    /**
     * 获取组件列表
     */
    private fun getComponentList() {
        mViewModel.getComponentList().observe(viewLifecycleOwner,
                Observer<List<MaterialComponentBean>> { list ->
                    getComponentData(list)
                })
    }

    /**
     * 获取背景列表
     */
    private fun getBackgroundList() {
        mViewModel.getBackgroundList().observe(viewLifecycleOwner,
                Observer { list ->
                    getComponentData(list)
                })
    }

    /**
     * 获取搜索列表
     */
    internal fun searchComponentList() {
        mViewModel.getSearchComponentList().observe(viewLifecycleOwner,
                Observer { list ->
                    getSearchComponentData(list)
                })
    }

    /**
     * 获取搜索列表
     */
    internal fun searchBackgroundList() {
        mViewModel.getSearchBackgroundList().observe(viewLifecycleOwner,
                Observer { list ->
                    getSearchComponentData(list)
                })
    }

    /**
     * tabLayout选择监听
     */
    private val tabSelectedListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        // Every selection reloads page 1 of the new tab's category. The tag must be the Int set in
        // initTabLayout.
        override fun onTabSelected(tab: TabLayout.Tab?) {
            mCurrentTab = tab?.position
            mCategoryId = tab?.tag as Int
            getCurrentTabData(mCategoryId)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }
    }
    // ---------------------------------end---------------------------------------------

    // 新的接口数据模块 -------------------------------------------------
    private val newMaterialData by lazy {
        NewApiMaterialDataHelper(mContext, getCanvasSize()) {
            getCanvasActivity()?.canvasSurface?.getScalePx(it) ?: it
        }
    }

    // 新的接口数据模块 end ---------------------------------------------

    internal fun hideKeyboard() {
        // Also closes the keyboard height provider, so spacer updates stop until search is opened
        // again.
        KeyboardUtils.hideKeyboard(context, mSearchEditText)
        keyboardListener?.close()
    }

    override fun inflaterViewBinding(inflater: LayoutInflater): DialogBottomSheetAddMaterialBinding {
        return DialogBottomSheetAddMaterialBinding.inflate(inflater)
    }
}
