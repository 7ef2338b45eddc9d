/*
 * Turns gesture callbacks into CanvasRender actions. onDown resets the per-gesture state. The
 * first move larger than 8 px decides whether the gesture drags the focused edit box or pans the
 * canvas, and later moves are forwarded to that mode. Taps, double taps and long presses are
 * ignored once a move mode is set or when the canvas refused taps at onDown. Scaling goes to the
 * edit box renderer or to the canvas, depending on the current focus.
 */
package com.jalvetec.business.canvas.render.helper

import android.view.MotionEvent
import com.jalvetec.business.canvas.render.CanvasRender
import com.jalvetec.business.canvas.render.editor.CanvasFocus
import com.jalvetec.business.canvas.render.editor.IAdvanceEditorBoxRender
import com.jalvetec.business.canvas.render.editor.RenderFocus
import com.jalvetec.business.listener.GestureEventListener

class CanvasRenderGestureHelper(
    val canvasRender: CanvasRender,
    val canvasFocusHelper: CanvasFocusHelper,
) : GestureEventListener {
    companion object {
        /**
         * Move modes, chosen once per gesture in onMove and cleared only in onDown.
         */
        private const val MOVE_ACTION_NONE = 0
        private const val MOVE_ACTION_EDITOR = 1
        private const val MOVE_ACTION_CANVAS = 2
        private const val TAG = "CanvasRenderGestureHelp"
    }

    /**
     * The previous pointer position; every move is measured as a delta from it.
     */
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var mMoveAction: Int = MOVE_ACTION_NONE
    /**
     * True from onDown until the first move past the threshold.
     */
    private var mNoMoveAction: Boolean = false
    /**
     * Captured at onDown; it holds for the whole gesture.
     */
    private var mCouldTap: Boolean = true


    override fun onSingleTap(x: Float, y: Float) {
    }

    /**
     * With a render focused, the double tap acts on it. Otherwise the canvas is tapped first to
     * pick a render, and the action runs only if that tap gave a render focus.
     */
    override fun onDoubleTap(x: Float, y: Float) {
        if (mMoveAction != MOVE_ACTION_NONE || !mCouldTap) {
            return
        }
        val focus = canvasRender.currentFocus
        if (focus is RenderFocus) {
            canvasRender.doubleTapRenderAction(focus.render, x, y)
        } else {
            val newFocus = canvasFocusHelper.tapCanvas(x, y)
            if (newFocus is RenderFocus) {
                canvasRender.doubleTapRenderAction(newFocus.render, x, y)
            }
        }
    }

    /**
     * When tapRenderAction returns true the tap is consumed and focus is not changed. Otherwise,
     * and when the focus is of neither kind, the tap goes to tapCanvas.
     */
    override fun onSingleTapUp(x: Float, y: Float) {
        if (mMoveAction != MOVE_ACTION_NONE || !mCouldTap) {
            return
        }
        val focus = canvasRender.currentFocus
        if (focus is RenderFocus) {
            if (canvasRender.tapRenderAction(x, y)) {
                return
            }
        } else if (focus is CanvasFocus) {
            if (canvasRender.tapRenderAction(x, y)) {
                return
            }
        }
        canvasFocusHelper.tapCanvas(x, y)
    }

    override fun onLongPress(x: Float, y: Float) {
        if (mMoveAction != MOVE_ACTION_NONE || !mCouldTap) {
            return
        }
        val focus = canvasRender.currentFocus
        if (focus is RenderFocus) {
            // Long press only acts on an already focused render.
            canvasRender.longPressRenderAction(focus.render, x, y)
        }
    }

    override fun onDown(x: Float, y: Float) {
        lastX = x
        lastY = y
        mNoMoveAction = true
        mMoveAction = MOVE_ACTION_NONE
        mCouldTap = canvasRender.couldTapCanvas()
    }

    /**
     * Ends an edit box drag. mMoveAction stays set until the next onDown, so tap callbacks that
     * arrive after a drag still return early.
     */
    override fun onUp(x: Float, y: Float) {
        if (mMoveAction == MOVE_ACTION_EDITOR) {
            canvasRender.moveFocusedEditBoxEnd()
        }
        lastX = x
        lastY = y
    }

    override fun onMove(x: Float, y: Float) {
        if (mNoMoveAction) {
            // lastX/lastY are updated on every move, so the threshold applies to the step from the
            // previous event, not to the distance from the down point.
            val dx = x - lastX
            val dy = y - lastY
            // squared distance, i.e. a move of more than 8 px
            if (dx * dx + dy * dy > 64f) {
                mNoMoveAction = false
                if (canvasRender.couldDetectMotion()) {
                    // Motion detection gets the previous point, while the move start gets the
                    // current one.
                    canvasRender.detectMotionAction(lastX, lastY)
                    canvasRender.moveFocusedEditBoxStart(x,y)
                    canvasRender.showGuile(true)
                    mMoveAction = MOVE_ACTION_EDITOR
                } else {
                    mMoveAction = MOVE_ACTION_CANVAS
                }
            }
        } else if (mMoveAction == MOVE_ACTION_CANVAS) {
            // Pans by the delta between the previous and the current point.
            canvasRender.moveCanvas(lastX, lastY, x, y)
        } else if (mMoveAction == MOVE_ACTION_EDITOR) {
            canvasRender.moveFocusedEditBox(lastX, lastY, x, y)
        }
        lastX = x
        lastY = y
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float) {
    }

    override fun onScroll(fromX: Float, fromY: Float, toX: Float, toY: Float, disX: Float, disY: Float) {
    }

    /**
     * With a render focused, scaling always goes to the edit box renderer; a null renderer is
     * skipped. With the canvas focused, only an advanced editor box is scaled; otherwise the
     * canvas is. With neither focus, the canvas scales around (x, y).
     */
    override fun onScale(x: Float, y: Float, factor: Float) {
        if (canvasRender.currentFocus is RenderFocus) {
            when (val render = canvasRender.editBoxRender) {
                is IAdvanceEditorBoxRender -> {
                    render.gestureScaleRender(factor)
                }
                else -> {
                    render?.gestureScaleRender(factor)
                }
            }
        } else if (canvasRender.currentFocus is CanvasFocus) {
            when (val render = canvasRender.editBoxRender) {
                is IAdvanceEditorBoxRender -> {
                    render.gestureScaleRender(factor)
                }
                else -> {
                    canvasRender.scaleCanvas(x, y, factor)
                }
            }
        } else {
            canvasRender.scaleCanvas(x, y, factor)
        }
    }

    override fun onPointerDown(event: MotionEvent) {
        // A second pointer during an edit starts a multi-touch gesture and hides the guides.
        if (canvasRender.editBoxRender != null) {
            canvasRender.gestureStart()
            canvasRender.showGuile(false)
        }
    }

    override fun onPointerUp(x: Float, y: Float) {
    }
}
