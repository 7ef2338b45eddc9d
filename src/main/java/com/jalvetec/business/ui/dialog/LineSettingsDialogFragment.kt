/*
 * Builds a three-tab dialog for editing a line element on the design canvas: stroke transparency,
 * width and dash; start and end arrow shapes; and fill color. Switching tabs through showTabLayout
 * clears the shared frame and inflates only the chosen tab's content into it. Starting values come
 * from the "line_style_property" and "line_style_data" arguments, or, for fill color, from the
 * canvas's focused render. Edits are not returned to a caller; each change is pushed at once into
 * an event on the shared DesignCanvasViewModel. The fill tab hosts a child
 * CanvasRecentColorFragment, which is told to record its recent color when the dialog is
 * dismissed.
 */
package com.jalvetec.business.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.data.LineStyleData
import com.jalvetec.business.canvas.render.data.Property
import com.jalvetec.business.canvas.render.element.LineRender
import com.jalvetec.business.listener.impl.SaveStateOnSeekBarChangeListenerImpl
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.activity.DesignCanvasActivity
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.adapter.LineStartEndTypeAdapter
import com.jalvetec.business.ui.fragment.CanvasRecentColorFragment
import com.jalvetec.business.ui.fragment.RecentColorFragment
import java.io.Serializable
import kotlin.math.roundToInt
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LineSettingsDialogFragment : BaseSettingsDialogFragment {
    /**
     * The tab to open, 1-based to match the TYPE_ constants, handed to the base class through
     * setType(); it defaults to 1, the style tab.
     */
    var type = 1
    private lateinit var mFrameLayout: FrameLayout
    private var mRecentColorFragment: CanvasRecentColorFragment? = null
    /**
     * Koin's sharedViewModel resolves the view model scoped to the host activity, so these events
     * reach the same instance the canvas observes.
     */
    private val canvasVm by sharedViewModel<DesignCanvasViewModel>()


    companion object {
        //线属性设置Dialog
        const val LINE_SETTINGS_DIALOG_FRAGMENT = "LineSettingsDialogFragment"
        // Tab ids are 1-based, while showTabLayout receives 0-based positions, which is why it
        // compares against each constant minus one.
        const val TYPE_LINE_STYLE=1
        const val TYPE_LINE_START_END=2
        const val TYPE_LINE_FILL_COLOR=3
    }


    /**
     * With no argument the dialog opens on the style tab; Android needs a no-argument constructor
     * to re-create a fragment.
     */
    constructor()

    constructor(type: Int) {
        this.type = type
    }


    override fun initView() {
        // The frame is fetched before super.initView() so that any tab the base class shows during
        // its own setup finds the lateinit field already set; reading it unset would throw.
        mFrameLayout = getFrameLayout()
        super.initView()

    }

    private fun setStyleClick(view: View) {
        val lineStyleProperty = arguments?.getParcelable<Property>("line_style_property")
        val lineStyleData = arguments?.getParcelable<LineStyleData>("line_style_data")
        // The bar with id seekbar_font_size carries transparency, and the bar with id
        // seekbar_transparency carries stroke width; each pairs with the text view set beside it.
        val strokeWidthCurSeekBar = view.findViewById<SeekBar>(R.id.seekbar_font_size)
        val strokeWidthSeekBar = view.findViewById<SeekBar>(R.id.seekbar_transparency)
        val strokeWidthCurText = view.findViewById<TextView>(R.id.tv_font_num)
        val strokeWidthText = view.findViewById<TextView>(R.id.tv_transparency_num)
        val solidLine = view.findViewById<ImageView>(R.id.iv_solid_line)
        val dottedLine = view.findViewById<ImageView>(R.id.iv_dotted_line)
        val pointLine = view.findViewById<ImageView>(R.id.iv_point_line)
        lineStyleData?.let {
            // Transparency is shown as a percentage of opacity removed: alpha 0.75 gives (1 -
            // 0.75) * 100 = 25, and a missing property counts as alpha 1, giving 0.
            val strokeWidthCur = ((1.0f - (lineStyleProperty?.alpha ?: 1.0F)) * 100).roundToInt()
            val strokeWidth = it.strokeWidth
            strokeWidthCurSeekBar.progress = strokeWidthCur
            // Width is truncated, not rounded, for the bar and label, so 2.7 shows as 2.
            strokeWidthSeekBar.progress = strokeWidth.toInt()
            strokeWidthCurText.text = strokeWidthCur.toString()
            strokeWidthText.text = strokeWidth.toInt().toString()
            // Dash codes are 0 solid, 1 point and 2 dotted; any other code leaves the three icons
            // as the layout set them.
            when (it.strokeDash) {
                0 -> {
                    solidLine.isSelected = true
                    dottedLine.isSelected = false
                    pointLine.isSelected = false
                }
                1 -> {
                    pointLine.isSelected = true
                    solidLine.isSelected = false
                    dottedLine.isSelected = false
                }
                2 -> {
                    dottedLine.isSelected = true
                    solidLine.isSelected = false
                    pointLine.isSelected = false
                }
            }
        }
        // Listeners are attached only after the starting progress is set, so filling in the
        // initial values does not fire change events back into the view model.
        strokeWidthCurSeekBar.setOnSeekBarChangeListener(object : SaveStateOnSeekBarChangeListenerImpl(canvasVm) {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // This reverses the conversion above: progress 25 sends 1 - 25 / 100 = 0.75 as the
                // new alpha.
                canvasVm.changeRenderTransparencyEvent.value = 1 - progress / 100f
                strokeWidthCurText.text = progress.toString()
            }

        })
        strokeWidthSeekBar.setOnSeekBarChangeListener(object : SaveStateOnSeekBarChangeListenerImpl(canvasVm) {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                canvasVm.lineStrokeWidthEvent.value = progress
                strokeWidthText.text = progress.toString()
            }

        })
        // The three click handlers keep exactly one icon selected and send the same dash codes
        // used when reading the initial state.
        solidLine.setOnClickListener {
            solidLine.isSelected = true
            dottedLine.isSelected = false
            pointLine.isSelected = false
            canvasVm.lineStyleEvent.value = 0
        }
        pointLine.setOnClickListener {
            pointLine.isSelected = true
            solidLine.isSelected = false
            dottedLine.isSelected = false
            canvasVm.lineStyleEvent.value = 1
        }
        dottedLine.setOnClickListener {
            dottedLine.isSelected = true
            solidLine.isSelected = false
            pointLine.isSelected = false
            canvasVm.lineStyleEvent.value = 2
        }

    }


    private fun initStartEndData(view: View) {

        // Clearing first matters because this runs each time the tab is shown; without it, the
        // eight entries would be appended again and the lists would grow.
        mLineStartBeans.clear()
        mLineEndBeans.clear()
        // The lists are filled before the adapters are built, since each adapter is constructed
        // over these same lists.
        initStartBean()
        initEndBean()
        initStartRv(view)
        initEndRv(view)

    }

    override fun showTabLayout(position: Int) {
        super.showTabLayout(position)
        when (position) {
            TYPE_LINE_STYLE-1 -> {
                showTabStyleLayout()
            }
            TYPE_LINE_START_END-1 -> {
                showTabAnchorLayout()
            }
            TYPE_LINE_FILL_COLOR-1 -> {
                showFillColorLayout()
            }
        }
    }

    /**
     * 显示线样式对应的layout
     */
    private fun showTabStyleLayout() {
        // The view is inflated with attachToRoot false and then added by hand after the old tab's
        // views are removed, so the frame holds one tab's content at a time.
        val lineStyleView = LayoutInflater.from(context).inflate(R.layout.layout_line_style, mFrameLayout, false)
        mFrameLayout.removeAllViews()
        mFrameLayout.addView(lineStyleView)
        //初始化数据
        initStyleData()
        //点击事件
        setStyleClick(lineStyleView)
    }

    /**
     * 显示起止端点对应的layout
     */
    private fun showTabAnchorLayout() {
        val lineStartEndView = LayoutInflater.from(context).inflate(R.layout.layout_line_start_end, mFrameLayout, false)
        mFrameLayout.removeAllViews()
        mFrameLayout.addView(lineStartEndView)
        initStartEndData(lineStartEndView)

    }

    private fun showFillColorLayout() {
        mFrameLayout.removeAllViews()
        // Both colors stay 0 unless the host is a DesignCanvasActivity whose focused render is a
        // LineRender.
        var defaultColor = 0
        var fillColor = 0
        if (activity is DesignCanvasActivity) {
            val focusedRender = (activity as DesignCanvasActivity).canvasSurface.canvasProxy.focusedRender
            if (focusedRender is LineRender) {
                defaultColor = focusedRender.privData.lineStyle.defaultColor
                // Color.parseColor throws IllegalArgumentException when the fill string is not in
                // a format it accepts, such as "#RRGGBB".
                fillColor = Color.parseColor(focusedRender.privData.lineStyle.fill)
            }
        }
        val recentColorFragment = CanvasRecentColorFragment()
        recentColorFragment.arguments = RecentColorFragment.newLineStateBundle(
                UiColor(fillColor), defaultColor)
        val beginTransaction = childFragmentManager.beginTransaction()
        // The color picker replaces whatever sits in the frame container; commitAllowingStateLoss
        // lets the commit go ahead even after state was saved, at the risk of the change not being
        // restored.
        beginTransaction.replace(getFrameLayoutId(), recentColorFragment).commitAllowingStateLoss()
        // This reference stays null until the fill tab is first shown, and onDismiss uses it.
        mRecentColorFragment = recentColorFragment
    }


    override fun setType(): Int {
        return type
    }

    override fun getTabTitleList(): Array<String> {
        return arrayOf(getString(R.string.line_style), getString(R.string.line_start_end_point), getString(R.string.line_fill_color))
    }

    /**
     * Holds the drawable ids for an item's unselected and selected icons.
     */
    data class LineStartEndTypeBean(var LineStartEndUnSelect: Int, var LineStartEndSelected: Int) : Serializable

    /**
     * The order of entries in these lists is the index sent as the start or end style, so
     * reordering them changes which arrow a click picks.
     */
    private var mLineStartBeans = ArrayList<LineStartEndTypeBean>()
    private var mLineEndBeans = ArrayList<LineStartEndTypeBean>()


    private fun initStartRv(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_line_start_type)
        val adapter = LineStartEndTypeAdapter(mLineStartBeans)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // The clicked position goes straight into lineStartStyleEvent as the arrow code.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectItem(position)
            canvasVm.lineStartStyleEvent.value = position
        }

        val lineStyle = arguments?.getParcelable<LineStyleData>("line_style_data")
        if (lineStyle != null) {
            // A missing start style counts as arrow 0, the first entry.
            val convertSelectedPosition = convertSelectedPosition(lineStyle.startStyle?.arrow ?: 0)
            if (convertSelectedPosition > -1) {
                adapter.setSelectItem(convertSelectedPosition)
            }
        }


    }

    private fun initEndRv(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_line_end_type)
        val adapter = LineStartEndTypeAdapter(mLineEndBeans)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectItem(position)
            // As on the start side, the clicked position is used directly as the end arrow code.
            canvasVm.lineEndStyleEvent.value = position
        }
        val lineStyle = arguments?.getParcelable<LineStyleData>("line_style_data")
        if (lineStyle != null) {
            val convertSelectedPosition = convertSelectedPosition(lineStyle.endStyle?.arrow ?: 0)
            if (convertSelectedPosition > -1) {
                adapter.setSelectItem(convertSelectedPosition)
            }
        }

    }

    private fun initStartBean() {
        // Eight entries, from index 0, no arrow, through index 7, hollow square, matching the
        // arrow codes 0 to 7.
        mLineStartBeans.add(LineStartEndTypeBean(R.mipmap.ic_line_start_no_arrow_unselect, R.mipmap.ic_line_start_no_arrow_selected))
        mLineStartBeans.add(LineStartEndTypeBean(R.mipmap.ic_line_start_common_arrow_unselect, R.mipmap.ic_line_start_common_arrow_selected))
        mLineStartBeans.add(LineStartEndTypeBean(R.mipmap.ic_line_start_solid_triangle_unselect, R.mipmap.ic_line_start_solid_triangle_selected))
        mLineStartBeans.add(LineStartEndTypeBean(R.mipmap.ic_line_start_hollow_triangle_unselect, R.mipmap.ic_line_start_hollow_triangle_selected))
        mLineStartBeans.add(LineStartEndTypeBean(R.mipmap.ic_line_start_solid_circle_unselect, R.mipmap.ic_line_start_solid_circle_selected))
        mLineStartBeans.add(LineStartEndTypeBean(R.mipmap.ic_line_start_hollow_circle_unselect, R.mipmap.ic_line_start_hollow_circle_selected))
        mLineStartBeans.add(LineStartEndTypeBean(R.mipmap.ic_line_start_solid_square_unselect, R.mipmap.ic_line_start_solid_square_selected))
        mLineStartBeans.add(LineStartEndTypeBean(R.mipmap.ic_line_start_hollow_square_unselect, R.mipmap.ic_line_start_hollow_square_selected))
    }

    private fun initEndBean() {
        // Same eight shapes in the same order as the start list, using the end-side icons.
        mLineEndBeans.add(LineStartEndTypeBean(R.mipmap.ic_line_end_no_arrow_unselect, R.mipmap.ic_line_end_no_arrow_selected))
        mLineEndBeans.add(LineStartEndTypeBean(R.mipmap.ic_line_end_common_arrow_unselect, R.mipmap.ic_line_end_common_arrow_selected))
        mLineEndBeans.add(LineStartEndTypeBean(R.mipmap.ic_line_end_solid_triangle_unselect, R.mipmap.ic_line_end_solid_triangle_selected))
        mLineEndBeans.add(LineStartEndTypeBean(R.mipmap.ic_line_end_hollow_triangle_unselect, R.mipmap.ic_line_end_hollow_triangle_selected))
        mLineEndBeans.add(LineStartEndTypeBean(R.mipmap.ic_line_end_solid_circle_unselect, R.mipmap.ic_line_end_solid_circle_selected))
        mLineEndBeans.add(LineStartEndTypeBean(R.mipmap.ic_line_end_hollow_circle_unselect, R.mipmap.ic_line_end_hollow_circle_selected))
        mLineEndBeans.add(LineStartEndTypeBean(R.mipmap.ic_line_end_solid_square_unselect, R.mipmap.ic_line_end_solid_square_selected))
        mLineEndBeans.add(LineStartEndTypeBean(R.mipmap.ic_line_end_hollow_square_unselect, R.mipmap.ic_line_end_hollow_square_selected))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The safe call skips this when the fill tab was never opened during this dialog.
        mRecentColorFragment?.setRecentColor()
    }


    /**
     * 将起始端点的类型转换成对应的type类型，和item中的position一一对应
     */
    private fun convertSelectedPosition(style: Int): Int {
        // Codes 0 to 7 map to the same item position; any other code gives -1, which callers skip,
        // so no item is highlighted. For example, 9 maps to -1.
        var draw = -1
        when (style) {
            0 -> {
                draw = 0
            }
            1 -> {
                draw = 1
            }
            2 -> {
                draw = 2
            }
            3 -> {
                draw = 3
            }
            4 -> {
                draw = 4
            }
            5 -> {
                draw = 5
            }
            6 -> {
                draw = 6
            }
            7 -> {
                draw = 7
            }
        }
        return draw
    }

    private fun initStyleData() {

    }


}
