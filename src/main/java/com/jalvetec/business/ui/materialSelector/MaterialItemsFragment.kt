/*
 * A fragment that shows a tabbed, paged list of materials, with its view model, list adapter,
 * layout manager and item decoration all supplied by the config passed in. initData builds the
 * category tabs, or switches to mask mode when typeId is 0. Picking a tab, subcategory, "recently"
 * or "collect" sets the shared filter fields (mCurrentCategoryId, mFavorite, mUsed, mBgType) and
 * then calls getMaterialComponent. getMaterialComponent reads those fields to request one page and
 * writes the result into the adapter. Pull-to-refresh, load-more and a LiveEventBus favorite event
 * go through that same method, and the host reacts through the onClickOk, onClickSearch and
 * onDismiss callbacks.
 */
package com.jalvetec.business.ui.materialSelector

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.TooltipCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.databinding.FragmentMaterialListBinding
import com.jalvetec.business.model.CategoryBean
import com.jalvetec.business.ui.login.LoginActivity
import com.jalvetec.laihuacommon.base.BaseFragment
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getResDrawable
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.invisible
import com.jalvetec.laihuapublic.ext.visible

/**
 * T is the element type of the config's adapter list and of the items returned by its view model.
 */
class MaterialItemsFragment<T>(private val rlConfig: BaseMaterialRecyclerViewConfig<T>): BaseFragment<FragmentMaterialListBinding>() {

    /**
     * Parsed to Int before each request; null means no category filter, and a non-numeric value
     * makes getMaterialComponent return without requesting anything.
     */
    private var mCurrentCategoryId: String? = null
    /**
     * Set to 1 for favorites or null otherwise; each code path that sets it to 1 clears mUsed, so
     * at most one of the two flags is set.
     */
    var mFavorite: Int? = null // 收藏
    private var mUsed: Int? = null // 最近
    var onClickOk: (() -> Unit)? = null
    var onClickSearch: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    /**
     * Last page that was loaded; load-more asks for mPageIndex + 1 and advances it only when that
     * page brings items.
     */
    private var mPageIndex = 1
    private var mSubCategoryAdapter: SubCategoryAdapter? = null
    /**
     * Position of the selected top tab, handed to the view model when it builds default items.
     */
    private var mTabPosition = -1
    /**
     * "4" only while the color background tab of typeId 2008 is active, otherwise null; it is sent
     * with every request.
     */
    private var mBgType: String? = null
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMaterialListBinding {
        return FragmentMaterialListBinding.inflate(inflater)
    }

    override fun initView() {
        initCategoryView()
        initComponentView()
        setOnClick()
        // Observed with the view's lifecycle owner, so the observer ends with the view; the
        // payload is ignored, and the event switches the query to favorites and reloads page 1.
        LiveEventBus.get("update_material_favorite_list", String::class.java)
            .observe(viewLifecycleOwner) {
                mCurrentCategoryId = null
                mFavorite = 1
                mUsed = null
                getMaterialComponent(true)
            }
    }

    /**
     * "recently" and "collect" act as a toggle: each highlights itself, clears the other, drops
     * the category filter and reloads from page 1.
     */
    fun setOnClick() {
        binding.ivMaterialSearch.setOnClickListener {
            onClickSearch?.invoke()
        }
        binding.ivMaterialOk.setOnClickListener {
            onClickOk?.invoke()
        }
        binding.llRecently.setOnClickListener {
            mCurrentCategoryId = null
            binding.llRecently.background = getResDrawable(R.drawable.shape_white_btn_bg_radius_4dp)
            binding.llCollect.background = null
            mFavorite = null
            mUsed = 1
            getMaterialComponent(true)
        }

        binding.llCollect.setOnClickListener {
            mCurrentCategoryId = null
            binding.llCollect.background = getResDrawable(R.drawable.shape_white_btn_bg_radius_4dp)
            binding.llRecently.background = null
            mFavorite = 1
            mUsed = null
            getMaterialComponent(true)
        }
    }

    /**
     * Clearing the adapter makes initSubcategoryView build a new one for the next view, because
     * its early return skips setup while an adapter exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mBgType = null
        mCurrentCategoryId = null
        mSubCategoryAdapter = null
    }

    override fun initData() {
        initCategoryData()
    }

    /**
     * Three cases: the "recently" tab shows the recent/collect bar and loads used items; a
     * category with no children loads directly with 20dp top spacing; a category with children
     * sets top spacing to 0 and loads through its first subcategory.
     */
    private fun selectCategoryTab(tab: TabLayout.Tab) {
        // Tabs whose tag is not a CategoryBean are ignored.
        val tabData = tab.tag as? CategoryBean ?: return
        mTabPosition = tab.position
        if (tabData.name.equals(getStr(R.string.tab_recently_text))) {
            binding.clRecent.visible()
            hideSubcategoryView()
            // The "recently" tab is built with id null, so this clears the category filter.
            mCurrentCategoryId = tabData.id
            binding.llCollect.background = null
            binding.llRecently.background = getResDrawable(R.drawable.shape_white_btn_bg_radius_4dp)
            mFavorite = null
            mUsed = 1
            getMaterialComponent(true)
            return
        }

        val subData = tabData.items
        if (subData.isNullOrEmpty()) {
            binding.clRecent.gone()
            hideSubcategoryView()
            (rlConfig.mItemDecoration as? MaterialItemDecoration)?.topSpace = dp2px(20)
            mCurrentCategoryId = tabData.id
            mFavorite = null
            mUsed = null
            getMaterialComponent(true)
        } else {
            binding.clRecent.gone()
            (rlConfig.mItemDecoration as? MaterialItemDecoration)?.topSpace = 0
            initSubcategoryView()
            initSubCategoryData(subData)
        }
    }

    private fun initCategoryView() {
        // Listeners are cleared before one is added, so a rebuilt view does not stack duplicate
        // listeners.
        binding.tabTitleList.clearOnTabSelectedListeners()
        binding.tabTitleList.removeAllTabs()
        binding.tabTitleList.addOnTabSelectedListener(tabSelectedListener)
    }

    private fun initCategoryData() {
        // typeId 0 is mask mode: no tabs and a single unfiltered list.
        if (rlConfig.mMaterialViewModel.typeId == 0) {
            initMaskView()
            getMaskData()
            return
        }
        rlConfig.mMaterialViewModel.getMaterialCategory()?.observe(this) { result ->
            if (result.isSuccess()) {
                result.data?.let { data ->
                    if (data.isNotEmpty()) {
                        // Tab order is the optional "recently" tab, then the color background tab
                        // for typeId 2008, then the categories from the server. Example: typeId
                        // 2008 with recent enabled and data [A, B] gives [recently, color
                        // background, A, B], and the code selects position 1.
                        binding.tabTitleList.removeAllTabs()
                        val tabList = ArrayList<CategoryBean>()
                        setRecentCategory(tabList)
                        if (rlConfig.mMaterialViewModel.typeId == 2008) {
                            mBgType = "4"
                            tabList.add(CategoryBean(id = "2008", name = getString(R.string.color_background)))
                        } else {
                            mBgType = null
                        }
                        tabList.addAll(data)
                        tabList.forEach {
                            val tab = binding.tabTitleList.newTab()
                            tab.text = it.name
                            tab.tag = it
                            // Tabs are added unselected; the default tab is selected explicitly
                            // below.
                            binding.tabTitleList.addTab(tab, false)
                        }
                        val tabCount = binding.tabTitleList.tabCount
                        if (tabCount > 0) {
                            for (i in 0 until tabCount) {
                                val tab = binding.tabTitleList.getTabAt(i)
                                tab?.let {
                                    // Removes the tooltip each tab view would otherwise show.
                                    TooltipCompat.setTooltipText(it.view, null)
                                }
                            }
                        }
                        // Skip the "recently" tab when it comes first
                        val selectPos = if (tabList.first().name.equals(getStr(R.string.tab_recently_text))) 1 else 0
                        val selectTab = binding.tabTitleList.getTabAt(selectPos)
                        selectTab?.let {
                            it.select()
                            selectCategoryTab(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Mask mode hides search, divider, tabs, the recent bar and the subcategory strip, and shows
     * the mask title instead.
     */
    private fun initMaskView() {
        binding.ivMaterialSearch.invisible()
        binding.divide.invisible()
        binding.tabTitleList.invisible()
        binding.tvMaskTitle.visible()
        binding.clRecent.gone()
        hideSubcategoryView()
    }

    private fun getMaskData() {
        (rlConfig.mItemDecoration as? MaterialItemDecoration)?.topSpace = dp2px(20)
        mCurrentCategoryId = null
        mFavorite = null
        mUsed = null
        getMaterialComponent(true)
    }

    /**
     * 選中子分類Item
     */
    private fun selectSubCategoryItem(adapter: SubCategoryAdapter, position: Int, id: String?) {
        // Highlights the chosen subcategory, then reloads page 1 filtered by its id with both
        // flags cleared.
        adapter.setSelectItem(position, id)
        mCurrentCategoryId = id
        mFavorite = null
        mUsed = null
        getMaterialComponent(true)
    }

    /**
     * 隐藏二级分类的View
     */
    private fun hideSubcategoryView() {
        binding.rvSubCategory.gone()
    }

    /**
     * 初始化二级分类的View
     */
    private fun initSubcategoryView() {
        // The strip is shown on every call, but the layout manager, adapter, decoration and click
        // listener are set up once per view.
        binding.rvSubCategory.visible()
        if (mSubCategoryAdapter != null) {
            return
        }
        // Example with three items: item 0 gets 20dp left, items 1 and 2 get 15dp left, and item 2
        // also gets 20dp right; a single item gets 20dp on both sides.
        val horizontalSpacing = dp2px(15)
        val edgeMargin = dp2px(20)
        binding.rvSubCategory.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mSubCategoryAdapter = SubCategoryAdapter(emptyList())
        binding.rvSubCategory.adapter = mSubCategoryAdapter
        binding.rvSubCategory.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Edge margin before the first item, spacing between items and after the last one
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                outRect.left = if (position == 0) edgeMargin else horizontalSpacing
                if (position == (parent.adapter?.itemCount ?: 0) - 1) {
                    outRect.right = edgeMargin
                }
            }
        })
        mSubCategoryAdapter?.setOnItemClickListener { _, _, position ->
            mSubCategoryAdapter?.let {
                selectSubCategoryItem(it, position, it.getItem(position).id)
            }
        }
    }

    /**
     * 初始化二级分类數據
     */
    private fun initSubCategoryData(subList: List<CategoryBean>) {
        // An empty list changes nothing, so no request is made for it.
        if (subList.isNotEmpty()) {
            mSubCategoryAdapter?.let {
                it.setList(subList)
                selectSubCategoryItem(it, 0, subList[0].id)
            }
        }
    }

    /**
     * 初始化主体内容
     */
    private fun initComponentView() {
        // The adapter is emptied and its empty view removed, so the "no data" layout appears only
        // after the first response sets it.
        binding.rvTemplate.isNestedScrollingEnabled = false
        binding.rvTemplate.layoutManager = rlConfig.newLayoutManagerInstance(context)
        binding.rvTemplate.adapter = rlConfig.mMaterialAdapter
        rlConfig.mMaterialAdapter.setList(emptyList())
        rlConfig.mMaterialAdapter.removeEmptyView()
        binding.rvTemplate.addItemDecoration(rlConfig.mItemDecoration)
        // Refresh reloads page 1; load-more requests the next page.
        binding.smartRefreshLayout.setOnRefreshListener {
            getMaterialComponent(true)
        }
        binding.smartRefreshLayout.setOnLoadMoreListener {
            getMaterialComponent(false)
        }
    }


    /**
     * Default items from the view model go to the front in their own order (indices 0..n-1), ahead
     * of the fetched items; this runs for every page, with pIndex passed so the view model decides
     * per page.
     */
    private fun addDefaultItem(dataList: MutableList<T>, typeId: Int, pIndex: Int, tabPosition: Int) {
        rlConfig.mMaterialViewModel.getMaterialDefaultItems(typeId, pIndex, tabPosition).forEachIndexed { index, t ->
            dataList.add(index, t)
        }
    }

    /**
     * The "recently" tab is added only when the view model asks for it, and it has a null id.
     */
    private fun setRecentCategory(dataList: ArrayList<CategoryBean>) : ArrayList<CategoryBean> {
        if (rlConfig.mMaterialViewModel.isSetRecentCategory()) {
            dataList.add(CategoryBean(id = null, name = getString(R.string.tab_recently_text)))
        }
        return dataList
    }

    /**
     * 获取素材内容
     */
    private fun getMaterialComponent(isRefresh: Boolean) {
        // Filter state is read once here; later changes affect only the next request.
        val categoryId = mCurrentCategoryId
        val smartRefreshLayout = binding.smartRefreshLayout
        if (isRefresh) {
            smartRefreshLayout.setNoMoreData(false)
            mPageIndex = 1
        }
        // Example: after pages 1 and 2 have loaded, mPageIndex is 2, so load-more requests page 3.
        val pIndex = when(isRefresh) {
            true -> 1
            false -> mPageIndex + 1
        }
        // A null id stays null; a parse failure prints the error and stops without a request.
        val id = try {
            categoryId?.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val mMaterialAdapter = rlConfig.mMaterialAdapter
        val owner = viewLifecycleOwner
        val liveData = rlConfig.mMaterialViewModel.getMaterialComponent(id, pIndex, mFavorite, mUsed, mBgType)
        liveData.observe(owner) {
            // A new LiveData is returned on each call, and its observers are removed on the first
            // emission, so each request is handled once.
            liveData.removeObservers(owner)
            if (!mMaterialAdapter.hasEmptyView()) {
                mMaterialAdapter.setEmptyView(R.layout.layout_material_no_data)
            }
            var dataList: MutableList<T>
            if (it.isSuccess()) {
                dataList = it.data?.toMutableList() ?: mutableListOf()
            } else {
                dataList = mutableListOf<T>()
            }
            addDefaultItem(dataList, rlConfig.mMaterialViewModel.typeId, pIndex, mTabPosition)
            if (isRefresh) {
                // A refresh resets any selection held by a StateQuickAdapter before the list is
                // replaced.
                if (mMaterialAdapter is StateQuickAdapter) {
                    mMaterialAdapter.setSelectItem(-1)
                }
                mMaterialAdapter.setList(dataList)
            } else {
                if (dataList.isNotEmpty()) {
                    mPageIndex++
                    mMaterialAdapter.addData(dataList)
                }
            }
            // An empty result, counted after the default items are added, marks the end of data,
            // and load-more stays off until the next refresh resets it.
            if (dataList.isEmpty()) {
                smartRefreshLayout.setNoMoreData(true)
            }
            // Only the indicator that is actually running is finished.
            if (smartRefreshLayout.isRefreshing) {
                smartRefreshLayout.finishRefresh()
            }
            if (smartRefreshLayout.isLoading) {
                smartRefreshLayout.finishLoadMore()
            }
        }
    }

    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            if (tab.tag == mCurrentCategoryId) {
                return
            }
            // The comparison with != false is true when the tab text is null or equals the
            // "recently" text; a user who is not logged in is then sent to LoginActivity and the
            // host is told to dismiss.
            if (tab.text?.equals(getString(R.string.tab_recently_text)) != false && !AccountUtils.hasLogin()) {
                activity?.let {
                    val context: Context = it
                    val intent = Intent(context, LoginActivity::class.java)
                    // On JELLY_BEAN and later the overload that takes an options bundle is used,
                    // with null options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, null)
                    } else {
                        context.startActivity(intent)
                    }
                }
                onDismiss?.invoke()
            } else {
                // mBgType is set before selectCategoryTab runs, so that tab's first request
                // already carries it.
                mBgType = if (rlConfig.mMaterialViewModel.typeId == 2008 &&
                        tab.text?.equals(getString(R.string.color_background)) == true) {
                    "4"
                } else {
                    null
                }
                selectCategoryTab(tab)

            }
        }
        // Unselect and reselect do nothing, so tapping the current tab again does not reload.
        override fun onTabUnselected(tab: TabLayout.Tab) {
        }
        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    }
}
