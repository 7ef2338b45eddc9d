/*
 * Gives operation dialogs two chainable setters that both replace the fragment's arguments bundle.
 * They differ only in their declared return type.
 */
package com.jalvetec.business.ui.dialog

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment

abstract class BaseOperationDialogFragment<VB : ViewBinding>: BaseTranslucentDialogFragment<VB>(){

    open fun initData(bundle: Bundle?): BaseOperationDialogFragment<*> {
        arguments = bundle
        return this
    }

    open fun updateData(bundle: Bundle?) : BaseTranslucentDialogFragment<*>{
        arguments = bundle
        return this
    }
}
