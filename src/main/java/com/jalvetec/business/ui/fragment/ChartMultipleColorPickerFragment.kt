/*
 * Shows a vertical list of chart colour palettes loaded from ChartColorViewModel. When the
 * argument bundle holds EXTRA_COLOR_LIST, those colours are packed into one extra palette that is
 * placed first. Picks reach the constructor's listener through ChartMultiplePickerAdapter.
 */
package com.jalvetec.business.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.gson.Gson
import com.jalvetec.business.R
import com.jalvetec.business.databinding.FragmentChartColorPickerMultipleBinding
import com.jalvetec.business.model.MaterialColorBean
import com.jalvetec.business.ui.adapter.ChartMultiplePickerAdapter
import com.jalvetec.business.ui.adapter.OnChartColorPickerSelectListener
import com.jalvetec.business.ui.viewmodel.ChartColorViewModel
import com.jalvetec.laihuacommon.base.BaseFragment
import com.jalvetec.laihuapublic.ext.configLinearRecyclerView
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChartMultipleColorPickerFragment(val argument: Bundle?, onSelectListener: OnChartColorPickerSelectListener) :
    BaseFragment<FragmentChartColorPickerMultipleBinding>() {
    /**
     * The no-argument constructor passes no bundle and a listener that ignores every pick, so only
     * the fetched palettes appear.
     */
    constructor() : this(null, object : OnChartColorPickerSelectListener {
        override fun onSelect(color: String) {}
    })

    private val mViewModel: ChartColorViewModel by viewModel()

    private val mAdapter = ChartMultiplePickerAdapter(onSelectListener)
    private var mCurrentColorBean: MaterialColorBean? = null

    override fun getViewBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): FragmentChartColorPickerMultipleBinding {
        return FragmentChartColorPickerMultipleBinding.inflate(layoutInflater)
    }

    override fun initView() {
        argument?.getStringArrayList("EXTRA_COLOR_LIST")?.run {
            mCurrentColorBean = convertColorList2Adapter(this)
        }

        binding.recyclerView.apply {
            adapter = mAdapter
            configLinearRecyclerView(R.color.transparent, 0, 0, 0, false, true)
        }
    }

    override fun initData() {
        requestColorList()
    }

    private fun requestColorList() {
        mViewModel.getColors().observe(this) { it ->
            val data = it.data?.toMutableList()
            // The custom palette goes in at index 0. With no data in the response, data is null,
            // the insert is skipped and the adapter gets null.
            mCurrentColorBean?.run {
                data?.add(0, this)
            }
            mAdapter.setList(data)
        }
    }

    private fun convertColorList2Adapter(list: MutableList<String>): MaterialColorBean {
        // Keys each colour by its index, so ["#FF0000", "#00FF00"] becomes
        // {"0":"#FF0000","1":"#00FF00"}. mutableMapOf keeps insertion order, so the JSON follows
        // the list order; the bean's other fields are left empty or zero.
        val json = list.mapIndexed { index, s ->
            index.toString() to s
        }.toMap(mutableMapOf())
            .run {
                Gson().toJson(this)
            }
        return MaterialColorBean(
            "",
            null,
            0,
            0,
            0,
            colorData = json,
            title = ""
        )
    }

}
