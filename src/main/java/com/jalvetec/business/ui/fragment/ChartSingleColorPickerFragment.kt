/*
 * Hosts a SingleColorPickerFragment in frame_container, hands it this fragment's bundle, and calls
 * its setRecentColor when this view is destroyed.
 */
package com.jalvetec.business.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvetec.business.R
import com.jalvetec.business.databinding.FragmentChartColorPickerSingleBinding
import com.jalvetec.laihuacommon.base.BaseFragment

class ChartSingleColorPickerFragment(val argument: Bundle? = null) :
    BaseFragment<FragmentChartColorPickerSingleBinding>() {

    /**
     * Looks up an existing child first, so after the child manager restores its fragments the same
     * picker is reused and no second one is added.
     */
    private val mRecentColorFragment by lazy {
        (childFragmentManager.findFragmentById(R.id.frame_container) as? SingleColorPickerFragment)
            ?: SingleColorPickerFragment()
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): FragmentChartColorPickerSingleBinding {
        return FragmentChartColorPickerSingleBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // A bundle passed to the constructor wins; otherwise the existing arguments are kept, and
        // either way they are copied to the child.
        arguments = argument ?: arguments
        if (!mRecentColorFragment.isAdded) {
            childFragmentManager.beginTransaction()
                .add(R.id.frame_container, mRecentColorFragment.apply { arguments = this@ChartSingleColorPickerFragment.arguments })
                .commitAllowingStateLoss()
        }
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mRecentColorFragment.setRecentColor()
    }

}
