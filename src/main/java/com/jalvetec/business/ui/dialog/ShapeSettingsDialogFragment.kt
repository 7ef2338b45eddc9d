/*
 * Shows a three-tab settings dialog for a shape: border style, fill color and border color. The
 * caller passes the starting line style, stroke progress and colors through the setters before
 * initView runs. initView builds both color fragments from those colors, and the style tab reads
 * the style and progress each time its view is attached. Switching tabs swaps the content of one
 * frame: the style view is added or removed directly, and the color fragments go through child
 * fragment transactions. Each removed color fragment first calls setRecentColor. User edits are
 * not returned to the caller; they are posted as events on the shared DesignCanvasViewModel.
 */
package com.jalvetec.business.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.view.children

import com.jalvetec.business.R
import com.jalvetec.business.listener.impl.SaveStateOnSeekBarChangeListenerImpl
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.fragment.CanvasRecentColorFragment
import com.jalvetec.business.ui.fragment.RecentColorFragment

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ShapeSettingsDialogFragment(var type: Int) : BaseSettingsDialogFragment() {

    companion object {
        const val SHAPE_SETTINGS_DIALOG_FRAGMENT = "ShapeSettingsDialogFragment"
        const val TYPE_SHAPE_BOX_STYLE = 1
        const val TYPE_SHAPE_FILL_COLOR = 2
        const val TYPE_SHAPE_BOX_COLOR = 3
    }

    private val canvasVm: DesignCanvasViewModel by sharedViewModel()

    /**
     * Null leaves all three line buttons unselected when the style view is set up.
     */
    private var mLineStyle: LineStyle? = null
    /**
     * Seeds the seek bar and its number label each time the style view is attached; dragging the
     * bar does not write back here.
     */
    private var mLineStrokeProgress = 0

    private var mFillColor = UiColor()

    private var mBorderColor = UiColor()

    fun setLineStyle(style: LineStyle?) {
        this.mLineStyle = style
    }

    fun setLineStrokeProgress(progress: Int) {
        this.mLineStrokeProgress = progress
    }

    fun setFillColor(fillColor: UiColor) {
        this.mFillColor = fillColor
    }

    fun setBorderColor(borderColor: UiColor) {
        this.mBorderColor = borderColor
    }

    override fun getTabTitleList(): Array<String> {
        return arrayOf(
            getString(R.string.shape_box_style),
            getString(R.string.shape_fill_color),
            getString(R.string.shape_box_color)
        )
    }

    /**
     * Hands the constructor's type to the base class unchanged.
     */
    override fun setType(): Int {
        return type
    }

    private lateinit var mFrameLayout: FrameLayout

    override fun initView() {
        mFrameLayout = getFrameLayout()

        // The colors are copied into argument bundles here, so setFillColor and setBorderColor
        // only take effect if called before initView. Both lateinit fragments are assigned before
        // super.initView, so they exist before the base setup runs.
        mFillColorFragment = CanvasRecentColorFragment().apply {
            arguments = RecentColorFragment.newShapeFillStateBundle(mFillColor)
        }
        mBorderColorFragment = CanvasRecentColorFragment().apply {
            arguments = RecentColorFragment.newShapeBoxStateBundle(mBorderColor)
        }
        super.initView()
    }

    override fun showTabLayout(position: Int) {
        super.showTabLayout(position)
        // Positions follow the order of getTabTitleList; any other position gets only the base
        // handling.
        when (position) {
            0 -> showBorderStyleLayout()
            1 -> showFillColorLayout()
            2 -> showBorderColorLayout()
        }
    }

    private lateinit var mFillColorFragment: CanvasRecentColorFragment

    private lateinit var mBorderColorFragment: CanvasRecentColorFragment

    /**
     * Inflated once on the first visit to the style tab and reused on every later visit.
     */
    private var mBorderStyleView: View?= null

    fun showBorderStyleLayout() {
        val view = mBorderStyleView ?: LayoutInflater.from(context).inflate(R.layout.layout_shape_box_style, mFrameLayout, false).also {
            mBorderStyleView = it
        }
        // Returns early if the view is already shown. A second addView of an attached view would
        // throw, and the listeners would be bound again.
        if (mFrameLayout.children.contains(view)) {
            return
        }
        // Any showing color fragment saves its recent color and is removed in a single
        // transaction. commitAllowingStateLoss lets this run even after the instance state has
        // been saved.
        childFragmentManager.beginTransaction().also { transaction ->
            if (mBorderColorFragment.isAdded) {
                mBorderColorFragment.setRecentColor()
                transaction.remove(mBorderColorFragment)
            }
            if (mFillColorFragment.isAdded) {
                mFillColorFragment.setRecentColor()
                transaction.remove(mFillColorFragment)
            }
            transaction.commitAllowingStateLoss()
        }

        // The same view is added again on each visit, so setBoxStyleClick resets the bar and the
        // selection from the stored fields.
        mFrameLayout.addView(view)

        initBoxStyleData()

        setBoxStyleClick(view)
    }

    private fun initBoxStyleData() {

    }

    /**
     * Color fragments that are still attached save their recent color before the view goes away.
     * This relies on initView having set the lateinit fields.
     */
    override fun onDestroyView() {
        if(mBorderColorFragment.isAdded){
            mBorderColorFragment.setRecentColor()
        }
        if(mFillColorFragment.isAdded){
            mFillColorFragment.setRecentColor()
        }
        super.onDestroyView()
    }

    /**
     * Removes the style view and the border fragment (saving its color), then adds the fill
     * fragment only if it is not already added. Repeated taps therefore never add it twice.
     */
    fun showFillColorLayout() {
        mFrameLayout.removeView(mBorderStyleView)
        childFragmentManager.beginTransaction().also { transaction ->
            if (mBorderColorFragment.isAdded) {
                mBorderColorFragment.setRecentColor()
                transaction.remove(mBorderColorFragment)
            }
            if (!mFillColorFragment.isAdded) {
                transaction.add(getFrameLayoutId(), mFillColorFragment)
            }
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Mirrors showFillColorLayout with the two fragments swapped.
     */
    fun showBorderColorLayout() {
        mFrameLayout.removeView(mBorderStyleView)
        childFragmentManager.beginTransaction().also { transaction ->
            if (mFillColorFragment.isAdded) {
                mFillColorFragment.setRecentColor()
                transaction.remove(mFillColorFragment)
            }
            if (!mBorderColorFragment.isAdded) {
                transaction.add(getFrameLayoutId(), mBorderColorFragment)
            }
            transaction.commitAllowingStateLoss()
        }
    }


    private fun setBoxStyleClick(view: View) {
        val seekBar = view.findViewById<SeekBar>(R.id.seekbar_thickness)
        val width = view.findViewById<TextView>(R.id.tv_thickness_num)
        val solidLine = view.findViewById<ImageView>(R.id.iv_solid_line)
        val dotLine = view.findViewById<ImageView>(R.id.iv_dotted_line)
        val pointLine = view.findViewById<ImageView>(R.id.iv_point_line)

        // On the first visit no listener is attached yet, so seeding the progress posts no width
        // event.
        seekBar.apply {
            progress = mLineStrokeProgress
            width.text = mLineStrokeProgress.toString()
        }

        // Each change updates the label and posts the new width; for example, dragging to 5 shows
        // "5" and sets shapeChangeBorderWidthEvent to 5.
        seekBar.setOnSeekBarChangeListener(object : SaveStateOnSeekBarChangeListenerImpl(canvasVm) {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                width.text = progress.toString()
                canvasVm.shapeChangeBorderWidthEvent.value = progress
            }
        })

        // The three buttons act as a radio group: a click selects one, clears the other two and
        // posts its LineStyle.
        solidLine.setOnClickListener {
            solidLine.isSelected = true
            dotLine.isSelected = false
            pointLine.isSelected = false
            canvasVm.shapeLineStyleEvent.value = LineStyle.SOLID_LINE
        }
        dotLine.setOnClickListener {
            solidLine.isSelected = false
            dotLine.isSelected = true
            pointLine.isSelected = false
            canvasVm.shapeLineStyleEvent.value = LineStyle.DASH_LINE
        }
        pointLine.setOnClickListener {
            solidLine.isSelected = false
            dotLine.isSelected = false
            pointLine.isSelected = true
            canvasVm.shapeLineStyleEvent.value = LineStyle.DOT_LINE
        }
        // Restores the stored selection through performClick, which also posts that style to the
        // view model again.
        mLineStyle?.let {
            when (it) {
                LineStyle.SOLID_LINE -> {
                    solidLine.performClick()
                }
                LineStyle.DASH_LINE -> {
                    dotLine.performClick()
                }
                LineStyle.DOT_LINE -> {
                    pointLine.performClick()
                }
            }
        }
    }

    enum class LineStyle {
        SOLID_LINE, DASH_LINE, DOT_LINE
    }
}
