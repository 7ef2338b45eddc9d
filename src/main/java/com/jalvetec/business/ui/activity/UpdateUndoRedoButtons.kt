/*
 * Enables the redo and revert buttons from the canvas surface's redo and undo state.
 */
package com.jalvetec.business.ui.activity

// 更新回退和前进的按钮
private fun DesignCanvasActivity.updateUndoRedoButtons() {
    binding.ivToolRedo.isEnabled = canvasSurface.canRedo()
    binding.ivToolRevert.isEnabled = canvasSurface.canUndo()
}
