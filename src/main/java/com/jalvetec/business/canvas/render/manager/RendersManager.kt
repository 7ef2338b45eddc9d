/*
 * Keeps the ordered list of element renders drawn on a canvas, and gives undo and redo by saving
 * snapshots of their data. Every change to the private mutable list ends by publishing a fresh
 * copy as renderList, so readers never see a list that is changing under them. saveState compares
 * the live render data, group children, background and canvas data against the current snapshot
 * and pushes a new CanvasState only when something differs. undo, redo and restoreToCurrent move
 * the stack index and rebuild the render list from that snapshot, reusing live renders whose data
 * still matches and releasing the rest. The onStateChangedListener is notified after each save or
 * move through the stack.
 */
package com.jalvetec.business.canvas.render.manager

import android.util.ArrayMap
import androidx.collection.ArraySet
import com.jalvetec.business.canvas.render.CanvasRender
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.Render
import com.jalvetec.business.canvas.render.data.BgRenderData
import com.jalvetec.business.canvas.render.data.CanvasData
import com.jalvetec.business.canvas.render.data.ElementRenderData
import com.jalvetec.business.canvas.render.data.GroupRenderData
import com.jalvetec.business.canvas.render.data.LayerStatus
import com.jalvetec.business.canvas.render.data.Position
import com.jalvetec.business.canvas.render.element.GroupRender
import com.jalvetec.business.canvas.render.element.factory.RenderFactory
import com.jalvetec.xlog.JalvetecLogger

class RendersManager(private val canvas: CanvasRender) {

    companion object {
        /**
         * The stack holds at most UNDO_SIZE + 1 = 31 snapshots: the current one plus 30 earlier
         * states to undo to.
         */
        private const val UNDO_SIZE = 30
        private const val STACK_SIZE = UNDO_SIZE + 1
        private const val STATE_NONE = 0
        private const val STATE_ADD = 1
        private const val STATE_DATA_CHANGE = 3
        private const val TAG = "RendersManager"

        /**
         * Sorts in place by ascending zIndex, so the lowest zIndex comes first.
         */
        fun sortRenderByZIndex(renderList: MutableList<ElementRender<*>>) {
            renderList.sortWith { o1, o2 -> o1.zIndex - o2.zIndex }
        }

        @Deprecated("Not used, just for test")
        //Combine the renders with the given ids into a new group render
        fun combineRenders(
            rendersManager: RendersManager, sid: String?,
            groupId: String, idList: List<String>
        ) {
            //Other renders
            val oriRenders = rendersManager.renderList
            // A LinkedHashMap keeps the renders in their list order, so the renders that are not
            // grouped keep their relative order when written back.
            val oriRenderMap = LinkedHashMap<String, ElementRender<*>>()
            for (render in oriRenders) {
                oriRenderMap[render.id] = render
            }
            val list = ArrayList<ElementRender<*>>()
            //The renders to combine
            for (id in idList) {
                // Ids with no matching top-level render are skipped, but the full idList is still
                // stored in the group's data below.
                val render = oriRenderMap.remove(id) ?: continue
                list.add(render)
                //Clear render context because it will be added into the group render
                render.canvasContext = null
            }
            //Origin sid
            val oriSid = ArrayMap<String, String?>()
            oriSid["0"] = sid
            // With no matching renders, nothing changes; otherwise the remaining renders are kept
            // in order and the new group is appended at the end.
            if (list.size > 0) {
                rendersManager.mRenderMutableList.clear()
                rendersManager.mRenderMutableList.addAll(oriRenderMap.values)
                val groupRenderData = GroupRenderData().apply {
                    privData.renderIdList = idList
                    property.id = groupId
                    // The sid given here is stored under the key "0" of the group's sid map.
                    property.sid.putAll(oriSid as Map<String, String>)
                }
                @Suppress("UNCHECKED_CAST")
                val groupRender = GroupRender(groupRenderData, list)
                groupRender.canvasContext = rendersManager.canvas
                groupRender.initResource()
                rendersManager.mRenderMutableList.add(groupRender)
                rendersManager.updateRenderList()
            }
        }

        /**
         * Replaces a group with its children, in walk order, at the group's own position and
         * reattaches each child to the canvas. Example: [A, G(B, C), D] becomes [A, B, C, D]. A
         * group that is not in the top-level list is ignored.
         */
        fun unCombineRenders(
            rendersManager: RendersManager,
            render: GroupRender
        ) {
            val index = rendersManager.mRenderMutableList.indexOf(render)
            if (index >= 0) {
                val renders = ArrayList<ElementRender<*>>()
                render.walkChildren { child, _ ->
                    renders.add(child)
                    child.canvasContext = rendersManager.canvas
                }
                rendersManager.mRenderMutableList.remove(render)
                rendersManager.mRenderMutableList.addAll(index, renders)
                rendersManager.updateRenderList()
            }
        }
    }

    /**
     * A read-only snapshot of mRenderMutableList, replaced by updateRenderList after each change.
     */
    var renderList: List<ElementRender<*>> = emptyList()
        private set

    private val mRenderMutableList: MutableList<ElementRender<*>> = ArrayList()
    private val mStateStack: MutableList<CanvasState> = ArrayList()
    /**
     * -1 means no state has been saved yet; otherwise it is the position in mStateStack of the
     * state the canvas now shows.
     */
    private var mStateStackIndex = -1
    var onStateChangedListener: OnStateChangeListener? = null

    /**
     * Copies into a new list instead of exposing mRenderMutableList, so a list already handed out
     * stays unchanged by later edits.
     */
    private fun updateRenderList() {
        val list = ArrayList<ElementRender<*>>()
        list.addAll(mRenderMutableList)
        renderList = list
    }

    /**
     * Searches only the top-level list, so children inside a group are not found by their id.
     */
    fun findRenderById(id: String): ElementRender<*>? {
        return mRenderMutableList.find { it.id == id }
    }

    /**
     * Attaches the render to the canvas and initializes its resources, then appends it when index
     * is negative or inserts it at index, shifting later renders back.
     */
    private fun addRenderInternal(render: ElementRender<*>, index: Int = -1) {
        render.canvasContext = canvas
        render.initResource()
        if (index < 0) {
            mRenderMutableList.add(render)
        } else {
            mRenderMutableList.add(index, render)
        }

    }

    fun addRender(render: ElementRender<*>) {
        addRenderInternal(render)
        updateRenderList()
    }

    /**
     * The render is detached and released even if it is not in the list.
     */
    fun removeRender(render: ElementRender<*>) {
        render.canvasContext = null
        render.release()
        mRenderMutableList.remove(render)
        updateRenderList()
    }

    fun removeAllRender() {
        // The predicate detaches and releases each render and returns true, so every render is
        // removed.
        mRenderMutableList.removeAll {
            it.canvasContext = null
            it.release()
            true
        }
        updateRenderList()
    }

    private fun checkStackIndex() {
    }

    fun saveState() {
        JalvetecLogger.d("Save state start.")
        // The baseline for comparison is the state at the current index; an index past the end is
        // logged and, like an empty stack, compared against an empty CanvasState.
        val state = if (mStateStackIndex >= 0) {
            if (mStateStackIndex < mStateStack.size) {
                mStateStack[mStateStackIndex]
            } else {
                JalvetecLogger.e("The state stack index is error.")
                CanvasState()
            }
        } else {
            CanvasState()
        }
        val rendersData = ArrayList<StateRenderData<Any>>()
        // Group children go into an ArraySet, so their comparison with the baseline ignores order;
        // top-level data is a list, so order matters there.
        val groupRenderData = ArraySet<StateRenderData<Any>>()
        for (render in mRenderMutableList) {
            rendersData.add(StateRenderData(render.elementData))
            if (render is GroupRender) {
                render.walkChildren { groupChild, _ ->
                    groupRenderData.add(StateRenderData(groupChild.elementData))
                }
            }
        }
        val canvasBg = canvas.bgData
        val canvasData = canvas.canvasData
        //Check render data and child render data
        //Render data, child data, bg, canvas data
        if (rendersData == state.rendersData && groupRenderData == state.groupRenderData
            && canvasBg == state.canvasBg && canvasData == state.canvasData)  {
            JalvetecLogger.d("The state is same, we will not save state.")
            return
        }
        JalvetecLogger.d(
            "The result of state compare: \n" +
                "renders->${rendersData == state.rendersData} \n" +
                "group renders->${groupRenderData == state.groupRenderData} \n" +
                "canvas background->${canvasBg == state.canvasBg} \n" +
                "canvas size->${canvasData == state.canvasData}"
        )
        //Remove state after current index. It means that user does add new operation
        while (mStateStack.size > mStateStackIndex + 1) {
            mStateStack.removeLast()
        }
        // When the stack is full at 31 entries, the oldest state is dropped so the new one fits.
        if (mStateStack.size >= STACK_SIZE) {
            mStateStack.removeFirst()
        }
        //Deep copy all datas and sign state
        val currentStateData = state.rendersData
        val renderDataMap = LinkedHashMap<String, StateRenderData<Any>>(currentStateData.size)
        for (currentStateRenderData in currentStateData) {
            val stateRenderData = currentStateRenderData.data.id
            renderDataMap[stateRenderData] = currentStateRenderData
        }
        //Render data.
        rendersData.forEach {
            val data: StateRenderData<Any>? = renderDataMap[it.data.id]
            if (data != null) {
                if (it.data == data.data) {
                    it.data = data.data
                    it.state = STATE_NONE
                } else {
                    it.data = it.data.deepCopy()
                    it.state = STATE_DATA_CHANGE
                }
            } else {
                it.data = it.data.deepCopy()
                it.state = STATE_ADD
            }
        }
        //Group render
        groupRenderData.forEach {
            // indexOf on the ArraySet uses StateRenderData equality, which compares only the
            // element data, so a child whose data did not change reuses the stored copy.
            val index = state.groupRenderData.indexOf(it)
            if (index >= 0) {
                val cState: StateRenderData<Any> = state.groupRenderData.valueAt(index)!!
                it.data = cState.data
                it.state = STATE_NONE
            } else {
                it.data = it.data.deepCopy()
                it.state = STATE_ADD
            }
        }
        // The background is deep-copied only when it changed; the canvas data is stored as it is,
        // without a copy.
        val bg = if (canvasBg != state.canvasBg) {
            canvasBg.deepCopy() as BgRenderData
        } else {
            state.canvasBg
        }
        //Save new state.
        val nState = CanvasState(rendersData, groupRenderData, bg, canvasData)
        mStateStack.add(nState)
        // After a push the index always points at the newest state.
        mStateStackIndex = mStateStack.size - 1
        checkStackIndex()
        onStateChangedListener?.onStateChanged()
            JalvetecLogger.d("Save state end.")
    }

    fun canRedo() : Boolean {
        return mStateStackIndex < mStateStack.size - 1
    }

    /**
     * Index 0 is the oldest kept state, so undo needs an index of at least 1. Example: index 2 in
     * a stack of 3 gives canUndo true and canRedo false.
     */
    fun canUndo() : Boolean {
        return mStateStackIndex > 0
    }

    fun getStateSize() = mStateStack.size

    /**
     * Equality and hashCode use only data; state and any are ignored. saveState's comparisons and
     * the ArraySet rely on this.
     */
    data class StateRenderData<T>(var data: ElementRenderData<*>, var state: Int = STATE_NONE, var any: T? = null) {

        override fun equals(other: Any?): Boolean {
            return if (other is StateRenderData<*>) {
                data == other.data
            } else {
                false
            }
        }

        override fun toString(): String {
            return "Id{${data.id}, state=$state}"
        }

        override fun hashCode(): Int {
            return data.hashCode()
        }
    }

    /**
     * As a data class, two CanvasState objects are equal when all four fields are equal.
     */
    data class CanvasState(
        val rendersData : MutableList<StateRenderData<Any>> = ArrayList(),
        val groupRenderData : ArraySet<StateRenderData<Any>> = ArraySet<StateRenderData<Any>>(),
        var canvasBg: BgRenderData = BgRenderData(),
        var canvasData: CanvasData = CanvasData()
    )

    /**
     * Rebuilds the top-level list from the snapshot at stateIndex. Current renders are indexed by
     * id first so that unchanged ones can be reused instead of recreated. An index outside the
     * stack uses an empty state, which empties the list and releases every render.
     */
    private fun revertByStateDataList(stateIndex: Int) {
        //Keep origin render list for create in new renders
        val originRenderMap = LinkedHashMap<String, StateRenderData<ElementRender<*>>>(mRenderMutableList.size)
        val originGroupRenderMap = LinkedHashMap<String, StateRenderData<ElementRender<*>>>(mRenderMutableList.size)
        mRenderMutableList.forEach {
            originRenderMap[it.id] = StateRenderData(it.elementData, STATE_NONE, it)
            if (it is GroupRender) {
                it.walkChildren { render, _ ->
                    render.canvasContext = null
                    originGroupRenderMap[render.id] = StateRenderData(render.elementData, state = STATE_NONE, any = render)
                }
            }
        }
        mRenderMutableList.clear()
        var state: CanvasState? = null
        if (mStateStack.size > 0 && stateIndex + 1 <= mStateStack.size && stateIndex >= 0) {
            state = mStateStack[stateIndex]
        }
        if (state == null) {
            state = CanvasState()
        }
        //First revert group render data
        val groupMap = LinkedHashMap<String, StateRenderData<ElementRender<*>>>()
        /**
         * For each group child in the snapshot, a current render with equal data is reused.
         * Otherwise a new render is built by the factory from a deep copy; data the factory cannot
         * handle is logged and skipped.
         */
        state.groupRenderData.forEach {
            val origin = originRenderMap[it.data.id]
            if (origin != null) {
                val oRender = origin.any
                if (oRender != null && origin.data == it.data) {
                    groupMap[origin.data.id] = origin
                } else  {
                    val cRender = RenderFactory.createRenderFromData(it.data.deepCopy())
                    if (cRender != null) {
                        groupMap[it.data.id] = StateRenderData(it.data, it.state, cRender)
                    } else {
                        JalvetecLogger.e("Unsupport render data. Check it.")
                    }
                }
            } else {
                val cRender = RenderFactory.createRenderFromData(it.data.deepCopy())
                if (cRender != null) {
                    groupMap[it.data.id] = StateRenderData(it.data, it.state, cRender)
                } else {
                    JalvetecLogger.e("Unsupport render data. Check it.")
                }
            }
        }
        state.rendersData.forEach {
            val data = it.data
            // A group is rebuilt from its stored child id list in that order; ids with no render
            // in groupMap are left out. The group data is deep-copied so the snapshot stays
            // unchanged.
            if (data is GroupRenderData) {
                val renders = ArrayList<ElementRender<*>>()
                val idList = data.privData.renderIdList.toMutableList()
                idList.forEach { id ->
                    val render = groupMap[id]
                    if (render != null) {
                        render.any?.let { ren ->
                            renders.add(ren)
                        }
                    }
                }
                val nData = data.deepCopy() as GroupRenderData
                @Suppress("UNCHECKED_CAST")
                addRenderInternal(GroupRender(nData, renders))
            } else {
                val origin = originRenderMap[data.id]
                // A non-group render is recreated from a deep copy unless a live render with the
                // same id and equal data exists, in which case that instance is reattached.
                if (origin == null || origin.any == null || origin.data != data) {
                    val render = RenderFactory.createRenderFromData(data.deepCopy())
                    if (render != null) {
                        addRenderInternal(render)
                    } else {
                        JalvetecLogger.e("Unsupport render data. Check it.")
                    }
                } else {
                    origin.any?.let { ren ->
                        addRenderInternal(ren)
                    }
                }
            }
        }
        val currentBgRenderData = canvas.bgData
        val currentCanvasData = canvas.canvasData
        if (currentBgRenderData != state.canvasBg) {
            val copyBg = state.canvasBg
            // The snapshot background is deep-copied before being set, so later edits to the
            // canvas background do not reach the stored state.
            canvas.setBackground(copyBg.deepCopy() as BgRenderData, false)
        }
        if (currentCanvasData != state.canvasData) {
            canvas.canvasData = state.canvasData
        }
        /**
         * Any earlier top-level render that was not reused, checked by identity both in the new
         * list and among group children, is detached and released.
         */
        originRenderMap.values.forEach {
            val ren = it.any
            if (ren != null && mRenderMutableList.none { r -> r === ren }
                && groupMap.values.none { g -> g.any === ren }) {
                ren.canvasContext = null
                ren.release()
            }
        }
        updateRenderList()
    }

    /**
     * Moves the index back one state, then rebuilds from it. Example: index 2 becomes 1 and the
     * state at position 1 is restored.
     */
    fun undo() {
        checkStackIndex()
        if (canUndo()) {
            mStateStackIndex--
            revertByStateDataList(mStateStackIndex)
            onStateChangedListener?.onStateChanged()
        }
    }

    /**
     * Reapplies the state at the current index and drops any edits made since the last saveState.
     */
    fun restoreToCurrent() {
        checkStackIndex()
        revertByStateDataList(mStateStackIndex)
        onStateChangedListener?.onStateChanged()
    }

    fun redo() {
        checkStackIndex()
        if (canRedo()) {
            mStateStackIndex++
            revertByStateDataList(mStateStackIndex)
            onStateChangedListener?.onStateChanged()
        }
    }

    interface OnStateChangeListener {

        fun onStateChanged()

    }

    /**
     * The index is -1 when the render is not in renderList.
     */
    fun getLayerStatus(render: ElementRender<*>): LayerStatus {
        val list = renderList
        val index = list.indexOf(render)
        val size = list.size
        return LayerStatus(index, size)
    }

    /**
     * Swaps the render with the one before it. Example: [A, B, C] with C becomes [A, C, B]. A
     * render at index 0 or not in the list is left as it is.
     */
    fun increaseZIndex(render: ElementRender<*>) {
        val list = mRenderMutableList
        val index = list.indexOf(render)
        if (index < 0) {
            return
        }
        val next = index - 1
        if (next < 0) {
            return
        }
        //Next render
        list[index] = list[next]
        list[next] = render
        updateRenderList()
    }

    /**
     * Swaps the render with the one after it; a render already last, or not in the list, is left
     * as it is.
     */
    fun decreaseZIndex(render: ElementRender<*>) {
        val list = mRenderMutableList
        val index = list.indexOf(render)
        if (index < 0) {
            return
        }
        val next = index + 1
        if (next >= list.size) {
            return
        }
        //Next render
        list[index] = list[next]
        list[next] = render
        updateRenderList()
    }

    /**
     * Moves the render to the end of the list and runs addRenderInternal, so initResource is
     * called on it again. last() throws when the list is empty, and a render not in the list is
     * still appended.
     */
    fun zIndexToFront(render: ElementRender<*>) {
        val list = mRenderMutableList
        if (list.last() == render) {
            return
        }
        list.remove(render)
        addRenderInternal(render)
        updateRenderList()
    }

    /**
     * Moves the render to index 0 and reinitializes it through addRenderInternal; first() throws
     * when the list is empty.
     */
    fun zIndexToBack(render: ElementRender<*>) {
        val list = mRenderMutableList
        if (list.first() == render) {
            return
        }
        list.remove(render)
        addRenderInternal(render, 0)
        updateRenderList()
    }

    fun combineRenders(sid: String?, id: String, childrenIds: List<String>) {
        combineRenders(this, sid, id, childrenIds)
    }

    /**
     * Top-level renders get zIndex 0, 1, 2, … in renderList order. Each group's children get the
     * position the walk reports within that group.
     */
    fun reIndexRenderList() {
        var index = 0
        for (render in renderList) {
            render.zIndex = index++
            if (render is GroupRender) {
                render.walkChildrenIndexed { position, _, child ->
                    child.zIndex = position
                }
            }
        }
    }

    /**
     * Releases every render in the current snapshot but leaves them in the list and attached to
     * the canvas.
     */
    fun releaseAllRender() {
        val list = renderList
        for (render in list) {
            render.release()
        }
    }

    /**
     * Each top-level render's position is mapped from srcPos to dstPos into a global and a local
     * position. onSaveOriginalProperty is called before updatePropertyByEditor applies them, and
     * the matrix is then recomputed.
     */
    fun transformRenders(srcPos: Position, dstPos: Position) {
        for (render in mRenderMutableList) {
            render.run {
                val global = Position().apply { set(render.position) }
                val local = Position().apply { set(render.position) }
                Render.updatePositionByParent(srcPos, dstPos, global, local)
                onSaveOriginalProperty()
                updatePropertyByEditor(global, local, true)
                updateMatrix()
            }
        }
    }

    /**
     * Only top-level renders are changed; group children keep their watermark flag, and no state
     * is saved.
     */
    fun clearMaterialWatermark() {
        for (render in mRenderMutableList) {
            render.property.watermark = false
        }
    }

}
