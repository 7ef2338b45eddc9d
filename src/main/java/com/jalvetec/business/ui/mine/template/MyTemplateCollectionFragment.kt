package com.jalvetec.business.ui.mine.template

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvetec.business.R
import com.jalvetec.business.databinding.FragmentMyTemplateCollectionBinding
import com.jalvetec.business.http.FIRST_PAGE
import com.jalvetec.business.ui.adapter.MyTemplateListAdapter
import com.jalvetec.business.ui.template.TemplateListActivity
import com.jalvetec.business.ui.template.TemplateUseDialog
import com.jalvetec.laihuacommon.base.BaseVmFragment
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuapublic.ext.complete
import com.jalvetec.laihuapublic.ext.configStaggeredRecyclerView
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * The "已收藏" page of MyTemplateActivity: the templates the user collected, in two columns, paged
 * by pulling up. Tapping one opens its use dialog. With nothing collected, the "more templates"
 * entry leads to the template list.
 */
class MyTemplateCollectionFragment : BaseVmFragment<FragmentMyTemplateCollectionBinding, MyTemplateViewModel>() {

    private val mAdapter = MyTemplateListAdapter()

    /**
     * The last page that arrived; load-more asks for the one after it.
     */
    private var mPage = FIRST_PAGE

    override fun initViewModelClass(): Class<MyTemplateViewModel> = MyTemplateViewModel::class.java

    override fun getViewBinding(inflater: LayoutInflater, viewGroup: ViewGroup?) =
        FragmentMyTemplateCollectionBinding.inflate(inflater)

    override fun initView() {
        binding.recyclerview.configStaggeredRecyclerView(2, 15.dp2PxInt)
        binding.recyclerview.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            activity?.let {
                val bundle = Bundle().apply { putString("param_design_template_id", mAdapter.getItem(position).id) }
                TemplateUseDialog.create(bundle).show(it.supportFragmentManager, TemplateUseDialog::class.java.simpleName)
            }
        }
        binding.btnMoreTemplate.setOnClickListener {
            activity?.let { it.startActivity(Intent(it, TemplateListActivity::class.java)) }
        }
        binding.refreshLayout.setOnRefreshListener { requestTemplates(FIRST_PAGE) }
        binding.refreshLayout.setOnLoadMoreListener { requestTemplates(mPage + 1) }
    }

    override fun initData() {
        requestTemplates(FIRST_PAGE)
        // A template collected or un-collected from its use dialog reloads the list.
        LiveEventBus.get<Boolean>(LiveEventBusConfig.TEMPLATE_COLLECTION_CHANGE).observe(viewLifecycleOwner) { requestTemplates(FIRST_PAGE) }
    }

    /**
     * Page 1 replaces the list and later pages are appended; an empty later page ends the paging.
     */
    private fun requestTemplates(page: Int) {
        viewModel.getTemplateMine(page, TYPE_COLLECTION).observe(this) {
            binding.refreshLayout.complete()
            if (!it.isSuccess) return@observe
            val list = it.data.orEmpty()
            if (page == FIRST_PAGE) {
                mAdapter.setList(list)
                binding.refreshLayout.setNoMoreData(false)
            } else if (list.isEmpty()) {
                binding.refreshLayout.setNoMoreData(true)
            } else {
                mAdapter.addData(list)
            }
            if (page == FIRST_PAGE || list.isNotEmpty()) mPage = page
            if (mAdapter.data.isEmpty()) {
                binding.emptyView.show(R.mipmap.ic_empyt_view_no_data, "还没有收藏的模板", null, null, null)
                binding.flMoreTemplate.visible()
            } else {
                binding.emptyView.hide()
                binding.flMoreTemplate.gone()
            }
        }
    }

    companion object {
        /**
         * The type of /template/mine for collected templates.
         */
        const val TYPE_COLLECTION = 1
    }
}
