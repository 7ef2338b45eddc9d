/*
 * Shows the signed-in user's recycle bin as a paged, pull-to-refresh grid where items can be
 * selected and then restored or permanently deleted. Each request goes through
 * RecycleBinViewModel, and the returned LiveData is observed here to update the adapter, the empty
 * view and the auto-delete hint. The title bar's right text and the bottom action bar follow the
 * adapter's selection mode. mPage is shared by refresh, load-more and failure handling. Restoring
 * needs VIP status, and a storage-limit reply opens a reusable upgrade dialog.
 */
package com.jalvetec.business.ui.mine

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.account.AccountMgr
import com.jalvetec.business.databinding.ActivityRecycleBinBinding
import com.jalvetec.business.model.DraftLimitBean
import com.jalvetec.business.ui.adapter.RecycleBinAdapter
import com.jalvetec.business.ui.materialSelector.ChoiceDialogFragment
import com.jalvetec.business.ui.materialSelector.ConfirmDialogFragment
import com.jalvetec.business.ui.vip.VIPCenterActivity
import com.jalvetec.laihuacommon.base.BaseActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuacommon.utils.NetWorkUtils
import com.jalvetec.laihuapublic.ext.complete
import com.jalvetec.laihuapublic.ext.configStaggeredRecyclerView
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.isGone
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.utils.toastS
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecycleBinActivity : BaseActivity<ActivityRecycleBinBinding>() {

    private val mViewModel: RecycleBinViewModel by viewModel()

    override fun getViewBinding() = ActivityRecycleBinBinding.inflate(layoutInflater)

    private lateinit var mAdapter: RecycleBinAdapter

    // Page index never drops below 1
    var mPage = 1
        set(value) {
            field = if (value < 1) 1 else value
        }
    /**
     * Created lazily on the first storage-limit failure and reused on later failures.
     */
    var mDraftLimitDialog: ChoiceDialogFragment? = null
    private var mDraftLimitBean: DraftLimitBean? = null

    override fun initView(savedInstanceState: Bundle?) {
        // The adapter switches selection mode and reports the new label plus whether the action
        // bar should show. mAdapter is assigned below, but this lambda runs only on click, after
        // initView has finished.
        binding.titleBar.setRightText(getStr(R.string.select)) {
            mAdapter.selectStateChange { state, isSelectOperate ->
                binding.titleBar.mTvRight?.text = state
                showBottomOperatePop(isSelectOperate)
            }
        }

        mAdapter = RecycleBinAdapter()
        binding.recyclerview.apply {
            // Sets up the shared staggered-grid layout with the shown arguments before the adapter
            // is attached.
            configStaggeredRecyclerView(2, 15.dp2PxInt, true, false)
            adapter = mAdapter
        }
        initListener()
    }

    /**
     * Both branches change the hint only when ppVipRetrieveWorks has entries, so a null or empty
     * list leaves the earlier text in place. Business VIPs see the first entry's name and number;
     * other users see pVipRetrieveWorks with the first entry's number.
     */
    private fun initVipDeleteHint(limitBean: DraftLimitBean) {
        if (AccountMgr.isBusinessVip()) {
            if (!limitBean.ppVipRetrieveWorks.isNullOrEmpty())
                binding.tvAutoDeleteHint.text =
                    String.format(getStr(R.string.format_business_vip_retrieve_work),
                        limitBean.ppVipRetrieveWorks[0].name,
                        limitBean.ppVipRetrieveWorks[0].number)
        } else {
            if (!limitBean.ppVipRetrieveWorks.isNullOrEmpty())
                binding.tvAutoDeleteHint.text =
                    String.format(getStr(R.string.format_vip_retrieve_work),
                        limitBean.pVipRetrieveWorks,
                        limitBean.ppVipRetrieveWorks[0].number)

        }
    }

    private fun initListener() {
        binding.refreshLayout.setOnRefreshListener {
            // Without a network or a login, complete() still ends the refresh so the spinner does
            // not stay up.
            if (NetWorkUtils.isActiveNetwork() &&
                AccountUtils.hasLogin()
            ) {
                mPage = 1
                requestRecycleList()
            } else {
                binding.refreshLayout.complete()
            }
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request; an empty or failed result steps it back.
            mPage++
            requestRecycleList()
        }
        // Item clicks report the same label and action-bar state as the title toggle, so both
        // paths keep the UI in step.
        mAdapter.setOnItemClickListener { state, isSelectOperate ->
            binding.titleBar.mTvRight?.text = state
            showBottomOperatePop(isSelectOperate)
        }
        binding.layoutPop.apply {
            tvRecovery.setOnClickListener {
                // Non-VIP users are sent to the VIP center with a page-source extra instead of
                // restoring.
                if (AccountMgr.isVip()) {
                    requestRecoveryList()
                } else {
                    startActivity(Intent(this@RecycleBinActivity, VIPCenterActivity::class.java).apply {
                        putExtra("extra_from_page_source", "回收站")
                    })
                }
            }
            tvDelete.setOnClickListener {
                // Permanent deletion runs only after the user confirms in the dialog.
                ConfirmDialogFragment().apply {
                    setTitle(getStr(R.string.confirm_delete_title))
                        .setDescription(
                            getStr(R.string.confirm_delete_desciption)
                        )
                        .setOnConfirmClick {
                            requestDestroyList()
                        }
                }.show(this@RecycleBinActivity)
            }
            // Leaves selection mode by hiding the bar, clearing the adapter's selection and
            // restoring the title label.
            tvCancel.setOnClickListener {
                showBottomOperatePop(false)
                mAdapter.resetSelectList()
                binding.titleBar.mTvRight?.text = getStr(R.string.select)
            }
        }
    }

    override fun initActivityConfig(activityConfig: ActivityConfig) {
    }

    /**
     * The list and the draft limit are requested independently; each updates its own views in its
     * observer.
     */
    override fun initData() {
        requestRecycleList()

        requestUserDraftLimit()
    }

    private fun requestRecycleList() {
        // Every call observes a fresh LiveData tied to the activity lifecycle. complete() ends the
        // refresh or load-more indicator whatever the result.
        mViewModel.getRecycleList(mPage).observe(this) {
            binding.refreshLayout.complete()
            if (it.isSuccess) {
                if (it.data != null) {
                    // Page 1 replaces the whole list, and an empty first page returns before the
                    // hint is shown. Later pages append. For example, if page 3 comes back empty,
                    // mPage returns to 2 and no-more-data is set. A successful reply with null
                    // data changes nothing.
                    if (mPage == 1) {
                        if (it.data!!.isEmpty()) {
                            showEmptyView()
                            return@observe
                        }
                        binding.tvAutoDeleteHint.visible()
                        mAdapter.setList(it.data!!)
                    } else {
                        if (it.data.isNullOrEmpty()) {
                            mPage--
                            binding.refreshLayout.setNoMoreData(true)
                        } else {
                            mAdapter.addData(it.data!!)
                        }
                    }
                }
            } else {
                // A failed load steps the page back so the next load-more asks for the same page
                // again. Because the setter clamps at 1, a failed first page stays at 1. The empty
                // view is shown only when nothing is listed yet.
                mPage--
                if (mAdapter.itemCount == 0)
                    showEmptyView()
            }
        }
    }

    private fun requestUserDraftLimit() {
        mViewModel.getUserDraftLimit().observe(this) {
            val limitBean = it.data
            if (limitBean != null) {
                mDraftLimitBean = limitBean
                // initVipDeleteHint runs right after under the same non-empty condition, so its
                // text replaces this one.
                if (!limitBean.ppVipRetrieveWorks.isNullOrEmpty())
                    binding.tvAutoDeleteHint.text =
                        String.format(getStr(R.string.format_recycle_bin_hint),
                            limitBean.pVipRetrieveWorks,
                            limitBean.ppVipRetrieveWorks[0].number)
                initVipDeleteHint(limitBean)
            }
        }
    }

    private fun requestRecoveryList() {
        showBottomOperatePop(false)
        // The captured list is both what is sent and what is removed from the adapter on success.
        // The bar is hidden before the reply arrives.
        val selectList = mAdapter.getSelectedList()
        mViewModel.recycleRecovery(selectList).observe(this) {
            if (it.isSuccess) {
                mAdapter.removeList(selectList)
                toastS(R.string.recovery_success_toast)
                if (mAdapter.itemCount == 0)
                    showEmptyView()

                // Tells any listener on this bus key that the design list should reload, since
                // restored items belong there again.
                LiveEventBus.get<Any>(LiveEventBusConfig.REFRESH_DESIGN_LIST).post(true)
            } else if (it.isExceed) {
                showDraftLimitDialog()
            }
        }
    }

    /**
     * Unlike a restore, a delete also resets the title label. A failed delete shows nothing.
     */
    fun requestDestroyList() {
        showBottomOperatePop(false)
        val selectList = mAdapter.getSelectedList()
        mViewModel.recycleDestroy(selectList).observe(this) {
            if (it.isSuccess) {
                mAdapter.removeList(selectList)
                binding.titleBar.mTvRight?.text = getStr(R.string.select)
                toastS(R.string.has_deleted)
                if (mAdapter.itemCount == 0)
                    showEmptyView()
            }
        }
    }

    private fun showEmptyView() {
        binding.emptyView.show(R.mipmap.ic_empyt_view_no_data, getStr(R.string.no_data), null, null, null)
    }

    /**
     * The bar is changed only when its current state differs from the one asked for.
     */
    fun showBottomOperatePop(showPop: Boolean) {
        if (showPop) {
            if (!binding.layoutPop.popBottom.isVisible)
                binding.layoutPop.popBottom.visible()
        } else {
            if (!binding.layoutPop.popBottom.isGone)
                binding.layoutPop.popBottom.gone()
        }
    }

    private fun showDraftLimitDialog() {
        // Both buttons clear the selection. Confirming also opens the VIP center with the same
        // page-source extra used by the restore button.
        if (mDraftLimitDialog == null) {
            mDraftLimitDialog = ChoiceDialogFragment()
                .setTitle("恢复失败")
                .setDescription("你的云端存储数量已达上限，设计恢复失败，可升级会员后重试")
                .setOnNegativeClick("取消") {
                    mAdapter.resetSelectList()
                }
                .setOnConfirmClick("了解会员权益") {
                    mAdapter.resetSelectList()
                    startActivity(Intent(this, VIPCenterActivity::class.java).apply {
                        putExtra("extra_from_page_source", "回收站")
                    })
                }
        }
        mDraftLimitDialog?.show(this)
    }
}
