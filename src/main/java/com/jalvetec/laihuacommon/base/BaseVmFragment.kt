/*
 * Fragment counterpart of the ViewModel base: it builds a fragment-scoped ViewModel in
 * onViewCreated and routes its loading and error events to a dialog and toasts.
 */
package com.jalvetec.laihuacommon.base

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.jalvetec.laihuacommon.base.dialog.LoadingDialog

abstract class BaseVmFragment<VB : ViewBinding, VM : BaseViewModel> : BaseFragment<VB>() {

    private lateinit var mViewModel: VM

    val viewModel: VM
        get() = mViewModel

    protected var TAG: String? = this::class.java.name

    protected abstract fun initViewModelClass(): Class<VM>
    /**
     * Built on first access; if the fragment has no activity at that moment, the cached value
     * stays null and dialog events do nothing.
     */
    val showLoadingDialog: LoadingDialog? by lazy { activity?.let { LoadingDialog(it) } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mViewModel = getViewModelProvider(initViewModelClass())
        super.onViewCreated(view, savedInstanceState)
        registerUIStateChange()
    }

    protected fun <VM : ViewModel> getViewModelProvider(viewMoleClass: Class<VM>): VM {
        return ViewModelProvider(this).get(viewMoleClass)
    }

    private fun registerUIStateChange() {
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and are added
        // again for each new view.
        mViewModel.mUIState.showDialog.observe(viewLifecycleOwner) { showLoadingDialog?.show() }
        mViewModel.mUIState.dismissDialog.observe(viewLifecycleOwner) { showLoadingDialog?.dismiss() }
        mViewModel.mUIState.errorEvent.observe(viewLifecycleOwner) { value -> Toast.makeText(activity, value, Toast.LENGTH_SHORT).show() }
    }
}
