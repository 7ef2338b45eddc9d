/*
 * Edits a chart's data as a table inside a bottom sheet. When the view is created, it builds a
 * TableEditHelper over the chart style's data and a ChartStyleDataEditor, then shows the chart's
 * sub-type label in the header. Tapping a cell loads its text into one shared input field, and the
 * send button writes the edited text back to the selected cell. Confirming reads the whole table,
 * applies it through the editor and posts the result to the shared canvas view model before
 * dismissing.
 */
package com.jalvetec.business.ui.dialog

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View

import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.data.ChartRenderData
import com.jalvetec.business.canvas.render.data.ChartStyleConst
import com.jalvetec.business.canvas.render.data.ChartStyleDataEditor
import com.jalvetec.business.databinding.DialogBottomSheetChartEditBinding
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.common.TableEditHelper
import com.jalvetec.business.ui.materialSelector.BaseDraggableBottomSheetDialogFragment
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.utils.KeyboardUtils

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ChartEditDataBottomSheetDialogFragment(
    val chartData: ChartRenderData
) : BaseDraggableBottomSheetDialogFragment<DialogBottomSheetChartEditBinding>() {

    /**
     * Comes from Koin's sharedViewModel, so it is the same instance the hosting activity uses, and
     * events posted here reach the canvas.
     */
    private val canvasVm by sharedViewModel<DesignCanvasViewModel>()
    /**
     * Maps each key returned by ChartStyleConst.getChartSubType to an icon and a label; every
     * entry uses the same icon, and a key missing here leaves the header as laid out.
     */
    private val chartAttrMap = mapOf(
        Pair("curve", Pair(R.mipmap.ic_chart_vertical_bar, getStr(R.string.chart_type_curve))),
        Pair("straight", Pair(R.mipmap.ic_chart_vertical_bar, getStr(R.string.chart_type_straight))),
        Pair("baseHistogram", Pair(R.mipmap.ic_chart_vertical_bar, getStr(R.string.chart_type_basehistogram))),
        Pair("groupHistogram", Pair(R.mipmap.ic_chart_vertical_bar, getStr(R.string.chart_type_groupHistogram))),
        Pair("dynamicBar", Pair(R.mipmap.ic_chart_vertical_bar, getStr(R.string.chart_type_dynamicBar))),
        Pair("dynamicLine", Pair(R.mipmap.ic_chart_vertical_bar, getStr(R.string.chart_type_dynamicLine))),
        Pair("baseBar", Pair(R.mipmap.ic_chart_vertical_bar, getStr(R.string.chart_type_baseBar))),
        Pair("groupBar", Pair(R.mipmap.ic_chart_vertical_bar, getStr(R.string.chart_type_groupBar))),
        Pair("pie", Pair(R.mipmap.ic_chart_vertical_bar, getStr(R.string.chart_type_pie))),
        Pair("circular", Pair(R.mipmap.ic_chart_vertical_bar, getStr(R.string.chart_type_circular))),
        Pair("fillRadar", Pair(R.mipmap.ic_chart_vertical_bar, getStr(R.string.chart_type_fillRadar))),
        Pair("lineRadar", Pair(R.mipmap.ic_chart_vertical_bar, getStr(R.string.chart_type_lineradar))),
        Pair("pyramid", Pair(R.mipmap.ic_chart_vertical_bar, getStr(R.string.chart_type_pyramid))),
        Pair("funnel", Pair(R.mipmap.ic_chart_vertical_bar, getStr(R.string.chart_type_funnel))),
        Pair("curveArea", Pair(R.mipmap.ic_chart_vertical_bar, getStr(R.string.chart_type_curvearea)))
    )
    /**
     * Both lateinit fields are assigned only in initTableData once a chart style exists; without
     * one, initView also returns early, so the confirm handler that reads them is never attached.
     */
    private lateinit var chartStyleDataEditor: ChartStyleDataEditor
    private lateinit var tableHelper: TableEditHelper

    override fun inflaterViewBinding(inflater: LayoutInflater): DialogBottomSheetChartEditBinding {
        return DialogBottomSheetChartEditBinding.inflate(inflater)
    }

    override fun useDefaultBottomSheetBehavior(): Boolean {
        return true
    }

    /**
     * Table setup must come first because the confirm listener set in initView uses the helper and
     * editor it creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTableData()
        initView()
    }

    private fun initView() {
        // With no chart style, neither the header nor the confirm button is set up.
        val chartStyle = chartData.privData.chartStyle ?: return
        chartAttrMap[ChartStyleConst.getChartSubType(chartStyle)]?.let {
            binding.ivChartType.setImageResource(it.first)
            binding.tvChartType.text = it.second
        }
        binding.ivMaterialOk.setOnClickListener {
            // The edited table replaces the editor's data, and whatever updateData returns is
            // posted as the chart change.
            val newData = tableHelper.getData()
            canvasVm.changeChartDataEvent.value = chartStyleDataEditor.apply {
                setData(newData)
            }.updateData()
            dismiss()
        }
    }

    private fun initTableData() {
        val chartStyle = chartData.privData.chartStyle ?: return
        // Caps each cell entry at 15 characters.
        binding.etTableData.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
        tableHelper = TableEditHelper(binding.layoutEditTable.tbEditTable, object : TableEditHelper.OnTableEditionActionListener {
            // Selecting all lets new typing replace the cell's current text at once.
            override fun onSelectCell(text: String) {
                binding.etTableData.setText(text)
                binding.etTableData.selectAll()
            }

            override fun onEditText() {
                binding.clEditLayout.visibility = View.VISIBLE
                binding.etTableData.requestFocus()
                KeyboardUtils.showKeyboard(context, binding.etTableData)
            }
        })
        chartStyleDataEditor = ChartStyleDataEditor(chartStyle)
        // Single-data charts get a one-column table and no way to add columns.
        val isSingleColumn = ChartStyleConst.isSingleData(chartStyle)
        val tableData = TableEditHelper.TableData(chartStyle.data, isSingleColumn)
        // When initTable returns false, the add controls become INVISIBLE, so they keep their
        // space in the layout but cannot be seen.
        if (tableHelper.initTable(tableData, backGroundColor = 0xffdbdbdb.toInt(), cellWidth = 84.dp2PxInt, cellHeight = 43.dp2PxInt, border = 1)) {
            binding.layoutEditTable.llAddRow.visibility = View.VISIBLE
            binding.layoutEditTable.llAddColumn.visibility = View.VISIBLE
        } else {
            binding.layoutEditTable.llAddRow.visibility = View.INVISIBLE
            binding.layoutEditTable.llAddColumn.visibility = View.INVISIBLE
        }
        // Runs after the branch above so GONE overrides whichever visibility it set for the column
        // button.
        if (isSingleColumn) {
            binding.layoutEditTable.llAddColumn.visibility = View.GONE
        }
        binding.layoutEditTable.llAddColumn.setOnClickListener { tableHelper.addEmptyColumn() }
        binding.layoutEditTable.llAddRow.setOnClickListener { tableHelper.addEmptyRow() }
        // Closes the edit panel and commits the typed text to the currently selected cell.
        binding.tvSendText.setOnClickListener {
            binding.clEditLayout.visibility = View.GONE
            KeyboardUtils.hideKeyboard(context, binding.etTableData)
            tableHelper.updateSelectedText(binding.etTableData.text.toString())
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Hides the keyboard after dismissal so it does not stay open once the input field is
        // gone.
        KeyboardUtils.hideKeyboard(context, binding.etTableData)
    }
}
