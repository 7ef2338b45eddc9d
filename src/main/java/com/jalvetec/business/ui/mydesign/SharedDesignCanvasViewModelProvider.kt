/*
 * Resolves DesignCanvasViewModel through Koin as a shared view model held in the fragment's host
 * activity store, so other fragments of that activity get the same instance; the qualifier and
 * parameters are forwarded unchanged.
 */
package com.jalvetec.business.ui.mydesign

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SharedDesignCanvasViewModelProvider(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel = fragment.getSharedViewModel(
        qualifier, DesignCanvasViewModel::class, parameters
    )

}
