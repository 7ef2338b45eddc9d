/*
 * Fragment that lets the user pick a pure colour, a gradient or an image fill, with a row of
 * recently used colours above three switchable suggestion panels. Its selector state comes from
 * the fragment arguments and drives which tabs exist, which panel opens first and what the default
 * colour is. Each panel view is inflated once, cached in a field and swapped into a shared
 * LinearLayout. Every selection goes through notifyColorChanged, which records gradients, calls
 * the host callback and forwards the colour to the SelectColorHelper built by a subclass.
 * Suggestion lists arrive from the view model as LiveData and are observed with the view
 * lifecycle.
 */
package com.jalvetec.business.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.jalvetec.business.R
import com.jalvetec.business.databinding.FragmentRecentColorBinding
import com.jalvetec.business.model.GradientColor
import com.jalvetec.business.model.ImageColorInfo
import com.jalvetec.business.model.MaterialColorBean
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.adapter.RecentColorAdapter
import com.jalvetec.business.ui.adapter.SuggestColorAdapter
import com.jalvetec.business.ui.common.BundleUtil
import com.jalvetec.business.ui.common.SelectColorHelper
import com.jalvetec.business.ui.common.UiColorSelectorState
import com.jalvetec.business.ui.common.UploadFileViewModel
import com.jalvetec.business.ui.view.ColorListBar
import com.jalvetec.business.ui.view.DragProgressBar
import com.jalvetec.business.ui.viewmodel.RecentColorViewModel
import com.jalvetec.laihuacommon.base.BaseVmFragment
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.requestPermissionX
import com.jalvetec.laihuapublic.utils.MediaUtils

/**
 * Subclasses only supply the SelectColorHelper; everything else (tabs, panels, recent row) is
 * handled here.
 */
abstract class RecentColorFragment : BaseVmFragment<FragmentRecentColorBinding, RecentColorViewModel>() {

    /**
     * Its first slot is always a null placeholder standing for the state's default colour, so a
     * recent colour at list index n sits at adapter position n + 1.
     */
    private lateinit var mRecentColorAdapter: RecentColorAdapter

    /**
     * Cached panel views; they stay null until their tab is first shown and are reused after that
     * instead of being inflated again.
     */
    private var mPureColorView: View? = null

    private var mGradientColorView: View? = null

    private var mImageColorView: View? = null

    /**
     * Read from the fragment arguments in initView; it must be set before any other init step
     * because the helper and the panels read it.
     */
    internal lateinit var mUiColorState: UiColorSelectorState

    var onSelectColorActionCallback: OnSelectColorActionCallback? = null

    /**
     * Fallback gradient of two fixed ARGB colours stretched from position 0 to 1. It is used when
     * the gradient panel opens with no gradient to show.
     */
    private val defaultGradientColor = GradientColor.gradientColorOf(2).apply {
        this.colorList[0] = 0xff02adb3.toInt()
        this.colorList[1] = 0xff4252d4.toInt()
        this.positionList[0] = 0f
        this.positionList[1] = 1f
    }

    /**
     * Last gradient the user saw or picked. notifyColorChanged updates it, and switchGradientView
     * falls back to it when called without an argument, for example from a tab click.
     */
    internal var mLastGradientColor = UiColor(gradientColor = defaultGradientColor)

    private lateinit var mLinearLayout: LinearLayout

    /**
     * Host listener set through setOnColorChanged; it is called for every colour change, including
     * the transparent entry and slider drags.
     */
    private var mOnColorChanged: ((UiColor) -> Unit)? = null

    private lateinit var mSelectColorHelper: SelectColorHelper

    override fun initView() {
        // If the arguments carry no state the callback never runs and the lateinit stays unset,
        // which the check below handles by using an empty state.
        BundleUtil.getColorSelectorStateFromArgument(arguments) { state: UiColorSelectorState ->
            mUiColorState = state
        }
        if(!this::mUiColorState.isInitialized){
            mUiColorState = UiColorSelectorState.emptyState()
        }
        // Must be assigned before initSuggestLayout, because the switch methods add panels to this
        // layout.
        mLinearLayout = binding.llSuggestColor
        initSelectColorHelper()
        initRecentColor()
        // The recent row is filled before the suggestion layout opens a tab, so the highlighted
        // recent item reflects the incoming recent colour.
        updateRecentColorList()
        initSuggestLayout()
        setOnClick()
    }

    private fun initSelectColorHelper() {
        mSelectColorHelper = newSelectColorHelper(mUiColorState)
    }

    /**
     * Called exactly once, from initView, with the state that was just resolved; the returned
     * helper supplies the recent list and receives every colour change.
     */
    protected abstract fun newSelectColorHelper(uiColorState: UiColorSelectorState):SelectColorHelper

    fun setOnColorChanged(onColorChanged:((UiColor)->Unit)){
        mOnColorChanged = onColorChanged
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached panel views outlive the binding. Detaching them here leaves them without a
        // parent, so addView on a recreated layout does not throw.
        mLinearLayout.removeAllViews()
    }

    /**
     * Returns null when the RecyclerView is missing or its adapter is not a SuggestColorAdapter
     * yet. Adapters are only set once the view model data loads.
     */
    private fun getSuggestColorAdapter(suggestView: View, @IdRes rvRes: Int): SuggestColorAdapter? {
        val recyclerView = suggestView.findViewById<RecyclerView>(rvRes)
        return recyclerView?.adapter as? SuggestColorAdapter
    }

    /**
     * Clears the highlight in the recent row and in every panel that has been inflated; panels
     * that were never built are skipped.
     */
    fun clearAllColorHighLight() {
        mRecentColorAdapter.setSelectItem(-1)
        mPureColorView?.let {
            val lastAdapter = getSuggestColorAdapter(it, R.id.rv_suggest_pure_color)
            lastAdapter?.setSelectItem(-1)
        }
        mGradientColorView?.let {
            val lastAdapter = getSuggestColorAdapter(it, R.id.rv_suggest_gradient_color)
            lastAdapter?.setSelectItem(-1)
        }
        mImageColorView?.let {
            // The image panel is inflated from the pure colour layout, so its list has the same
            // id.
            val lastAdapter = getSuggestColorAdapter(it, R.id.rv_suggest_pure_color)
            lastAdapter?.setSelectItem(-1)
        }
    }


    private fun initRecentColor() {
        // Fits seven items with eight 8dp gaps across the screen. For example, a 1080px screen at
        // density 3 gives (1080 - 8 * 24) / 7 = 126px per item.
        val space = 8.dp2px()
        val width = (getScreenWidth() - (space * 8)) / 7
        mRecentColorAdapter = RecentColorAdapter(arrayListOf(), width)
        val gridLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rvRecentColor.layoutManager = gridLayoutManager
        binding.rvRecentColor.adapter = mRecentColorAdapter
        binding.rvRecentColor.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                //每项左侧留出间距
                outRect.left = 8.dp2px()
            }
        })
        // Highlights the default slot at first; updateRecentColorList later moves the highlight
        // once the list is laid out.
        mRecentColorAdapter.setSelectItem(0)
        mRecentColorAdapter.setOnItemClickListener(recentItemClickListener)
    }

    /**
     * Position 0 maps to the state's default colour, because getItem returns the null placeholder
     * there. Any other position makes the item the new recent colour. The colour is then notified
     * and the matching panel is shown.
     */
    private val recentItemClickListener = OnItemClickListener { _, _, i ->
        clearAllColorHighLight()
        mRecentColorAdapter.setSelectItem(i)

        var uiColor: UiColor? = if (i == 0) mUiColorState.defaultColor else null

        val item = mRecentColorAdapter.getItem(i)
        if (item != null) {
            mUiColorState.recentColor = item
            uiColor = item
        }
        uiColor?.let {
            notifyColorChanged(it)  //通知最近使用改变
            // Empty colours are still notified but do not switch panels.
            if (!it.isEmpty()){
                if (it.pureColor != null) {
                    if (binding.viewPureColor.visibility != View.VISIBLE) {
                        switchPureView() //显示纯色
                    }
                }
                var gradient = it.gradientColor
                if (gradient != null) {
                    if(binding.viewGradientColor.visibility!= View.VISIBLE){
                        switchGradientView(gradient)    //渐变色切换
                    } else {
                        updateGradientView(gradient) //渐变色通知更新
                    }
                }
                if (it.imageUrl != null) {
                    // switchImageColorView returns early when images are unsupported, so this is
                    // harmless for selectors without an image tab.
                    switchImageColorView()
                }
            }
        }
    }

    private fun initSuggestLayout() {
        // Tab titles start hidden in the layout and only appear for the kinds this selector
        // supports.
        if (mUiColorState.supportPureColor) {
            binding.tvPureColor.visibility = View.VISIBLE
        }
        if (mUiColorState.supportGradientColor) {
            binding.tvGradientColor.visibility = View.VISIBLE
        }
        if (mUiColorState.supportImage) {
            binding.tvImage.visibility = View.VISIBLE
        }

        // 线条和形状边框只显示推荐色标题
        when(mUiColorState.selectorType){
            // Types 2 and 5 are the line and shape box selectors, going by the companion builders.
            // Those support only pure colour, so the tab row is swapped for a single suggestion
            // title.
            2, 5 ->{
                binding.groupColorTitle.visibility = View.GONE
                binding.tvSuggestTitle.visibility = View.VISIBLE
            }
        }

        // Values 1 and 2 are the two gradient tabs: 1 for gradient suggestions and 2 for editing a
        // gradient stop. Value 3 is the image tab, and anything else falls back to pure colour.
        when(mUiColorState.hlColorType){
            1, 2 -> switchGradientView(mUiColorState.recentColor.gradientColor)
            3 -> switchImageColorView()  //图片
            else -> switchPureView()              //纯色
        }
    }

    private fun switchPureView() {
        highlightTitle(binding.tvPureColor, binding.viewPureColor)
        ashTitle(binding.tvGradientColor, binding.viewGradientColor)
        ashTitle(binding.tvImage, binding.viewImage)

        // The click handler for this panel is created only on first inflation, together with its
        // data observer.
        val pureColorView = mPureColorView
                ?: LayoutInflater.from(context)
                        .inflate(R.layout.layout_suggest_pure_color, mLinearLayout, false).apply {
                            val suggestColorRv = findViewById<RecyclerView>(R.id.rv_suggest_pure_color)
                            getSuggestColorList(suggestColorRv)
                            mPureColorView = this
                        }
        // Removing first matters: the cached view may still be a child here, and adding a view
        // that already has a parent throws.
        mLinearLayout.removeAllViews()
        mLinearLayout.addView(pureColorView)
    }

    /**
     * Does nothing if the gradient panel has never been inflated.
     */
    private fun updateGradientView(gradientColor: GradientColor){
        mGradientColorView?.let {
            val progressBarDirect = it.findViewById<DragProgressBar>(R.id.progress_direct)
            val colorListBar = it.findViewById<ColorListBar>(R.id.color_list_bar)
            initGradientColorView(gradientColor, colorListBar, progressBarDirect)
        }
    }

    private fun switchGradientView(gradientColor: GradientColor? = null) {
        // Also guards tab clicks and recent-item clicks for selectors without gradient support.
        if(!mUiColorState.supportGradientColor){
            return
        }
        // Only used while the panel is first inflated below; a cached panel keeps showing whatever
        // it last displayed.
        val color = gradientColor ?: mLastGradientColor.gradientColor
        ashTitle(binding.tvPureColor, binding.viewPureColor)
        highlightTitle(binding.tvGradientColor, binding.viewGradientColor)
        ashTitle(binding.tvImage, binding.viewImage)

        val gradientColorView = mGradientColorView
                ?: LayoutInflater.from(context)
                        .inflate(R.layout.layout_suggest_gradient_color, mLinearLayout,
                                false).apply {
                            val gradientSuggestColorRv = this.findViewById<RecyclerView>(R.id.rv_suggest_gradient_color)
                            val gradientPureColorRv = this.findViewById<RecyclerView>(R.id.rv_suggest_gradient_pure_color)
                            val tvDirectionValue = this.findViewById<TextView>(R.id.tv_direction_value)
                            val progressBarDirect = this.findViewById<DragProgressBar>(R.id.progress_direct)
                            progressBarDirect.setOnDragShowNumBarChangeListener(object : DragProgressBar.OnDragShowNumBarChangeListener {

                                // Only drags by the user change the colour. The slider's value is
                                // written into the angle of the last gradient, and that gradient
                                // becomes the recent colour.
                                override fun onProgressChanged(progress: Float, fromUser: Boolean) {
                                    if (fromUser) {
                                        mLastGradientColor.gradientColor?.let {
                                            it.angle = progress.toInt()

                                            mUiColorState.recentColor = UiColor(gradientColor = it)
                                            notifyColorChanged(mUiColorState.recentColor)
                                        }

                                    }
                                }

                                // Centres the degree label over the thumb. For example, a 60px
                                // wide label with the thumb centre at 200 gets leftMargin 170.
                                override fun onProgressThumbPositionChange(progress: Float, centerX: Float) {
                                    //文字长度的一半
                                    val half = tvDirectionValue.width / 2
                                    //文字的位置就是thumb的水平位置减去一半
                                    val marginLeft = (centerX - half).toInt()

                                    tvDirectionValue.text = "${progress.toInt()}°"
                                    (tvDirectionValue.layoutParams as FrameLayout.LayoutParams).leftMargin = marginLeft
                                    tvDirectionValue.requestLayout()
                                }

                            })
                            // Starts the slider at 180, which initGradientColorView's mapping of
                            // progress = angle + 180 treats as angle 0. If the animated setter
                            // throws, the plain property is used instead.
                            try {
                                progressBarDirect.setProgress(180, false)
                            }catch (e:Throwable){
                                e.printStackTrace()
                                progressBarDirect.progress = 180
                            }
                            val colorListBar =
                                    this.findViewById<ColorListBar>(R.id.color_list_bar)
                            colorListBar.onItemClickListener = object : ColorListBar.OnItemClickListener {
                                override fun onItemClick(item: View, position: Int, color: Int) {
                                    // A selected stop switches the lower list to pure colours, so
                                    // that stop can be recoloured (tab 2), and remembers which
                                    // stop it is. Deselecting returns to gradient suggestions (tab
                                    // 1).
                                    if (item.isSelected) {
                                        mUiColorState.changeHighlightColorTab(2)
                                        mUiColorState.gradientIndicator = position
                                        gradientSuggestColorRv.visibility = View.INVISIBLE
                                        gradientPureColorRv.visibility = View.VISIBLE
                                    } else {
                                        mUiColorState.changeHighlightColorTab(1)
                                        gradientSuggestColorRv.visibility = View.VISIBLE
                                        gradientPureColorRv.visibility = View.INVISIBLE
                                    }
                                }

                            }
                            if (color != null) {
                                initGradientColorView(color, colorListBar, progressBarDirect)
                                mLastGradientColor = UiColor(gradientColor = color)

                                // A value of 0 or more means a stop was being edited last time, so
                                // that stop and the pure colour list are restored.
                                val gradientIndicator = mUiColorState.gradientIndicator
                                if(gradientIndicator>=0){
                                    colorListBar.selectColorIndex(gradientIndicator)
                                    gradientSuggestColorRv.visibility = View.INVISIBLE
                                    gradientPureColorRv.visibility = View.VISIBLE
                                }
                            } else {
                                initGradientColorView(defaultGradientColor, colorListBar, progressBarDirect)
                                mLastGradientColor = UiColor(gradientColor = defaultGradientColor)
                            }
                            // Wires both lists and starts observing their data; this happens once
                            // per inflated panel.
                            getGradientColorList(gradientSuggestColorRv, gradientPureColorRv, progressBarDirect,
                                    colorListBar)

                            mGradientColorView = this
                        }

        mLinearLayout.removeAllViews()
        mLinearLayout.addView(gradientColorView)
    }

    private fun switchImageColorView() {
        // Also guards the hlColorType path and recent-item clicks when this selector has no image
        // tab.
        if(!mUiColorState.supportImage){
            return
        }
        ashTitle(binding.tvPureColor, binding.viewPureColor)
        ashTitle(binding.tvGradientColor, binding.viewGradientColor)
        highlightTitle(binding.tvImage, binding.viewImage)

        val imageColorView = mImageColorView
                ?: LayoutInflater.from(context)
                        .inflate(R.layout.layout_suggest_pure_color, mLinearLayout, false).apply {
                            val suggestColorRv = findViewById<RecyclerView>(R.id.rv_suggest_pure_color)
                            getImageColorList(suggestColorRv)
                            mImageColorView = this
                        }
        mLinearLayout.removeAllViews()
        mLinearLayout.addView(imageColorView)
    }

    /**
     * Rebuilds the recent row from the helper with the null placeholder in front, then selects the
     * state's recent colour once layout has run.
     */
    private fun updateRecentColorList(){
        val recentColorList = mSelectColorHelper.getColorList()
        val list = mutableListOf<UiColor?>()
        list.add(null)
        list.addAll(recentColorList)
        mRecentColorAdapter.setList(list)
        mRecentColorAdapter.notifyDataSetChanged()
        // Posted so the layout manager's visible positions are valid after the data change.
        binding.rvRecentColor.post {
            val findIndex =
                    recentColorList.indexOf(mUiColorState.recentColor)
            // The + 1 accounts for the placeholder. For example, the third recent colour (index 2)
            // is adapter position 3. A colour not in the list falls back to highlighting the
            // default slot.
            if (findIndex >= 0) {
                mRecentColorAdapter.setSelectItem(findIndex + 1)
                val layoutManager = binding.rvRecentColor.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    //将当前选中项目移至屏幕最后一项
                    if (findIndex + 1 > layoutManager.findLastCompletelyVisibleItemPosition()) {
                        binding.rvRecentColor.scrollToPosition(findIndex + 1)
                    }
                }
            } else {
                mRecentColorAdapter.setSelectItem(0)
            }
        }
    }

    /**
     * Same rebuild as updateRecentColorList, but for a colour chosen elsewhere. It scrolls
     * smoothly in either direction when the match is fully off screen on the left or right.
     */
    fun updateRecentSelectedColorByOther(uiColor: UiColor){
        val recentColorList = mSelectColorHelper.getColorList()
        val list = mutableListOf<UiColor?>()
        list.add(null)
        list.addAll(recentColorList)
        mRecentColorAdapter.setList(list)
        mRecentColorAdapter.notifyDataSetChanged()
        binding.rvRecentColor.post {
            val findIndex =
                recentColorList.indexOf(uiColor)
            if (findIndex >= 0) {
                mRecentColorAdapter.setSelectItem(findIndex + 1)
                val layoutManager = binding.rvRecentColor.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                    if (findIndex + 1 > lastVisibleItem || findIndex + 1 < layoutManager.findFirstCompletelyVisibleItemPosition()) {
                        binding.rvRecentColor.smoothScrollToPosition(findIndex + 1)
                    }
                }
            } else {
                mRecentColorAdapter.setSelectItem(0)
            }
        }
    }

    /**
     * Wraps one suggestion RecyclerView: its adapter and grid are created only when data arrives,
     * so the list stays empty until then.
     */
    private class SuggestColorRvHelper(val rvView: RecyclerView, val listener: OnItemClickListener) {

        private lateinit var suggestColorAdapter: SuggestColorAdapter

        fun initData(suggestColorBean: ArrayList<MaterialColorBean>) {
            val space = 8.dp2px()
            // Same seven-across width as the recent row, so the suggestion grid lines up with it.
            val width = (getScreenWidth() - (space * 8)) / 7
            suggestColorAdapter = SuggestColorAdapter(suggestColorBean, width)
            suggestColorAdapter.setOnItemClickListener(listener)
            val manager = GridLayoutManager(rvView.context, 7)
            rvView.layoutManager = manager
            rvView.adapter = suggestColorAdapter
        }
    }

    /**
     * The result is set only inside the parseColor callback, so it is null if that callback has
     * not run by the time this returns. The state's current recent colour is notified either way.
     */
    private fun setColorFromBean(item: MaterialColorBean): UiColor? {
        var uiColor: UiColor? = null
        item.parseColor { pureColor, gradientColor, imageColorInfo ->
            val color = UiColor(pureColor, gradientColor, imageColorInfo)
            uiColor = color
            mUiColorState.recentColor = color
        }

        notifyColorChanged(mUiColorState.recentColor)  //通知最近使用改变
        return uiColor
    }

    private fun getSuggestColorList(suggestColorRv: RecyclerView) {
        val suggestColorRvHelper = SuggestColorRvHelper(suggestColorRv) { adapter, _, i ->
            if (adapter is SuggestColorAdapter) {
                val materialColorBean = adapter.getItem(i)
                // The first entries are action sentinels added in getPureColor; any other id is a
                // real colour.
                when (materialColorBean.id) {
                    "color_translucent" -> {
                        // Transparent is notified directly and does not become the state's recent
                        // colour.
                        notifyColorChanged(UiColor(Color.TRANSPARENT))  //通知纯色改变
                    }
                    "color_selector" -> {
                        onSelectColorActionCallback?.gotoColorSelector(mUiColorState)
                    }
                    "color_picker" -> {
                        onSelectColorActionCallback?.gotoColorPick(mUiColorState)
                    }
                    else -> {
                        setColorFromBean(materialColorBean)
                    }
                }

                // Runs for every branch, so the tapped entry is highlighted even when it only
                // opens the selector or the picker.
                clearAllColorHighLight()
                adapter.setSelectItem(i)
            }
        }
        // 背景色和AI抠图背景支持透明色
        val supportTranslation = when(mUiColorState.selectorType){
            1, 9->true
            else->false
        }
        getPureColor(suggestColorRvHelper, supportTranslation)
    }

    /**
     * Each call adds a new observer on the pure colour data; the gradient panel calls it again for
     * its own list.
     */
    private fun getPureColor(suggestColorRvHelper: SuggestColorRvHelper, supportTranslation: Boolean = false) {
        viewModel.getPureColorComponent().observe(viewLifecycleOwner, {
            if (it.isSuccess) {
                // Sentinel entries go first, so real colours start at index 2 or 3. The list is
                // only shown when data is non-null.
                val list = ArrayList<MaterialColorBean>()
                list.add(MaterialColorBean("color_selector"))
                list.add(MaterialColorBean("color_picker"))
                if (supportTranslation) {
                    list.add(MaterialColorBean("color_translucent"))
                }
                it.data?.apply {
                    list.addAll(this)
                    suggestColorRvHelper.initData(list)
                }
            }
        })
    }

    /**
     * The slider holds the angle shifted by 180. For example, a gradient angle of 0 shows as
     * progress 180 and an angle of 90 as 270.
     */
    private fun initGradientColorView(gradientColor: GradientColor, colorListBar: ColorListBar,
                                      progressBarDirect: DragProgressBar) {
        colorListBar.initData(gradientColor)
        try {
            progressBarDirect.setProgress(gradientColor.angle + 180, true)
        }catch (e:Throwable){
            e.printStackTrace()
            progressBarDirect.progress = gradientColor.angle + 180
        }
    }

    private fun getGradientColorList(gradientSuggestColorRv: RecyclerView, gradientPureColorRv: RecyclerView,
                                     progressBarDirect: DragProgressBar, colorListBar: ColorListBar) {
        // A gradient suggestion becomes the current colour, and the bar and slider are reloaded to
        // match it.
        val gradientSuggestColorRvHelper = SuggestColorRvHelper(gradientSuggestColorRv) { adapter, _, i ->
            if (adapter is SuggestColorAdapter) {
                val uiColor = setColorFromBean(adapter.getItem(i))
                uiColor?.gradientColor?.let { gradientColor: GradientColor ->
                    initGradientColorView(gradientColor, colorListBar,
                            progressBarDirect)

                }
                clearAllColorHighLight()
                adapter.setSelectItem(i)
            }
        }

        viewModel.getGradientColorComponent().observe(viewLifecycleOwner, {
            if (it.isSuccess) {
                val list = ArrayList<MaterialColorBean>()
                it.data?.apply {
                    list.addAll(this)
                    gradientSuggestColorRvHelper.initData(list)
                }
            }
        })

        // Here a pure colour does not replace the current colour; it is handed to the colour bar
        // through addColor. It does not clear other highlights either.
        val gradientPureColorRvHelper = SuggestColorRvHelper(gradientPureColorRv) { adapter, _, i ->

            if (adapter is SuggestColorAdapter) {
                val materialColorBean = adapter.getItem(i)
                when (materialColorBean.id) {
                    "color_selector" -> {
                        onSelectColorActionCallback?.gotoColorSelector(mUiColorState)
                    }
                    "color_picker" -> {
                        onSelectColorActionCallback?.gotoColorPick(mUiColorState)
                    }
                    else -> {
                        materialColorBean.parseColor { pureColor, _, _ ->
                            pureColor?.let { colorListBar.addColor(it) }
                        }
                    }
                }

                adapter.setSelectItem(i)
            }
        }
        getPureColor(gradientPureColorRvHelper)
    }

    private fun getImageColorList(imageColorRv: RecyclerView) {
        val imageColorRvHelper = SuggestColorRvHelper(imageColorRv) { adapter, _, i ->
            if (adapter is SuggestColorAdapter) {
                // Position 0 is the "local_image" entry added below, which opens the gallery
                // instead of selecting a colour.
                if (i == 0) {
                    openGallery()
                    clearAllColorHighLight()
                } else {
                    val imageColorRvItem = adapter.getItem(i)
                    setColorFromBean(imageColorRvItem)
                    clearAllColorHighLight()
                    adapter.setSelectItem(i)
                }
            }
        }
        viewModel.getFillBitmapComponent().observe(viewLifecycleOwner, {
            if (it.isSuccess) {
                val list = ArrayList<MaterialColorBean>()
                list.add(MaterialColorBean("local_image"))
                it.data?.apply {
                    list.addAll(this)
                    imageColorRvHelper.initData(list)
                }
            }
        })
    }

    private fun openGallery() {
        // The picker is launched only when the permission is granted; a denial does nothing.
        requestPermissionX({
            val intent = Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(intent, GET_PHOTO_FORM_GALLERY_REQUEST_CODE)
        }, { }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }


    /**
     * The chosen image is uploaded first. Only a successful upload with a filename becomes a
     * colour, wrapped in the same bean form that the image suggestions use.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == GET_PHOTO_FORM_GALLERY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                MediaUtils.uri2FilePath(data.data)?.let { url ->
                    UploadFileViewModel(this).uploadImage(url, true) { fileBean ->
                        fileBean?.filename?.let { filename ->
                            //上传成功后得到的url存入MaterialColorBean
                            val imageColorInfo = Gson().toJson(ImageColorInfo(filename, fileBean.thumbnailName
                                    ?: "", ""))
                            setColorFromBean(MaterialColorBean("local_image", null, 5, 0, 0L, imageColorInfo,
                                    fileBean.thumbnailName ?: ""))
                        }
                    }
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Order: the gradient is remembered first so switchGradientView can reuse it, then the host
     * listener is called, then the helper is told.
     */
    private fun notifyColorChanged(color: UiColor) {
        if (color.isGradientColor()) {
            mLastGradientColor = color //记录渐变色
        }
        mOnColorChanged?.invoke(color)

        mSelectColorHelper.onColorChangeEvent(color)
    }

    /**
     * Writes to the helper only when the state marks the recent colour as changed, and then clears
     * the flag so repeated calls apply it once.
     */
    private fun addRecentUseColor(color: UiColor) {
        mUiColorState.recentColor = color
        if (mUiColorState.isRecentColorChanged){
            mSelectColorHelper.applyColor(color)
            mUiColorState.isRecentColorChanged = false
        }

    }

    private fun setOnClick() {
        // Each tab click records its highlight index in the state before switching, using the same
        // values that initSuggestLayout reads.
        binding.tvPureColor.setOnClickListener {
            mUiColorState.changeHighlightColorTab(0)
            switchPureView()
        }

        binding.tvGradientColor.setOnClickListener {
            mUiColorState.changeHighlightColorTab(1)
            switchGradientView()
        }

        binding.tvImage.setOnClickListener {
            mUiColorState.changeHighlightColorTab(3)
            switchImageColorView()
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentRecentColorBinding {
        return FragmentRecentColorBinding.inflate(inflater,viewGroup,false)
    }

    /**
     * Public entry to commit the state's current recent colour to the helper's recent list.
     */
    fun setRecentColor() {
        mUiColorState.recentColor?.let {
            addRecentUseColor(it)
        }

    }

    fun showLastDialog() {
        // The state is packed into a bundle so the helper gets it in the same form as the fragment
        // arguments.
        mSelectColorHelper.showLastDialog(this, BundleUtil.buildColorSelectorState(mUiColorState))
    }

    override fun initViewModelClass(): Class<RecentColorViewModel> = RecentColorViewModel::class.java

    override fun initData() {

    }

    private fun highlightTitle(title: TextView, downLine: View) {
        // Underline and bold mark the active tab; ashTitle reverses both. INVISIBLE keeps the
        // underline's space so the tab row does not shift.
        downLine.visibility = View.VISIBLE
        title.setTypeface(null, Typeface.BOLD)
    }

    private fun ashTitle(title: TextView, downLine: View) {
        downLine.visibility = View.INVISIBLE
        title.setTypeface(null, Typeface.NORMAL)
    }

    companion object {

        /**
         * Each builder fixes a selector type, the supported kinds and a default colour. The type
         * numbers are the ones the switch statements above compare against.
         */
        fun newBackgroundStateBundle(uiColor: UiColor): Bundle {
            return UiColorSelectorState(1, uiColor, supportPureColor = true,
                    supportImage = true,
                    defaultColor = UiColor.CANVAS_DEFAULT_BACKGROUND_COLOR).newBundle()
        }

        fun newAiCropBgStateBundle(uiColor: UiColor): Bundle {
            return UiColorSelectorState(9, uiColor, supportPureColor = true,
                    supportImage = true,
                    defaultColor = UiColor.CANVAS_DEFAULT_BACKGROUND_COLOR).newBundle()
        }

        fun newTextColorStateBundle(uiColor: UiColor): Bundle {
            return UiColorSelectorState(3, uiColor, supportPureColor = true,
                    supportGradientColor = true, supportImage = true,
                    defaultColor = UiColor.CANVAS_DEFAULT_TEXT_COLOR).newBundle()
        }

        fun newTextStyleStateBundle(uiColor: UiColor): Bundle {
            return UiColorSelectorState(4, uiColor, supportPureColor = true,
                    supportGradientColor = true, supportImage = true,
                    defaultColor = UiColor.CANVAS_DEFAULT_TEXT_COLOR).newBundle()
        }

        fun newIconIndicatorStateBundle(uiColor: UiColor): Bundle {
            return UiColorSelectorState(7, uiColor, supportPureColor = true,
                    supportGradientColor = false, supportImage = false,
                    defaultColor = UiColor.CANVAS_DEFAULT_NONE).newBundle()
        }

        fun newShapeBoxStateBundle(uiColor: UiColor): Bundle {
            return UiColorSelectorState(5, uiColor, supportPureColor = true,
                    supportGradientColor = false, supportImage = false,
                    defaultColor = UiColor.CANVAS_DEFAULT_IMAGE).newBundle()
        }

        fun newShapeFillStateBundle(uiColor: UiColor): Bundle {
            return UiColorSelectorState(6, uiColor, supportPureColor = true,
                    supportGradientColor = false, supportImage = false,
                    defaultColor = UiColor.CANVAS_DEFAULT_NONE).newBundle()
        }

        fun newLineStateBundle(uiColor: UiColor, defaultColor: Int): Bundle {
            return UiColorSelectorState(2, uiColor, supportPureColor = true,
                    supportGradientColor = false, supportImage = false,
                    defaultColor = UiColor(defaultColor)).newBundle()
        }

        fun newChartStateBundle(uiColor: UiColor?): Bundle {
            // A null colour is replaced with an empty UiColor so the state always holds one.
            return UiColorSelectorState(8, uiColor
                    ?: UiColor(), supportPureColor = true,
                    supportGradientColor = false, supportImage = true,
                    defaultColor = UiColor.CANVAS_DEFAULT_NONE).newBundle()
        }

        //启动跳转常量
        const val GET_PHOTO_FORM_GALLERY_REQUEST_CODE = 101

    }
}
