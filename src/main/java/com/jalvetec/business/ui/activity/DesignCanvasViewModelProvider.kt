/*
 * Resolves DesignCanvasViewModel through Koin from the given store owner, qualifier and parameter
 * factory each time it is invoked, scoped to that owner's ViewModelStore.
 */
package com.jalvetec.business.ui.activity

import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DesignCanvasViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> DesignCanvasViewModel {
    override fun invoke(): DesignCanvasViewModel {
        return owner.getViewModel(qualifier, DesignCanvasViewModel::class, function)
    }
}
