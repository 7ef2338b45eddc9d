/*
 * Keeps the focus held by CanvasRender and the menus shown by the dialog manager in step.
 * tapCanvas hit-tests a point through the render, then changeFocus works out the move from the
 * current focus to that target. In most cases of changeFocus an open dialog absorbs the tap: the
 * top dialog is hidden and focus stays where it was. The focus and cancel methods update the
 * render even with no dialog manager, while changeFocus does nothing until one is set.
 */
package com.jalvetec.business.canvas.render.helper

import com.jalvetec.business.canvas.render.CanvasRender
import com.jalvetec.business.canvas.render.editor.CanvasFocus
import com.jalvetec.business.canvas.render.editor.IFocus
import com.jalvetec.business.canvas.render.editor.NullFocus
import com.jalvetec.business.canvas.render.editor.RenderFocus
import com.jalvetec.business.canvas.render.manager.IDialogManager

/**
 * 封装画布画笔聚焦逻辑, 及如何焦点转换
 */
class CanvasFocusHelper(private val canvasRender: CanvasRender) {

    var dialogManager: IDialogManager? = null

    /**
     * 单纯的聚焦render, 不管焦点转换
     */
    fun focusRender(focus: RenderFocus) {
        canvasRender.focusRender(focus)
        dialogManager?.showRenderMenu(focus)
    }

    /**
     * 单纯的聚焦canvas, 不管焦点转换
     */
    fun focusCanvas(focus: CanvasFocus) {
        canvasRender.focusCanvas(focus)
        dialogManager?.showCanvasMenu(focus)
    }

    fun cancelFocus() {
        canvasRender.cancelFocus()
        dialogManager?.hideRenderMenu()
    }

    /**
     * Focus that is neither canvas nor render clears the focus and hides only the render menu.
     */
    fun focusAny(focus: IFocus) {
        when (focus) {
            is CanvasFocus -> {
                focusCanvas(focus)
            }

            is RenderFocus -> {
                focusRender(focus)
            }

            else -> {
                cancelFocus()
            }
        }
    }

    /**
     * 焦点转换
     */
    fun changeFocus(currentFocus: IFocus, targetFocus: IFocus) {
        val manager = dialogManager ?: return

        when (currentFocus) {
            is NullFocus -> {
                // With a dialog open the tap only closes the top dialog and the empty focus is
                // kept.
                if (manager.isAnyDialogShow()) {
                    manager.hideTopDialog()
                } else {
                    when (targetFocus) {
                        is RenderFocus -> {
                            focusRender(targetFocus)
                        }
                        is CanvasFocus -> {
                            canvasRender.focusCanvas(targetFocus)
                            manager.showCanvasMenu(targetFocus)
                        }
                        is NullFocus -> {
                            canvasRender.cancelFocus()
                        }
                    }
                }
            }

            is CanvasFocus -> {
                when (targetFocus) {
                    is RenderFocus -> {
                        // Here an open dialog does not block the move: it is closed along with the
                        // canvas menu and the render gains focus.
                        if (manager.isAnyDialogShow()) {
                            manager.hideTopDialog()
                        }
                        manager.hideCanvasMenu()
                        focusRender(targetFocus)
                    }

                    else -> {
                        // A tap that hits no render does not focus a canvas again; it either
                        // closes the top dialog or clears the canvas focus and its menu.
                        if (manager.isAnyDialogShow()) {
                            manager.hideTopDialog()
                        } else {
                            manager.hideCanvasMenu()
                            canvasRender.cancelFocus()
                        }
                    }
                }
            }

            is RenderFocus -> {
                when (targetFocus) {
                    is RenderFocus -> {
                        // Moving between renders skips the dialog check and clears the old focus
                        // and menu before focusing the new one.
                        canvasRender.cancelFocus()
                        manager.hideRenderMenu()
                        focusRender(targetFocus)
                    }
                    else -> {
                        if (manager.isAnyDialogShow()) {
                            manager.hideTopDialog()
                        } else {
                            canvasRender.cancelFocus()
                            manager.hideRenderMenu()
                        }
                    }
                }
            }
        }
    }

    fun getCanvasRender() = canvasRender

    fun tapCanvas(x: Float, y: Float): IFocus {
        val targetFocus = canvasRender.tryFocusRender(x, y)
        // The current focus is read before any change, and the hit-test result is returned even
        // when the tap only closed a dialog.
        changeFocus(canvasRender.currentFocus, targetFocus)
        return targetFocus
    }
}
