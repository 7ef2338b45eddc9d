/*
 * Declares how menus and dialogs are shown, hidden and queried. Render and canvas menus each take
 * their own focus type to show, while a refresh accepts any focus.
 */
package com.jalvetec.business.canvas.render.manager

import com.jalvetec.business.canvas.render.editor.CanvasFocus
import com.jalvetec.business.canvas.render.editor.IFocus
import com.jalvetec.business.canvas.render.editor.RenderFocus

interface IDialogManager {

    fun refreshMenu(focus: IFocus)

    fun hideCanvasMenu()
    fun hideRenderMenu()
    fun hideTopDialog()

    fun showRenderMenu(focus: RenderFocus)
    fun showCanvasMenu(focus: CanvasFocus)

    fun isRenderMenuShow(): Boolean
    fun isCanvasMenuShow(): Boolean
    fun isAnyDialogShow(): Boolean
    fun isAnyDialogOrMenuShow(): Boolean
}
