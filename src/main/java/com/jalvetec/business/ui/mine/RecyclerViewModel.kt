/*
 * Adds nothing to BaseViewModel and has no members of its own.
 */
package com.jalvetec.business.ui.mine

import com.jalvetec.laihuacommon.base.BaseViewModel

class RecyclerViewModel : BaseViewModel()
