/*
 * Search screen that queries the view model held in rlConfig and shows the results in rlConfig's
 * adapter and grid. An IME search action stores the keyword and starts a refresh. Pull-to-refresh
 * reloads page 1, and load-more asks for the next page with the same keyword. Only the latest
 * result LiveData keeps an observer, and each result ends any running refresh or load-more
 * spinner.
 */
package com.jalvetec.business.ui.materialSelector

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.LiveData

import com.jalvetec.business.R
import com.jalvetec.business.databinding.FragmentMaterialSearchResultBinding
import com.jalvetec.laihuacommon.base.BaseFragment
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuapublic.utils.KeyboardUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class MaterialSearchResultFragment<T>(private val rlConfig: BaseMaterialRecyclerViewConfig<T>) : BaseFragment<FragmentMaterialSearchResultBinding>() {

    /**
     * The result stream being observed. Its observers are removed before it is swapped, so late
     * results from an older query are no longer delivered.
     */
    private var mRunningLiveData: LiveData<*>? = null
    private var mLastSearchKeyWord: String = ""
    /**
     * The last page that returned data. A refresh sets it to 1; a load-more of page 2 raises it to
     * 2 only if page 2 is non-empty.
     */
    private var mPageIndex = 1
    var onClickBack : (() -> Unit)? = null
    override fun initView() {
        binding.ivBack.setOnClickListener {
            onClickBack?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        initComponentView()
        binding.etSearch.isSaveEnabled = false
        binding.etSearch.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyword is stored so that later refresh and load-more calls reuse it, even
                // if the text box is edited afterwards.
                mLastSearchKeyWord = v.text.toString()
                searchMaterialComponent(true)
                KeyboardUtils.hideKeyboard(context, binding.etSearch)
                return@setOnEditorActionListener true
            }
            false
        }
        // Focus and the keyboard wait 200 ms. If the fragment has no view at this point, nothing
        // is scheduled.
        view?.postDelayed({
            binding.etSearch.requestFocus()
            KeyboardUtils.showKeyboard(context, binding.etSearch)
        }, 200)
    }

    private fun initComponentView(){
        val padding2p5 = dp2px(10)
        binding.rvTemplate.isSaveEnabled = false
        binding.rvTemplate.isNestedScrollingEnabled = false
        binding.rvTemplate.layoutManager = rlConfig.newLayoutManagerInstance(context)
        binding.rvTemplate.adapter = rlConfig.mMaterialAdapter
        // The adapter comes from rlConfig, so it is emptied and its empty view removed. The
        // no-result layout is attached only when the first result arrives.
        rlConfig.mMaterialAdapter.setList(emptyList())
        rlConfig.mMaterialAdapter.removeEmptyView()
        // dp2px(10) halved gives 5 dp of horizontal padding on each side.
        binding.rvTemplate.setPadding((padding2p5 * 0.5f).toInt(), 0, (padding2p5 * 0.5f).toInt(), 0)
        binding.rvTemplate.addItemDecoration(rlConfig.mItemDecoration)
        binding.smartRefreshLayout.setOnRefreshListener {
            searchMaterialComponent(true)
        }
        binding.smartRefreshLayout.setOnLoadMoreListener {
            searchMaterialComponent(false)
        }
    }

    override fun initData() {

    }

    override fun getViewBinding(inflater: LayoutInflater, viewGroup: ViewGroup?) = FragmentMaterialSearchResultBinding.inflate(inflater)

    private fun cancelSearch() {
        val smartRefreshLayout = binding.smartRefreshLayout
        mRunningLiveData?.let {
            it.removeObservers(this)
            if (smartRefreshLayout.isRefreshing) {
                smartRefreshLayout.finishRefresh()
            }
            if (smartRefreshLayout.isLoading) {
                smartRefreshLayout.finishLoadMore()
            }
            mRunningLiveData = null
        }
    }

    private fun searchMaterialComponent(isRefresh: Boolean) {
        val smartRefreshLayout = binding.smartRefreshLayout
        val mMaterialAdapter = rlConfig.mMaterialAdapter
        val index = if (isRefresh) {
            smartRefreshLayout.setNoMoreData(false)
            1.also {
                mPageIndex = it
            }
        } else {
            mPageIndex + 1
        }
        // If the view model returns a null LiveData, the call ends before any observer is swapped.
        val liveData = rlConfig.mMaterialViewModel.searchMaterialComponent(mLastSearchKeyWord, index)?: return
        mRunningLiveData?.removeObservers(this)
        mRunningLiveData = liveData
        liveData.observe(this, { result ->
            if (!mMaterialAdapter.hasEmptyView()) {
                mMaterialAdapter.setEmptyView(R.layout.layout_material_no_search_result);
            }
            // A failed result, or null data, counts as an empty page.
            val data = (if (!result.isSuccess) listOf() else result.data) ?: listOf()
            if (isRefresh) {
                mMaterialAdapter.setList(data.toMutableList())
            } else {
                if (data.isNotEmpty()) {
                    mPageIndex++
                    mMaterialAdapter.addData(data)
                }
            }
            // An empty page, on refresh or on load-more, marks that there is no more data. Only a
            // refresh clears that flag again.
            if (data.isEmpty()) {
                smartRefreshLayout.setNoMoreData(true)
            }
            if (smartRefreshLayout.isRefreshing) {
                smartRefreshLayout.finishRefresh()
            }
            if (smartRefreshLayout.isLoading) {
                smartRefreshLayout.finishLoadMore()
            }
        })
    }

    /**
     * The keyboard is hidden at once and then again on the next decor-view message, through the
     * activity.
     */
    override fun onDestroyView() {
        KeyboardUtils.hideKeyboard(context, binding.etSearch)
        activity?.let { act->
            act.window.decorView.post{
                KeyboardUtils.hideKeyboard(act, true)
            }
        }
        super.onDestroyView()
    }
}
