package com.jalvetec.laihuacommon.base.config

/**
 * Fragment 的统一配置，由 BaseFragment.initFragmentConfig 填写
 */
class FragmentConfig
