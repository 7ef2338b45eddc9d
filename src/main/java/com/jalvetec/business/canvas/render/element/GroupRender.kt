/*
 * Bundles several element renders into one unit that forwards lifecycle, drawing, editing, export
 * and release calls to each child in z-index order. Children are sorted once at construction and
 * each is stored with a Position slot. onSaveOriginalProperty fills that slot with the child's
 * position, and updatePropertyByEditor reads it to move children along with the group, so the save
 * has to come before an edit. When resources are initialized from a resource config, the group's
 * bounds are rebuilt from its children and then fitted to that config. Duration and dynamic state
 * are aggregated across all children.
 */
package com.jalvetec.business.canvas.render.element

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import com.jalvetec.business.canvas.render.CanvasRender
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.Render
import com.jalvetec.business.canvas.render.data.GroupRenderData
import com.jalvetec.business.canvas.render.data.Position
import com.jalvetec.business.canvas.render.data.config.RenderInitConfig
import com.jalvetec.business.canvas.render.manager.RendersManager
import java.io.File

class GroupRender(val groupRenderData: GroupRenderData, children: List<ElementRender<*>>) : ElementRender<GroupRenderData.GroupPrivData>(groupRenderData) {

    /**
     * Each child is paired with the position snapshot taken at the last onSaveOriginalProperty;
     * until then the snapshot is a default Position.
     */
    private val children =  mutableListOf<Pair<ElementRender<*>, Position>>()

    var focusChild: ElementRender<*>? = null

    override var canvasContext: CanvasRender? = null
        set(value) {
            // Assigning a context to the group also pushes the same context to every child, so
            // nested renders share the group's canvas.
            field = value
            walkChildren { render, _ ->
                render.canvasContext = value
            }
        }

    init {
        val childList = ArrayList(children)
        RendersManager.sortRenderByZIndex(childList)
        childList.forEach {
            // Only Lottie and GIF children get the context here, and they receive the value the
            // field was just initialized to; later assignments through the setter reach every
            // child.
            if(it is LottieRender || it is GifRender) {
                it.canvasContext = canvasContext
            }
            this.children.add(Pair(it, Position()))
        }
        // Runs after all children are added, so the override below also refreshes every child's
        // matrix.
        updateMatrix()
    }

    override fun preInitResourceInternal() {
        super.preInitResourceInternal()
        walkChildren { render, _ ->
            render.preInitResourceInternal()
        }
    }

    override fun initResourceInternal(config: RenderInitConfig) {
        super.initResourceInternal(config)
        // Children get a fresh RenderInitConfig(false) rather than the group's config.
        walkChildren { render, _ ->
            render.initResourceInternal(RenderInitConfig(false))
        }
        val resConfig = config.resConfig
        if(config.fromRes && resConfig != null) {
            // Bounds are rebuilt from the children first, because the aspect ratio used below
            // depends on them.
            initGroupViewBox()
            val toPos = Position()
            toPos.set(position)
            toPos.transX = resConfig.dx
            toPos.transY = resConfig.dy
            toPos.width = resConfig.width
            // Height follows the new width while keeping the group's aspect ratio: a 200x100 group
            // given resConfig width 400 becomes 400x200.
            toPos.height = resConfig.width * position.height / position.width
            toPos.rotate = resConfig.rotate
            Render.transformTo(this, toPos)
        }
    }

    override fun postInitResourceInternal() {
        super.postInitResourceInternal()
        walkChildren { render, _ ->
            render.postInitResourceInternal()
        }
    }

    // Recomputes the group's bounds as the union of the children's view boxes,
    // measured in the group's unrotated space, keeping the group's rotation.
    fun initGroupViewBox() {
        val invertMatrix = Matrix()
        val childMatrix = Matrix()
        val tempRect = RectF()
        val rect = RectF(0f, 0f, 0f, 0f)
        var isInit = false
        val rotate = position.rotate
        // This inverse rotation about the group center expresses child centers in the group's
        // unrotated frame.
        invertMatrix.postRotate(position.rotate, position.transX, position.transY)
        invertMatrix.invert(invertMatrix)
        val cPoints = floatArrayOf(0f, 0f)
        children.forEach {
            val child = it.first
            val cPos = child.renderData.position
            tempRect.set(cPos.viewBox)
            cPoints[0] = cPos.transX
            cPoints[1] = cPos.transY
            invertMatrix.mapPoints(cPoints)
            childMatrix.reset()
            childMatrix.postTranslate(cPoints[0], cPoints[1])
            // Each child's view box is placed at its mapped center and turned by its rotation
            // relative to the group; mapRect then yields axis-aligned bounds. With one child
            // rotated like the group, the relative angle is 0, so the group takes that view box's
            // width and height.
            childMatrix.postRotate(cPos.rotate - rotate, cPoints[0], cPoints[1])
            childMatrix.mapRect(tempRect)
            if(!isInit) {
                rect.set(tempRect)
                isInit = true
            } else {
                rect.union(tempRect)
            }
        }
        // With no children the group's position is left unchanged.
        if(isInit) {
            cPoints[0] = rect.centerX()
            cPoints[1] = rect.centerY()
            childMatrix.reset()
            childMatrix.postRotate(rotate, position.transX, position.transY)
            // The union's center is rotated back into canvas space to become the new group center.
            childMatrix.mapPoints(cPoints)
            position.transX = cPoints[0]
            position.transY = cPoints[1]
            position.width = rect.width()
            position.height = rect.height()
            position.rotate = rotate
        }
    }

    fun walkChildren(dealChild: (render: ElementRender<*>, origPosition: Position) -> Unit) {
        children.forEach {
            val render = it.first
            dealChild(render, it.second)
        }
    }

    /**
     * Also passes the child count so callbacks can tell first and last children apart.
     */
    fun walkChildrenIndexed(dealChild: (index: Int, count: Int, render: ElementRender<*>) -> Unit) {
        val count = children.size
        children.forEachIndexed { index, it ->
            val render = it.first
            dealChild(index, count, render)
        }
    }

    /**
     * Draws nothing itself; children draw through their own render calls in the WithOutMatrix
     * variants below.
     */
    override fun renderInternal(canvas: Canvas) {

    }

    override fun renderInternalWithOutMatrix(canvas: Canvas) {
        walkChildren { render, _ ->
            render.render(canvas)
        }
    }

    override fun renderAtTimeInternalWithOutMatrix(canvas: Canvas, timeMs: Long) {
        walkChildren { render, _ ->
            render.renderAtTime(canvas, timeMs)
        }
    }

    override fun onSaveOriginalProperty() {
        super.onSaveOriginalProperty()
        walkChildren { render, origPosition ->
            origPosition.set(render.renderData.position)
            render.onSaveOriginalProperty()
        }
    }

    override fun updatePropertyByEditor(origPosition: Position, position: Position, isScale: Boolean) {
        super.updatePropertyByEditor(origPosition, position, isScale)
        walkChildren { render, renderOrigProperty ->
            Render.updatePositionByParent(origPosition, position, renderOrigProperty, render.renderData.position)
            render.updatePropertyByEditor(renderOrigProperty, render.renderData.position, isScale)
        }
    }

    override fun getResourceDurationMs(): Long {
        // Returns the longest child duration, such as 5000 for children of 3000 and 5000; with no
        // children this stays 0.
        var maxDuration = 0L
        walkChildren { render, _ ->
            val duration = render.getResourceDurationMs()
            if(duration > maxDuration) {
                maxDuration = duration
            }
        }
        return maxDuration
    }

    override fun updateMatrix() {
        super.updateMatrix()
        walkChildren { render, _ ->
            render.updateMatrix()
        }
    }

    override fun onStartExportVideo(tempFileDir: File) {
        walkChildren { render, _ ->
            render.onStartExportVideo(tempFileDir)
        }
    }

    override fun onEndExportVideo() {
        walkChildren { render, _ ->
            render.onEndExportVideo()
        }
    }

    override fun release() {
        super.release()
        walkChildren { render, _ ->
            render.release()
        }
    }

    /**
     * The loop does not stop at a match, so the last matching child in z-index order is returned.
     */
    inline fun <reified T : Render> findChildRenderAt(x: Float, y: Float): T? {
        var selectRender: T? = null
        walkChildren { render, _ ->
            if(render is T && render.isOnLocation(x, y)) {
                selectRender = render
            }
        }
        return selectRender
    }

    override fun isDynamic(): Boolean {
        // True if at least one child is dynamic; an empty group is not dynamic.
        var isDynamic = false
        walkChildren { render, _ ->
            if(render.isDynamic()) {
                isDynamic = true
            }
        }
        return isDynamic
    }
}
