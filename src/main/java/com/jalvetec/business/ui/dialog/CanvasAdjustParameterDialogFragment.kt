/*
 * Ties the adjust-parameter dialog to the canvas. Each filter change from the base dialog is
 * wrapped in an ImageFilterBean and set on changeImageFilter of the DesignCanvasViewModel that is
 * shared with the host activity.
 */
package com.jalvetec.business.ui.dialog

import android.os.Bundle
import android.view.View

import com.jalvetec.business.canvas.render.data.ImageFilterData
import com.jalvetec.business.model.ImageFilterBean
import com.jalvetec.business.ui.activity.DesignCanvasViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CanvasAdjustParameterDialogFragment(filterData: ImageFilterData?) : AdjustParameterDialogFragment(filterData){
    /**
     * Passes null filter data, so the framework can build the dialog without arguments.
     */
    constructor() : this(null)

    private val canvasVm by sharedViewModel<DesignCanvasViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The other bean fields are fixed: empty strings and 0.5f.
        setOnFilterChanged { filter ->
            canvasVm.changeImageFilter.value = ImageFilterBean("", filter, "", "", 0.5f)
        }
    }
}
