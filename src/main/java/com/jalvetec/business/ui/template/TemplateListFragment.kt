/*
 * Shows a paged, two-column staggered grid of design templates for a category or a search keyword,
 * with sort and price filters above it. Pull-to-refresh, load-more, a filter change and onRefresh
 * each set the paging state held on the view model (pIndex, isRefresh, orderBy, payType) and then
 * call getTemplate. Its observer merges each page into the shared templateList and rebinds the
 * adapter. initData copies the arguments into the view model, and onResume starts the first load
 * once. One lazily built TemplateSortDialog serves both sort buttons, and arrow animations follow
 * whichever sort is open.
 */
package com.jalvetec.business.ui.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.business.R
import com.jalvetec.business.databinding.FragmentTemplateListBinding
import com.jalvetec.business.model.DesignTemplate
import com.jalvetec.business.model.TemplateSortBean
import com.jalvetec.business.ui.view.EmptyView
import com.jalvetec.laihuacommon.base.BaseVmFragment
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.configStaggeredRecyclerView
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.utils.ConvertUtils
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils

class TemplateListFragment :
    BaseVmFragment<FragmentTemplateListBinding, TemplateViewModel>() {

    private lateinit var arrowToUp: Animation
    private lateinit var arrowToDown: Animation

    /**
     * Set from the arguments in initData. It hides the sort bar, picks the empty-view texts, skips
     * the first load when there is no keyword, and turns on search tracking.
     */
    private var isSearch = false

    var templateListAdapter: TemplateListAdapter? = null

    val spanCount = 2

    /**
     * The adapter holds this list by reference. Refresh clears it, load-more appends to it, and
     * then the adapter is notified, so the object must stay the same and never be reassigned.
     */
    val templateList = ArrayList<DesignTemplate>()

    /**
     * Built through FragmentFactory.loadFragmentClass and the no-arg constructor, with an empty
     * Bundle as arguments. It is null if no activity is attached on first access, and lazy then
     * keeps that null for the fragment's lifetime.
     */
    private val sortDialog: TemplateSortDialog? by lazy {
        activity?.let {
            val bundle = Bundle()
            val fragmentClass = FragmentFactory.loadFragmentClass(it.classLoader, TemplateSortDialog::class.java.name)
            val fragment = fragmentClass.getConstructor().newInstance()
            bundle.classLoader = fragment.javaClass.classLoader
            fragment.arguments = bundle
            fragment as TemplateSortDialog
        }
    }

    override fun initView() {
        arrowToUp = AnimationUtils.loadAnimation(activity, R.anim.template_arrow_to_up)
        arrowToDown = AnimationUtils.loadAnimation(activity, R.anim.template_arrow_to_down)
        // 15 dp converted to pixels and used as the grid's item spacing.
        var mItemDecoration = ConvertUtils.dp2px(activity, 15f)
        binding.rvTemplateList.configStaggeredRecyclerView(spanCount, mItemDecoration, true, false)

        binding.rvTemplateList.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }
        })

        //下拉刷新
        binding.smartRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh restarts at the first page, and isRefresh makes the observer clear
            // templateList before adding.
            viewModel.pIndex = 1
            viewModel.isRefresh = true
            getTemplate()
        }
        //加载更多
        binding.smartRefreshLayout.setOnLoadMoreListener {
            // Load-more keeps pIndex as it is, because the observer has already advanced it after
            // the last non-empty page.
            viewModel.isRefresh = false
            getTemplate()
        }
        //筛选
        sortDialog?.sortChangedListener = object : TemplateSortDialog.SortChangedListener {
            override fun onSort(sort: TemplateSortBean, sortType: Int?) {
                var isChanged = false

                // A sortType of 0 is the comprehensive sort and writes orderBy. Any other value,
                // null included, is the price filter and writes payType.
                if (sortType != null && sortType == 0) {
                    if (viewModel.orderBy != sort.sortValue) {
                        viewModel.orderBy = sort.sortValue
                        binding.tvSortComprehensive.text = sort.sortName
                        isChanged = true
                    }
                } else {
                    if (viewModel.payType != sort.sortValue) {
                        viewModel.payType = sort.sortValue
                        // A null sortValue means no price filter, so the label goes back to its
                        // fixed default text.
                        binding.tvSortPrice.text =  if(sort.sortValue == null) "价格" else sort.sortName
                        isChanged = true
                    }
                }
                // Only a real change reloads, starting at page 1 with the list cleared.
                if (isChanged) {
                    viewModel.isRefresh = true
                    viewModel.pIndex = 1
                    getTemplate()
                }
            }

            // Rotates back the arrow of whichever sort was open when the dialog closed.
            override fun onDismiss() {
                if (sortDialog?.currentSort == 0) {
                    binding.ivComprehensiveArrow.startAnimation(arrowToDown)
                } else {
                    binding.ivPriceArrow.startAnimation(arrowToDown)
                }
            }
        }
        arrayOf(binding.tvSortComprehensive, binding.ivComprehensiveArrow).forEach {
            it.setOnClickListener {
                showSortDialog(0)
            }
        }
        arrayOf(
            binding.tvSortPrice,
            binding.ivPriceArrow
        ).forEach {
            it.setOnClickListener {
                showSortDialog(1)
            }
        }
    }

    /**
     * There are three cases. If the dialog is open on the same sort, it is dismissed. If it is
     * open on the other sort, the arrows swap and the dialog switches in place through changeSort.
     * If it is closed, the chosen arrow rotates and the dialog is placed and shown.
     */
    private fun showSortDialog(sort: Int) {
        activity?.let { ac ->
            if (sortDialog?.isVisible == true) {
                if (sort == sortDialog?.currentSort) {
                    sortDialog?.dismissByAnimation()
                } else {
                    if (sort == 0) {
                        binding.ivComprehensiveArrow.startAnimation(arrowToUp)
                        binding.ivPriceArrow.startAnimation(arrowToDown)
                    } else {
                        binding.ivComprehensiveArrow.startAnimation(arrowToDown)
                        binding.ivPriceArrow.startAnimation(arrowToUp)
                    }
                    sortDialog?.apply {
                        currentValue = if (sort == 0) viewModel.orderBy else viewModel.payType
                    }
                    sortDialog?.changeSort(sort)
                }
            } else {
                if (sort == 0) {
                    binding.ivComprehensiveArrow.startAnimation(arrowToUp)
                } else {
                    binding.ivPriceArrow.startAnimation(arrowToUp)
                }

                // offsetY is the bottom edge of the comprehensive label on screen. For example, a
                // label at y=300 with height 48 gives 348, so the dialog opens under the sort bar
                // for both buttons.
                val point = IntArray(2)
                binding.tvSortComprehensive.getLocationOnScreen(point)
                sortDialog?.offsetY = point[1] + binding.tvSortComprehensive.height
                sortDialog?.apply {
                    currentValue = if (sort == 0) viewModel.orderBy else viewModel.payType
                }
                // Set before show, so the dialog and the later onDismiss know which sort and arrow
                // are active.
                sortDialog?.currentSort = sort
                sortDialog?.show(ac.supportFragmentManager, TemplateSortDialog::class.java.simpleName)
            }
        }
    }

    override fun initData() {
        // A missing key leaves a null value, and a missing search flag counts as false.
        val categoryId = arguments?.getString("param_category_id")
        val categoryPID = arguments?.getString("param_category_pid")
        viewModel.categoryID = categoryId
        viewModel.categoryPID = categoryPID

        isSearch = arguments?.getBoolean("param_is_search") ?: false
        val keyword = arguments?.getString("param_keyword")
        viewModel.keyword = keyword
        if (isSearch) {
            binding.groupSort.gone()
        }
    }

    private fun getTemplate() {
        viewModel.getTemplate {
            // A network error emits no result, so the indicators are finished here.
            binding.smartRefreshLayout.finishRefresh(false)
            binding.smartRefreshLayout.finishLoadMore(false)
        }.observe(this) {
            if (it.isSuccess()) {
                if (viewModel.isRefresh) {
                    templateList.clear()
                }
                // num is the size of the returned page. On a refresh, 0 items leaves templateList
                // empty, so the adapter's empty view can show. pIndex does not advance, so the
                // next load-more requests the same page again.
                val num = if (it.data == null) {
                    0
                } else {
                    (it.data as List<DesignTemplate>).size
                }
                if (num > 0) {
                    templateList.addAll(it.data as List<DesignTemplate>)
                    viewModel.pIndex++
                }
                initAdapter()
                // Each indicator is finished only if it is active, because loads started by a
                // filter change or onRefresh run without either one.
                if (binding.smartRefreshLayout.isRefreshing) {
                    binding.smartRefreshLayout.finishRefresh()
                }
                if (binding.smartRefreshLayout.isLoading) {
                    binding.smartRefreshLayout.finishLoadMore()
                }
                // Only the first page of a search is tracked, together with its item count and
                // keyword.
                if (isSearch && viewModel.isRefresh) {
                    SensorsTrackUtils.laiivaSearchResultClick("模板", num, viewModel.keyword)
                }
            } else {
                if (binding.smartRefreshLayout.isRefreshing) {
                    binding.smartRefreshLayout.finishRefresh(false)
                }
                if (binding.smartRefreshLayout.isLoading) {
                    binding.smartRefreshLayout.finishLoadMore(false)
                }
            }
        }
    }

    /**
     * The first call creates the adapter over templateList and wires the item click and the empty
     * view. Later calls only notify, because the list object is shared.
     */
    private fun initAdapter() {
        if (templateListAdapter == null) {
            templateListAdapter = TemplateListAdapter(templateList)
            // The column width is the screen width minus 45 dp, split over the columns. For
            // example, a 1080 px screen at 3x density gives (1080 − 135) / 2 = 472 px.
            val width = (getScreenWidth() - dp2px(45)) / spanCount
            templateListAdapter?.viewWidth = width
            binding.rvTemplateList.adapter = templateListAdapter

            // Tapping a template opens TemplateUseDialog with that template's id in its arguments.
            templateListAdapter?.setOnItemClickListener { adapter, view, position ->
                val item: DesignTemplate? = templateListAdapter?.getItem(position)
                item?.let { model ->
                    activity?.let { ac ->
                        val bundle = Bundle().apply {
                            putString("param_design_template_id", model.id)
                        }
                        TemplateUseDialog.create(bundle).show(ac.supportFragmentManager, TemplateUseDialog::class.java.simpleName)
                    }
                }

            }

            activity?.let { ac ->
                val emptyView = EmptyView(ac)
                // Search results and category listings each get their own empty-state icon and
                // texts.
                val icon = if (isSearch) R.mipmap.ic_empyt_view_no_result else R.mipmap.ic_empyt_view_no_data
                val description =  if (isSearch) "\n没有对应模板" else "该分类没有符合的数据"
                val providerContent = if (isSearch) "\n换个关键词试试吧~" else "换一个试试吧~"
                emptyView.setViews(icon, description, providerContent, null, null)
                templateListAdapter?.setEmptyView(emptyView)
            }

        } else {
            templateListAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Called from outside to switch the category or keyword. It always reloads from page 1 and
     * replaces the list.
     */
    fun onRefresh(categoryId: String?, categoryPID: String?, keyword: String?) {
        viewModel.categoryID = categoryId
        viewModel.categoryPID = categoryPID
        viewModel.keyword = keyword
        viewModel.isRefresh = true
        viewModel.pIndex = 1
        getTemplate()
    }

    /**
     * Returns true when the back press was used to close the sort dialog, so the caller can stop
     * handling it.
     */
    fun onKeyBackDown(): Boolean {
        val isShowing = sortDialog?.isVisible ?: false
        if(isShowing) {
            sortDialog?.dismissByAnimation()
        }
        return isShowing
    }

    override fun initViewModelClass(): Class<TemplateViewModel> {
        return TemplateViewModel::class.java
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTemplateListBinding {
        return FragmentTemplateListBinding.inflate(layoutInflater)
    }

    override fun onResume() {
        super.onResume()
        // isFirstLoad lives on the view model, so the initial load runs only once across resumes.
        // It is cleared even when an empty search skips the load, so a keyword that arrives later
        // must come through onRefresh.
        if (viewModel.isFirstLoad) {
            if (isSearch && viewModel.keyword.isNullOrEmpty()) {
                // a search without a keyword loads nothing
            } else {
                getTemplate()
            }
            viewModel.isFirstLoad = false
        }
    }

    companion object {
        /**
         * initData reads these arguments: param_category_id, param_category_pid, param_is_search
         * and param_keyword.
         */
        fun create(bundle: Bundle): TemplateListFragment {
            return TemplateListFragment().apply {
                arguments = bundle
            }
        }
    }

}
