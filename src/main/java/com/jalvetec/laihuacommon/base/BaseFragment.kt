/*
 * Base fragment that inflates a subclass ViewBinding in onCreateView. Once the view exists, it
 * runs initFragmentConfig, initView and initData in that order, then reports the view to
 * FragmentTrackHelper. The remaining overrides forward hidden, pause, resume and user-visible-hint
 * changes to the same helper.
 */
package com.jalvetec.laihuacommon.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.jalvetec.laihuacommon.base.config.FragmentConfig
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper

/**
 * 自定义 Fragment
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    private lateinit var _binding: VB
    val binding: VB get() = _binding
    private val fragmentConfig = FragmentConfig()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding becomes readable only after this assignment; reading it earlier throws, because
        // the backing field is lateinit.
        _binding = getViewBinding(inflater, container)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The config is filled before initView and initData; the default override does nothing, so
        // FragmentConfig keeps its own defaults.
        initFragmentConfig(fragmentConfig)
        initView()
        initData()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    abstract fun getViewBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): VB

    abstract fun initView()

    abstract fun initData()

    protected open fun initFragmentConfig(config: FragmentConfig) {

    }

    /*fragment 的可见*/

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
