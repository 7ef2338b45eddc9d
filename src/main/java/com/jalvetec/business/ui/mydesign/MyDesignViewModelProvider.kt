/*
 * Resolves MyDesignViewModel through Koin on each call, scoped to the given ViewModelStoreOwner,
 * so repeat calls on the same owner return the stored instance; the qualifier and parameters are
 * passed through as given.
 */
package com.jalvetec.business.ui.mydesign

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MyDesignViewModelProvider(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel = owner.getViewModel(
        qualifier, MyDesignViewModel::class, parameters
    )
}
