package com.jalvetec.business.manager

import com.jalvetec.business.utils.ColorAnalysisUtil

/**
 * The colour parsing helpers live in ColorAnalysisUtil; older code reaches them under this name.
 */
typealias ColorAnalysisManager = ColorAnalysisUtil
