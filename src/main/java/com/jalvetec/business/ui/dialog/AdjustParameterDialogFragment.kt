/*
 * Shows a dialog of eight slider rows (fuzzy, brightness, contrast, saturation, grayscale, hue,
 * invert, sepia) seeded from an optional ImageFilterData. initView sets each row's label, range
 * and start value through initFilter. Every user drag rebuilds a full ImageFilterData from all
 * sliders via collectFilterData and hands it to the callback set with setOnFilterChanged. The OK
 * button and the collapse text both just dismiss, so the last reported values are the result.
 */
package com.jalvetec.business.ui.dialog

import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import android.widget.TextView
import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.data.ImageFilterData
import com.jalvetec.business.databinding.DialogFragmentAdjustParameterBinding
import com.jalvetec.business.ui.view.DragProgressBar
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuapublic.ext.getStr

/**
 * initFilterData is read only while the rows are set up; later changes to it are not picked up.
 */
open class AdjustParameterDialogFragment(private val initFilterData: ImageFilterData?) : BaseTranslucentDialogFragment<DialogFragmentAdjustParameterBinding>() {
    /**
     * Passes null, so every slider starts at 0.
     */
    constructor() : this(null)

    override fun initView() {
        binding.toolbarLayout.textTopbar.text = getStr(R.string.material_type_adjust)

        initFilters()
        binding.toolbarLayout.ivTopbarOk.setOnClickListener { dismiss() }
        binding.tvCollapse.setOnClickListener { dismiss() }
    }


    private fun initFilters() {
        // Brightness, contrast and saturation span -100..100 with showPgAnchor on; the others
        // start at 0, with hue reaching 360. Only hue and sepia append "%" to their value label.
        initFilter(binding.seekbarFuzzy.let { Triple(it.tvFilterName, it.tvFilterValue, it.sbFilter) }, getString(R.string.adjust_fuzzy), 0, 100, initFilterData?.fuzzy, false, null)
        initFilter(binding.seekbarBrightness.let { Triple(it.tvFilterName, it.tvFilterValue, it.sbFilter) }, getString(R.string.adjust_brightness), -100, 100, initFilterData?.brightness, true, null)
        initFilter(binding.seekbarContrast.let { Triple(it.tvFilterName, it.tvFilterValue, it.sbFilter) }, getString(R.string.adjust_contrast), -100, 100, initFilterData?.contrast, true, null)
        initFilter(binding.seekbarSaturation.let { Triple(it.tvFilterName, it.tvFilterValue, it.sbFilter) }, getString(R.string.adjust_saturation), -100, 100, initFilterData?.saturation, true, null)
        initFilter(binding.seekbarGray.let { Triple(it.tvFilterName, it.tvFilterValue, it.sbFilter) }, getString(R.string.adjust_grayscale), 0, 100, initFilterData?.gray, false, null)
        initFilter(binding.seekbarHue.let { Triple(it.tvFilterName, it.tvFilterValue, it.sbFilter) }, getString(R.string.adjust_hue), 0, 360, initFilterData?.hue, false, "%")
        initFilter(binding.seekbarInvertColor.let { Triple(it.tvFilterName, it.tvFilterValue, it.sbFilter) }, getString(R.string.adjust_invert_color), 0, 100, initFilterData?.invert, false, null)
        initFilter(binding.seekbarSepia.let { Triple(it.tvFilterName, it.tvFilterValue, it.sbFilter) }, getString(R.string.adjust_sepia), 0, 100, initFilterData?.sepia, false, "%")
    }

    /**
     * Receives the complete filter set after each user drag; while null, drags only update the
     * labels.
     */
    private var onFilterChanged: ((ImageFilterData) -> Unit)? = null

    /**
     * Reads all eight sliders, not just the one that moved, then passes the result through
     * checkValue before returning it.
     */
    private fun collectFilterData() = ImageFilterData(
        fuzzy = binding.seekbarFuzzy.sbFilter.currentProgressInt,
        brightness = binding.seekbarBrightness.sbFilter.currentProgressInt,
        saturation = binding.seekbarSaturation.sbFilter.currentProgressInt,
        contrast = binding.seekbarContrast.sbFilter.currentProgressInt,
        hue = binding.seekbarHue.sbFilter.currentProgressInt,
        gray = binding.seekbarGray.sbFilter.currentProgressInt,
        invert = binding.seekbarInvertColor.sbFilter.currentProgressInt,
        sepia = binding.seekbarSepia.sbFilter.currentProgressInt
    ).checkValue()

    private fun initFilter(
        sbAndTv: Triple<TextView, TextView, DragProgressBar>,
        filterName: String,
        min: Int,
        max: Int,
        defaultValue: Int?,
        showPgAnchor: Boolean,
        unit: String?
    ) {
        // A null default shows and sets 0; for example, hue with no data shows "0%", and
        // brightness 25 shows "25".
        val defaultV = defaultValue ?: 0
        val tvName = sbAndTv.first
        val tvValue = sbAndTv.second
        val progressBar = sbAndTv.third
        tvName.text = filterName
        tvValue.text = "${unit?.let { "$defaultV$it" } ?: defaultV.toString()}"
        progressBar.setMaxAndMin(min, max, defaultValue ?: 0, showPgAnchor, showPgAnchor)

        sbAndTv.third.setOnDragShowNumBarChangeListener(object : DragProgressBar.OnDragShowNumBarChangeListener {
            override fun onProgressChanged(progress: Float, fromUser: Boolean) {
                // The float progress is cut by toInt, so 12.9 is shown as "12".
                val current = "${progress.toInt()}"
                tvValue.text = unit?.let { "$current$it" } ?: current
                // Changes not made by the user only refresh the label and are not reported.
                if (fromUser) {
                    onFilterChanged?.invoke(collectFilterData())
                }
            }

            override fun onProgressThumbPositionChange(progress: Float, centerX: Float) {
            }
        })

    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentAdjustParameterBinding {
        val binding = DialogFragmentAdjustParameterBinding.inflate(layoutInflater)

        return binding
    }

    /**
     * The tag is always this class's simple name, so subclasses shown this way share it.
     */
    fun show(act: FragmentActivity) = show(act.supportFragmentManager, AdjustParameterDialogFragment::class.java.simpleName)

    /**
     * Replaces any earlier callback; passing null stops reporting.
     */
    fun setOnFilterChanged(filter: ((ImageFilterData) -> Unit)?) {
        onFilterChanged = filter
    }
}
