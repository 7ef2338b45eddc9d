/*
 * Lists the user's orders. initData observes MyOrderViewModel.getUserOrder(), and each successful
 * result is appended to mOrderBeans. A non-empty list shows the data container, and an empty one
 * shows the no-data container. The adapter is built once around mOrderBeans on the first non-empty
 * result, and later results only notify it. A result that is not successful leaves the screen
 * unchanged.
 */
package com.jalvetec.business.ui.mine

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.business.databinding.ActivityMyOrderBinding
import com.jalvetec.business.model.OrderBean
import com.jalvetec.business.ui.adapter.MyOrderAdapter
import com.jalvetec.business.ui.viewmodel.MyOrderViewModel
import com.jalvetec.laihuacommon.base.BaseVmActivity
import com.jalvetec.laihuacommon.base.config.ActivityConfig
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible

class MyOrderActivity :BaseVmActivity<ActivityMyOrderBinding,MyOrderViewModel>(){
    private var mOrderBeans =ArrayList<OrderBean>()

    protected override fun initViewModelClass(): Class<MyOrderViewModel> {
        return MyOrderViewModel:: class.java
    }

    override fun getViewBinding(): ActivityMyOrderBinding {
        return ActivityMyOrderBinding.inflate(layoutInflater)
    }

    override fun initActivityConfig(activityConfig: ActivityConfig) {

    }

    override fun isTranslucent():Boolean = true

    override fun initData() {
        viewModel.getUserOrder().observe(this, Observer { it ->
            if (it.isSuccess){
                // Results are added to the existing list, not swapped in, so the adapter's list
                // reference stays the same.
                it.data?.let { mOrderBeans.addAll(it) }
                if (mOrderBeans.size > 0){
                    bindData(true)
                    // The adapter is null until the first non-empty result, and it is created at
                    // that point.
                    if (mMyOrderAdapter != null){
                        mMyOrderAdapter!!.notifyDataSetChanged()
                    }else{
                        initRecyclerView()
                    }
                }else{
                    bindData(false)
                }
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    private var mMyOrderAdapter :MyOrderAdapter? = null
    private fun initRecyclerView() {
        // The adapter is given mOrderBeans itself, which is why notifyDataSetChanged in initData
        // is enough to show appended orders.
        mMyOrderAdapter = MyOrderAdapter(mOrderBeans)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvOrder.layoutManager = layoutManager
        binding.rvOrder.adapter = mMyOrderAdapter
    }

    /**
     * Exactly one of clData and clNoData is visible after each call.
     */
    private fun bindData(haveData: Boolean) {
        if (haveData){
            binding.clNoData.gone()
            binding.clData.visible()
        }else{
            binding.clNoData.visible()
            binding.clData.gone()
        }

    }
}
