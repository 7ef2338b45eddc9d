/*
 * Seek bar listener that posts a save-canvas-state event whenever a drag ends at a new progress
 * value.
 */
package com.jalvetec.business.listener.impl

import com.jalvetec.business.ui.activity.DesignCanvasViewModel

abstract class SaveStateOnSeekBarChangeListenerImpl(private val vm: DesignCanvasViewModel) :
    OnSeekBarChangeListenerImpl() {

    override fun onSeekValueChanged() {
        vm.saveCanvasStateEvent.setValue(Any())
    }
}
