/*
 * Filter dialog for the canvas. After the base view is set up, it sets onChangeFilter so that
 * every chosen ImageFilterBean is posted unchanged to changeImageFilter on the activity-shared
 * DesignCanvasViewModel.
 */
package com.jalvetec.business.ui.dialog

import android.os.Bundle
import android.view.View

import com.jalvetec.business.model.ImageFilterBean
import com.jalvetec.business.ui.activity.DesignCanvasViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CanvasFilterDialogFragment(imageFilterBean: ImageFilterBean?) : FilterDialogFragment(imageFilterBean){

    private val canvasVm by sharedViewModel<DesignCanvasViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set after super.onViewCreated, which replaces any handler assigned earlier.
        onChangeFilter = { imageFilterBean ->
            canvasVm.changeImageFilter.value = imageFilterBean
        }
    }
}
