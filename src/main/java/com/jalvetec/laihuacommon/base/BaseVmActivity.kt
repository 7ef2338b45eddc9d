/*
 * Gives activities a ViewModel of a subclass-chosen type and wires its UI state to the screen: a
 * loading dialog that is shown and dismissed, and error text shown as a toast.
 */
package com.jalvetec.laihuacommon.base

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.jalvetec.laihuacommon.base.dialog.LoadingDialog

abstract class BaseVmActivity<VB : ViewBinding, VM : BaseViewModel> : BaseActivity<VB>() {

    private lateinit var mViewModel: VM

    val viewModel: VM
        get() = mViewModel

    /**
     * Created on the first show request; later requests reuse the same dialog.
     */
    val showLoadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The ViewModel and observers are set up before super.onCreate, so viewModel is ready for
        // any code that call reaches.
        mViewModel = getViewModelProvider(initViewModelClass())
        registerUIStateChange()

        super.onCreate(savedInstanceState)
    }

    protected abstract fun initViewModelClass(): Class<VM>

    protected fun <VM : ViewModel> getViewModelProvider(viewMoleClass: Class<VM>): VM {
        return ViewModelProvider(this).get(viewMoleClass)
    }

    private fun registerUIStateChange() {
        mViewModel.mUIState.showDialog.observe(this) { showLoadingDialog.show() }
        mViewModel.mUIState.dismissDialog.observe(this) { showLoadingDialog.dismiss() }
        mViewModel.mUIState.errorEvent.observe(this) { value -> Toast.makeText(this, value, Toast.LENGTH_SHORT).show() }
    }
}
