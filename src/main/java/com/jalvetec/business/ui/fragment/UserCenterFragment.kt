package com.jalvetec.business.ui.fragment

/**
 * These codes must differ so that returned results can be told apart.
 */
const val REQUEST_CODE_RECYCLE_BIN = 1001
const val REQUEST_CODE_MY_TEMPLATE = 1002
