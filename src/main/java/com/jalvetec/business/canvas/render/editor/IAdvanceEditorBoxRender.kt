/*
 * Adds applyChangeToRender to the editor box contract and disallows canvas taps.
 */
package com.jalvetec.business.canvas.render.editor

interface IAdvanceEditorBoxRender: IEditorBoxRender {
    fun applyChangeToRender()

    override fun couldTapCanvas(): Boolean {
        return false
    }
}
