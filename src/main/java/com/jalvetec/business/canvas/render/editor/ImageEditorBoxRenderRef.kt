/*
 * Drives the edit box around an image element through two ordered handler chains instead of fixed
 * if-else checks. A touch point goes through mapPoints first. For a drag, the motion chain then
 * picks rotate, scale or move; for a tap, the tap chain runs copy or delete. When renderSelector
 * walks both chains, the same handlers draw their own controls. The handlers are inner classes so
 * they can reach the outer box's hit tests and draw helpers, and the registration order in init
 * sets both the drawing order and which handler wins when hit areas overlap.
 */
package com.jalvetec.business.canvas.render.editor

import com.jalvetec.business.canvas.render.editor.IEditorBoxRender.EditorBoxMotionAction
import android.graphics.Canvas
import com.jalvetec.business.canvas.render.element.ImageRender

class ImageEditorBoxRenderRef(val imageRender: ImageRender) : EditorBoxRender(imageRender) {

    //按钮操作链
    val motionChain = MotionActionHandlerChain()
    val tapChain = TapActionHandlerChain()

    /**
     * Order matters here: rotate is tested before scale and move comes last, so a touch on an
     * overlap of the rotate and scale areas rotates. In the tap chain, copy is tried before
     * delete.
     */
    init {
        motionChain.addHandler(RotateActionHandler())
        motionChain.addHandler(ScaleActionHandler())
        motionChain.addHandler(MoveActionHandler())

        tapChain.addHandler(CopyActionHandler())
        tapChain.addHandler(DeleteActionHandler())
    }

    override fun detectMotionActionInternal(x: Float, y: Float): EditorBoxMotionAction {
        val points = mapPoints(x, y)
        // Returns the action of the first matching handler, so a touch that hits no handle still
        // yields ACTION_MOVE, the chain's default.
        return motionChain.processMotionActionChain(points[0], points[1])
    }

    override fun renderSelector(canvas: Canvas) {
        motionChain.processRenderChain(canvas)
        // Motion controls are drawn first, so the copy and delete controls are painted over them
        // wherever they overlap.
        tapChain.processRenderChain(canvas)
    }

    override fun tapAction(x: Float, y: Float): Boolean {
        val points = mapPoints(x, y)
        // True only when copy or delete was hit and its action ran, and false when no tap control
        // was hit.
        return tapChain.processTapActionChain(points[0], points[1])
    }

    /**
     * 控制点链式
     */
    abstract class ActionHandlerChain<T : IControllerHandler> {

        /**
         * Handlers are kept in insertion order, and the same handler added twice runs twice.
         */
        protected val handlerList = arrayListOf<T>()

        fun addHandler(handler: T) {
            handlerList.add(handler)
        }
    }

    /**
     * 操作按钮
     */
    interface IControllerHandler {

        fun renderController(canvas: Canvas)
    }

    /**
     * MotionEvent 的事件处理
     */
    open class MotionActionHandler(val motionAction: EditorBoxMotionAction = EditorBoxMotionAction.ACTION_NONE) :
        IControllerHandler {

        /**
         * The base handler matches nothing and draws nothing, so a plain MotionActionHandler is
         * never chosen by a chain.
         */
        open fun isMotionAction(x: Float, y: Float): Boolean = false

        override fun renderController(canvas: Canvas) {

        }
    }

    /**
     * 旋转动作管理类
     */
    inner class RotateActionHandler :
        MotionActionHandler(EditorBoxMotionAction.ACTION_ROTATE) {
        override fun isMotionAction(x: Float, y: Float): Boolean {
            return isRotateSelected(x, y)
        }

        override fun renderController(canvas: Canvas) {
            drawRotateSelector(canvas)
        }
    }

    /**
     * 移动动作管理类
     */
    inner class MoveActionHandler : MotionActionHandler(EditorBoxMotionAction.ACTION_MOVE) {
        /**
         * There is no renderController override, so the move area has no drawn control.
         */
        override fun isMotionAction(x: Float, y: Float): Boolean {
            return isMoveSelected(x, y)
        }
    }

    /**
     * 缩放动作管理类
     */
    inner class ScaleActionHandler :
        MotionActionHandler(EditorBoxMotionAction.ACTION_SCALE_RIGHT_BOTTOM) {

        override fun isMotionAction(x: Float, y: Float): Boolean {
            return isScaleSelected(x, y)
        }

        override fun renderController(canvas: Canvas) {
            drawScaleSelector(canvas)
        }
    }

    /**
     * 操作我们的按钮链
     */
    class MotionActionHandlerChain : ActionHandlerChain<MotionActionHandler>() {
        fun processRenderChain(canvas: Canvas) {
            handlerList.forEach {
                it.renderController(canvas)
            }
        }

        fun processMotionActionChain(
            x: Float, y: Float,
            defaultAction: EditorBoxMotionAction = EditorBoxMotionAction.ACTION_MOVE
        ): EditorBoxMotionAction {

            // Stops at the first hit. With rotate, scale and move registered, a point inside both
            // the rotate and scale areas returns ACTION_ROTATE.
            handlerList.forEach {
                if (it.isMotionAction(x, y)) {
                    return it.motionAction
                }
            }
            return defaultAction
        }
    }

    abstract class TapActionHandler : IControllerHandler {
        override fun renderController(canvas: Canvas) {

        }

        abstract fun onTapAction(x: Float, y: Float): Boolean
    }

    /**
     * 复制元素事件
     */
    inner class CopyActionHandler : TapActionHandler() {

        override fun renderController(canvas: Canvas) {
            drawCopySelector(canvas)
        }

        /**
         * Copy runs only when the point hits the copy control, and returning true ends the tap
         * chain so delete is not also tried.
         */
        override fun onTapAction(x: Float, y: Float): Boolean {
            if (isCopySelected(x, y)) {
                doCopyRender()
                return true
            }
            return false
        }
    }

    /**
     * 删除元素事件
     */
    inner class DeleteActionHandler : TapActionHandler() {
        override fun renderController(canvas: Canvas) {
            drawDeleteSelector(canvas)
        }

        override fun onTapAction(x: Float, y: Float): Boolean {
            if (isDeleteSelected(x, y)) {
                doDeleteRender()
                return true
            }
            return false
        }
    }

    class TapActionHandlerChain : ActionHandlerChain<TapActionHandler>() {
        fun processRenderChain(canvas: Canvas) {
            handlerList.forEach {
                it.renderController(canvas)
            }
        }

        fun processTapActionChain(x: Float, y: Float): Boolean {
            handlerList.forEach {
                // The first handler that consumes the tap ends the walk.
                if (it.onTapAction(x, y)) {
                    return true
                }
            }
            return false
        }
    }
}
