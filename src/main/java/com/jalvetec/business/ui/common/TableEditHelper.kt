/*
 * Builds an editable grid of TextView cells inside a TableLayout from nested lists, and reads the
 * cell texts back as rows of strings. initTable first makes the data rectangular in
 * preprocessData, then creates each cell through addCellText, which registers this helper as the
 * cell's touch listener. onTouch passes events to a GestureEventHelper and tracks the pressed
 * cell. Single tap, double tap and long press then select a cell, ask the listener to edit it, or
 * offer row or column deletion through a popup. rowCount and columnCount must stay in step with
 * the views, and initTable must run before the add, delete and read methods, since it sets
 * tableData and the shared cell layout params.
 */
package com.jalvetec.business.ui.common

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.view.children
import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.helper.GestureEventHelper
import com.jalvetec.business.listener.GestureEventListener
import com.jalvetec.laihuacommon.ext.dp2px
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlin.math.max

/**
 * The table must already have a ViewGroup parent when this is constructed. The cast when the
 * viewGroup field is initialized throws otherwise, and the selection overlay is added to that
 * parent.
 */
class TableEditHelper(
    private val table: TableLayout,
    val onTableEditionActionListener: OnTableEditionActionListener?
) : View.OnTouchListener, GestureEventListener {

    companion object {
        /**
         * Extra margin, 1dp converted to pixels, that the selection overlay extends past each side
         * of the highlighted cell, row or column.
         */
        private val CONST_BORDER by lazy {
            dp2px(1)
        }

        /**
         * Header labels that stay read-only in singleData mode, and only when they appear in row
         * 0.
         */
        private val UNEDITABLE_CELL_CH = listOf("x轴", "X轴", "y轴", "Y轴")
    }

    /**
     * In singleData mode the grid has two data columns plus a red, non-editable index column in
     * front. maxColumn and maxRow cap addEmptyColumn and addEmptyRow.
     */
    data class TableData(
        val data: List<List<Any>>,
        val singleData: Boolean,
        val maxColumn: Int = 26,
        val maxRow: Int = 200
    )

    private val context = table.context
    private val viewGroup = table.parent as ViewGroup
    /**
     * One shared highlight view, placed in the table's parent at construction and positioned with
     * translation in that parent's coordinates. It stays GONE until something is selected.
     */
    private val selector = View(context).apply {
        this.setBackgroundResource(R.drawable.bg_table_cell_selected)
        viewGroup.addView(this)
        this.visibility = View.GONE
    }
    private var rowCount = 0
    private var columnCount = 0
    /**
     * focusView is the cell under the current press and is cleared on up or cancel. focusedView is
     * the cell chosen by a single tap, which updateSelectedText and onDoubleTap act on.
     */
    private var focusView: View? = null
    private var focusedView: View? = null
    /**
     * One LayoutParams instance is shared by every cell, so all cells get the size and margins
     * last passed to initTable.
     */
    private var cellLp = TableRow.LayoutParams()
    private var tableData = TableData(listOf(), false)
    private val gestureEventHelper = GestureEventHelper(context, this)

    /**
     * Pads or truncates every row to a common width: 2 in singleData mode, otherwise the longest
     * row's length. Example: [[a],[b,c,d]] has width 3 and becomes [[a,"",""],[b,c,d]]. In
     * singleData mode [a,b,c] becomes [a,b]. Empty input gives an empty list.
     */
    private fun preprocessData(tableData: TableData): List<List<Any>> {
        val rearrangedData = mutableListOf<List<Any>>()

        val theMaxColumn = if (tableData.singleData) {
            2
        } else {
            tableData.data.fold(0) { acc, list ->
                max(acc, list.size)
            }
        }

        for (list in tableData.data) {
            if (list.size > theMaxColumn) {
                rearrangedData.add(list.subList(0, theMaxColumn))
            } else {
                val newList = mutableListOf<Any>()
                newList.addAll(list)
                repeat(theMaxColumn - list.size) {
                    newList.add("")
                }
                rearrangedData.add(newList)
            }
        }
        return rearrangedData
    }

    /**
     * Returns false when the data has no rows or no columns. The old cells have already been
     * removed by then and the background is left unchanged. Each cell's margins of border pixels
     * let the table background show through as grid lines.
     */
    fun initTable(
        tableData: TableData,
        backGroundColor: Int,
        cellWidth: Int, cellHeight: Int,
        border: Int
    ): Boolean {
        this.tableData = tableData
        this.cellLp = TableRow.LayoutParams(cellWidth, cellHeight).apply {
            this.gravity = Gravity.CENTER_VERTICAL
        }.also {
            it.setMargins(border, border, border, border)
        }

        table.removeAllViews()

        val data = preprocessData(tableData)
        this.rowCount = data.size
        this.columnCount = if (tableData.singleData) {
            2
        } else if (this.rowCount == 0) {
            0
        } else {
            data[0].size
        }
        if (this.columnCount <= 0 || this.rowCount <= 0) {
            return false
        }
        table.setBackgroundColor(backGroundColor)

        if (this.rowCount <= 0) {
            return true
        }

        for (i in 0 until this.rowCount) {
            val rowData = data[i]
            val row = TableRow(context)

            // In singleData mode every row starts with an extra index cell, blank for the header
            // row and i for the others. Those rows therefore hold three views for two data values.
            if (tableData.singleData) {
                if (i == 0) {
                    addCellText(row, "", Color.RED, false)
                } else {
                    addCellText(row, i.toString(), Color.RED, false)
                }
            }

            if (this.columnCount <= 0) {
                continue
            }

            for (j in 0 until this.columnCount) {
                // Only header cells in singleData mode whose text is one of the axis labels become
                // read-only. Every other cell can be edited.
                val editable = if (tableData.singleData) {
                    // non-editable line
                    if (i == 0 && UNEDITABLE_CELL_CH.contains(rowData[j].toString())) {
                        false
                    } else {
                        true
                    }
                } else {
                    true
                }
                addCellText(row, rowData[j].toString(), editable = editable)
            }

            table.addView(row)
        }
        return true
    }

    /**
     * can be edited content
     */
    private fun couldEditContent(view: View): TextView? {
        // Reads the flag that addCellText stored in the view tag. Cells whose flag is not true,
        // and views that are not TextViews, return null.
        val editable = view.getTag(R.id.view_tag_key_table_editable)
        if (editable is Boolean && editable && view is TextView) {
            return view
        }
        return null
    }

    /**
     * can delete row
     */
    private fun couldSelectRow(view: View): Boolean {
        // True only for the first cell of a row that is not the table's first row. In singleData
        // mode that is the red index cell, so the header row can never be chosen for deletion.
        val row = view.parent as? TableRow ?: return false
        val parentGroup = row.parent as? ViewGroup
        if ((parentGroup?.indexOfChild(row) ?: -1) == 0) {
            return false
        }
        val childIndex = row.indexOfChild(view)
        return childIndex == 0
    }

    /**
     * can delete column
     */
    private fun couldSelectColumn(view: View): Boolean {
        // Column selection is possible only outside singleData mode, and only from cells in the
        // table's first row.
        if (tableData.singleData) {
            return false
        }
        if (table.childCount > 0) {
            val parentView = view.parent as? View
            val childIndex = table.indexOfChild(parentView)
            if (childIndex == 0) {
                return true
            }
        }
        return false
    }

    private fun hideSelector() {
        this.selector.visibility = View.GONE
    }

    /**
     * Converts window coordinates to the parent's coordinates by subtraction, then grows the box
     * by the border on every side. Example: a cell at window (120,300), a parent at (20,100) and a
     * 3px border give a translation of (97,197) and a size of (width+6, height+6).
     */
    private fun showCellSelector(textView: TextView) {
        val location = intArrayOf(0, 0)
        textView.getLocationInWindow(location)

        val rootLocation = intArrayOf(0, 0)
        viewGroup.getLocationInWindow(rootLocation)

        val border = CONST_BORDER
        val x = location[0] - rootLocation[0]
        val y = location[1] - rootLocation[1]

        this.selector.visibility = View.VISIBLE
        this.selector.translationX = x - border.toFloat()
        this.selector.translationY = y - border.toFloat()
        val lp = this.selector.layoutParams
        lp.width = textView.width + border * 2
        lp.height = textView.height + border * 2
        this.selector.requestLayout()
    }

    /**
     * Same placement as the cell highlight, but it covers the whole row that contains the touched
     * cell.
     */
    private fun showRowSelector(textView: TextView) {
        val row = textView.parent as? TableRow
        row ?: return
        val location = intArrayOf(0, 0)
        row.getLocationInWindow(location)
        val rootLocation = intArrayOf(0, 0)
        viewGroup.getLocationInWindow(rootLocation)

        val border = CONST_BORDER
        val x = location[0] - rootLocation[0]
        val y = location[1] - rootLocation[1]

        this.selector.visibility = View.VISIBLE
        this.selector.translationX = x - border.toFloat()
        this.selector.translationY = y - border.toFloat()
        val lp = this.selector.layoutParams
        lp.width = row.width + border * 2
        lp.height = row.height + border * 2
        this.selector.requestLayout()
    }

    /**
     * Tapping the popup content sets isDelete and dismisses the popup. Any dismissal, including a
     * touch outside it, then reports isDelete to onResult. The offsets centre a popup treated as
     * 54dp wide over the cell and raise it above the cell by the cell height plus 25dp.
     */
    private fun showPopupMenu(textView: TextView, text: String, onResult: (boolean: Boolean) -> Unit) {
        val popupWindow = PopupWindow(context)
        var isDelete = false
        val view = LayoutInflater.from(context).inflate(R.layout.popup_table_edit, null)
        view.setOnClickListener {
            isDelete = true
            popupWindow.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view.findViewById<TextView>(R.id.popup_text).text = text
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.contentView = view
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val w = dp2px(54)
        popupWindow.showAsDropDown(
            textView,
            ((textView.width - w) * 0.5f).toInt(),
            dp2px(-25) - textView.height
        )
        popupWindow.setOnDismissListener {
            onResult(isDelete)
        }
    }

    /**
     * Takes its horizontal position from the cell and its vertical position from table.top. It
     * spans the full table height, so it covers every row of that column.
     */
    private fun showColumnSelector(textView: TextView) {
        val location = intArrayOf(0, 0)
        textView.getLocationInWindow(location)

        val rootLocation = intArrayOf(0, 0)
        viewGroup.getLocationInWindow(rootLocation)

        val border = CONST_BORDER
        val x = location[0] - rootLocation[0]
        val y = table.top

        this.selector.visibility = View.VISIBLE
        this.selector.translationX = x - border.toFloat()
        this.selector.translationY = y - border.toFloat()
        val lp = this.selector.layoutParams
        lp.width = textView.width + border * 2
        lp.height = table.height + border * 2
        this.selector.requestLayout()
    }

    /**
     * display box only when click on cell edit line
     */
    private fun dealSelectCell() {
        // Acts only on editable cells. It turns the pressed cell into the selected one and clears
        // focusView so the press is not reused, then reports the cell text.
        focusView?.let { view ->
            couldEditContent(view)?.let {
                this.focusedView = view
                this.focusView = null
                showCellSelector(it)
                onTableEditionActionListener?.onSelectCell(it.text.toString())
            }
        }
    }

    /**
     * Does nothing when no cell is selected.
     */
    fun updateSelectedText(text: String) {
        (this.focusedView as? TextView)?.text = text
    }

    /**
     * long press to display pop-up menu
     */
    private fun dealCellLongPress() {
        // Uses the pressed cell, or the selected cell when the press landed on the
        // already-selected cell. The row check comes first. Whatever the popup result, the
        // selection is cleared, and the delete happens only when the popup item was tapped.
        val view = ((focusView ?: focusedView) as? TextView) ?: return
        when {
            couldSelectRow(view) -> {
                showRowSelector(view)
                showPopupMenu(view, "删除行") {
                    cancelSelection()
                    if (it) {
                        deleteCurrentRow(view)
                    }
                }
            }
            couldSelectColumn(view) -> {
                showColumnSelector(view)
                showPopupMenu(view, "删除列") {
                    cancelSelection()
                    if (it) {
                        deleteCurrentColumn(view)
                    }
                }
            }
        }
    }

    /**
     * A null row still builds the cell and sets its listener, but the cell is not attached to any
     * table.
     */
    private fun addCellText(tableRow: TableRow?, content: String, textColor: Int = Color.BLACK, editable: Boolean = false) {
        val textView = TextView(context)
        textView.text = content
        textView.setTextColor(textColor)
        textView.gravity = Gravity.CENTER
        textView.setBackgroundColor(Color.WHITE)
        textView.setTag(R.id.view_tag_key_table_editable, editable)
        tableRow?.addView(textView, this.cellLp)
        textView.setOnTouchListener(this)
    }

    fun addEmptyColumn() {
        if (rowCount == 0) {
            return
        }
        // Returns without change when there are no rows or columnCount has already reached maxColumn.
        if (columnCount >= tableData.maxColumn) {
            return
        }
        columnCount++
        table.children.forEach {
            addCellText(it as? TableRow, "", editable = true)
        }
    }
    /**
     * Appends an empty row
     */
    fun addEmptyRow() {
        // In singleData mode the index cell shows rowCount before the increment. Because the
        // header is row 0, that number equals the new row's position.
        if (this.rowCount > tableData.maxRow) {
            return
        }
        val row = TableRow(context)
        if (tableData.singleData) {
            addCellText(row, this.rowCount.toString(), Color.RED, false)
        }

        for (j in 0 until this.columnCount) {
            addCellText(row, "", editable = true)
        }
        table.addView(row)
        rowCount++
    }

    /**
     * Reads each row's cell texts in view order, skips the index column in singleData mode, and
     * leaves out rows that produce no values. The header row is included.
     */
    fun getData(): List<List<String>> {
        return mutableListOf<List<String>>().apply {
            table.children.forEach {
                val row = mutableListOf<String>()
                (it as? TableRow)?.children?.forEachIndexed { index, view ->
                    if (tableData.singleData && index == 0) {
                        return@forEachIndexed
                    }
                    (view as? TextView)?.let { textView ->
                        row.add(textView.text.toString())
                    }
                }
                if (row.isNotEmpty()) {
                    this.add(row)
                }
            }
        }
    }

    private fun deleteCurrentRow(textView: TextView) {
        // Refuses to delete when only one row remains.
        if (this.rowCount <= 1) {
            return
        }
        val row = textView.parent as? TableRow ?: return
        if (table.indexOfChild(row) != -1) {
            table.removeView(row)

            // After a row is removed, the index cells are renumbered so they keep matching their
            // row positions, 1 to n.
            if (tableData.singleData) {
                table.children.forEachIndexed { index, view ->
                    if (index == 0) {
                        return@forEachIndexed
                    }
                    (view as? TableRow)?.getChildAt(0)?.let {
                        (it as? TextView)?.text = index.toString()
                    }
                }
            }

            this.rowCount--
        }
    }

    /**
     * Removes the child at the touched cell's position from every row, and refuses when only one
     * column remains.
     */
    private fun deleteCurrentColumn(textView: TextView) {
        if (this.columnCount <= 1) {
            return
        }
        val row = textView.parent as? TableRow ?: return
        val childIndex = row.indexOfChild(textView)
        table.children.forEach {
            (it as? TableRow)?.removeViewAt(childIndex)
        }
        this.columnCount--
    }

    private fun cancelSelection() {
        this.focusedView = null
        hideSelector()
    }

    /**
     * onEditText is called on a double tap while an editable cell is selected. onSelectCell
     * receives the text of a newly selected cell.
     */
    interface OnTableEditionActionListener {
        fun onEditText()
        fun onSelectCell(text: String)
    }

    /**
     * The gesture helper gets the event before focusView is cleared on ACTION_UP. Any callback it
     * raises while handling that event still sees the pressed cell.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val consumed = gestureEventHelper.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Pressing the already-selected cell does not make it pending again, so a single
                // tap on it does not report the selection a second time.
                if (this.focusedView != v) {
                    this.focusView = v
                }
            }
            MotionEvent.ACTION_UP -> {
                this.focusView = null
            }
            MotionEvent.ACTION_CANCEL -> {
                this.focusView = null
            }
        }
        return consumed
    }

    override fun onDoubleTap(x: Float, y: Float) {
        this.focusedView?.let {
            couldEditContent(it)?.let {
                this.onTableEditionActionListener?.onEditText()
            }
        }
    }

    override fun onLongPress(x: Float, y: Float) {
        dealCellLongPress()
    }

    override fun onSingleTapUp(x: Float, y: Float) {
        dealSelectCell()
    }

    /**
     * Only single tap up, double tap and long press affect the table. The remaining gesture
     * callbacks from here on have empty bodies.
     */
    override fun onDown(x: Float, y: Float) {

    }

    override fun onUp(x: Float, y: Float) {
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float) {
    }

    override fun onSingleTap(x: Float, y: Float) {

    }

    override fun onMove(x: Float, y: Float) {

    }

    override fun onScale(fx: Float, fy: Float, scaleFactor: Float) {

    }

    override fun onScroll(fromX: Float, fromY: Float, toX: Float, toY: Float, disX: Float, disY: Float) {

    }

    override fun onPointerDown(event: MotionEvent) {

    }

    override fun onPointerUp(x: Float, y: Float) {

    }
}
