/*
 * Shows a dialog for editing a chart's title and sends every edit straight to the shared canvas
 * view model. initView fills the field with the current title before initListener installs the
 * filters and the watcher, so the prefilled text is neither filtered nor reported as a change.
 * Each keystroke updates the ChartStyle passed in, so the OK button only has to dismiss.
 */
package com.jalvetec.business.ui.dialog

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.data.ChartStyle
import com.jalvetec.business.databinding.DialogFragmentChartTitleBinding
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class ChartTitleDialogFragment(val chartStyleData: ChartStyle) :
    BaseTranslucentDialogFragment<DialogFragmentChartTitleBinding>() {


    /**
     * Created on first use through Koin's shared lookup, so the dialog uses the host's
     * DesignCanvasViewModel instead of owning one.
     */
    private val canvasVm: DesignCanvasViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<DesignCanvasViewModel>()
    }

    override fun initView() {
        binding.toolbarLayout.textTopbar.text = getString(R.string.title)
        binding.etChartTitleEdit.setText(chartStyleData.style.title.text)
        // Puts the cursor after the last character, so typing adds to the end of the existing
        // title.
        binding.etChartTitleEdit.setSelection(chartStyleData.style.title.text.length)
        initListener()
    }

    private fun initListener() {
        binding.toolbarLayout.ivTopbarOk.setOnClickListener {
            dismiss()
        }
        val spaceFilter = InputFilter.LengthFilter(50)
        // Drops a single typed space by returning an empty string. Longer inserts, such as pasted
        // text, are kept even if they contain spaces.
        val inputFilter = InputFilter { source, _, _, _, _, _ ->
            if (source == " ") return@InputFilter ""
            null
        }

        // Filters run in array order: spaces are dropped first, then LengthFilter caps the field
        // at 50 characters.
        binding.etChartTitleEdit.filters = arrayOf(inputFilter, spaceFilter)
        binding.etChartTitleEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Writes into the caller's ChartStyle, then posts that same object again. A null
                // sequence becomes an empty title.
                chartStyleData.style.title.text = s?.toString() ?: ""
                canvasVm.changeChartDataEvent.value = chartStyleData
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentChartTitleBinding =
        DialogFragmentChartTitleBinding.inflate(inflater)
}
