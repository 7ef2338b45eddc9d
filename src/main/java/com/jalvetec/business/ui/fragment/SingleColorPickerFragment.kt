/*
 * Hosts one colour picker panel: a horizontal row of recently used colours above a swappable area
 * that shows pure, gradient or image suggestions. initView reads a UiColorSelectorState from the
 * arguments, builds the recent row, fills it from SelectColorHelper and then picks the suggestion
 * panel that matches the current colour. Each panel is inflated once, cached in a field and
 * swapped into mLinearLayout; its grids are filled when the matching RecentColorViewModel LiveData
 * reports success. Colour picks write mUiColorState.recentColor and go through notifyColorChanged,
 * which calls the host callback and then the helper. Companion builders produce argument bundles
 * for each selector type.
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
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.adapter.RecentColorAdapter
import com.jalvetec.business.ui.adapter.SuggestColorAdapter
import com.jalvetec.business.ui.common.BundleUtil
import com.jalvetec.business.ui.common.CanvasDialogOperation
import com.jalvetec.business.ui.common.DialogType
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
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The arguments must yield a selector state before initView runs; otherwise the first read of the
 * lateinit mUiColorState throws UninitializedPropertyAccessException.
 */
class SingleColorPickerFragment: BaseVmFragment<FragmentRecentColorBinding, RecentColorViewModel>() {
	/**
	 * Shared mutable state: the current colour (recentColor), which panels are allowed,
	 * selectorType, and gradientIndicator, the index of the gradient stop being edited, or -1 for
	 * none.
	 */
	lateinit var mUiColorState: UiColorSelectorState

	/**
	 * Supplies the recent colour list and receives every change event. It is built from
	 * mUiColorState, so it can only be created after initView has assigned that state.
	 */
	private lateinit var mSelectColorHelper: SelectColorHelper
	private lateinit var mRecentColorAdapter: RecentColorAdapter
	private lateinit var mLinearLayout: LinearLayout

	/**
	 * Cached panels stay null until their first switch and are then reused, so their grids,
	 * listeners and observers are set up only once.
	 */
	private var mPureColorView: View? = null
	private var mGradientColorView: View? = null
	/**
	 * Set by the host; when it is null, notifyColorChanged only informs the helper.
	 */
	private var mOnColorChanged: ((UiColor) -> Unit)? = null
	private var mImageColorView: View? = null

	private fun initSelectColorHelper() {
		mSelectColorHelper = SelectColorHelper(mUiColorState, canvasVm)
	}

	/**
	 * Shared with the host activity; it carries the dialog-opening events and the saved gradient
	 * stop index.
	 */
	private val canvasVm: DesignCanvasViewModel by sharedViewModel()

	fun setOnColorChanged(onColorChanged: (UiColor) -> Unit) {
		mOnColorChanged = onColorChanged
	}

	/**
	 * The order is required: state first, then the helper that captures it, then the recent
	 * adapter before updateRecentColorList fills it, then the panel choice, and only then the tab
	 * clicks.
	 */
	override fun initView() {
		BundleUtil.getColorSelectorStateFromArgument(arguments){
			mUiColorState = it
		}

		mLinearLayout = binding.llSuggestColor

		initSelectColorHelper()
		initRecentColor()
		updateRecentColorList()
		initSuggestLayout()
		setOnClick()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Detaches whichever cached panel is shown, so the container is empty when the view goes
		// away.
		mLinearLayout.removeAllViews()
	}

	/**
	 * Yields null when the id is absent or no SuggestColorAdapter is set yet, which is the case
	 * before that grid's data has arrived.
	 */
	private fun getSuggestColorAdapter(pureColorView: View, @IdRes id: Int): SuggestColorAdapter? {
		return pureColorView.findViewById<RecyclerView>(id)?.adapter as? SuggestColorAdapter
	}

	/**
	 * -1 selects nothing. Callers run this before highlighting a new tile so that one highlighted
	 * tile at most is left across these lists. The image panel is looked up by the pure colour id
	 * because it is inflated from the pure colour layout.
	 */
	fun clearAllColorHighLight() {
		mRecentColorAdapter.setSelectItem(-1)
		mPureColorView?.apply {
			getSuggestColorAdapter(this, R.id.rv_suggest_pure_color)?.setSelectItem(-1)
		}
		mGradientColorView?.apply {
			getSuggestColorAdapter(this, R.id.rv_suggest_gradient_color)?.setSelectItem(-1)
		}
		mImageColorView?.apply {
			getSuggestColorAdapter(this, R.id.rv_suggest_pure_color)?.setSelectItem(-1)
		}
	}

	private fun initRecentColor() {
		val margin = dp2px(8)
		// Seven items fit across with eight 8dp gaps. Example: a 1080px screen at 3x density gives
		// margin 24, so (1080 - 192) / 7 = 126px per item.
		val itemWidth = (getScreenWidth() - margin * 8) / 7
		mRecentColorAdapter = RecentColorAdapter(mutableListOf() , itemWidth)
		binding.rvRecentColor.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
		binding.rvRecentColor.adapter = mRecentColorAdapter
		binding.rvRecentColor.addItemDecoration(object : RecyclerView.ItemDecoration() {
			override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
				// 16 / 2 is integer division, giving 8dp above and below each item.
				outRect.top = dp2px(16 / 2)
				outRect.bottom = dp2px(16 / 2)
			}
		})
		// Position 0 is the leading null "default" entry. It stays selected until the task posted
		// by updateRecentColorList finds the current colour in the list.
		mRecentColorAdapter.setSelectItem(0)
		mRecentColorAdapter.setOnItemClickListener(recentItemClickListener)
	}

	private fun initSuggestLayout() {
		// Titles are only ever made visible here, so the layout's defaults decide how unsupported
		// tabs look.
		if (mUiColorState.supportPureColor) {
			binding.tvPureColor.visibility = View.VISIBLE
		}
		if (mUiColorState.supportGradientColor) {
			binding.tvGradientColor.visibility = View.VISIBLE
		}
		if (mUiColorState.supportImage) {
			binding.tvImage.visibility = View.VISIBLE
		}

		// Selector types 2 and 5 replace the tab row with a single suggest title; every other type
		// keeps the layout as inflated.
		when (mUiColorState.selectorType) {
			2 -> {
				binding.groupColorTitle.visibility = View.GONE
				binding.tvSuggestTitle.visibility = View.VISIBLE
			}
			5 -> {
				binding.groupColorTitle.visibility = View.GONE
				binding.tvSuggestTitle.visibility = View.VISIBLE
			}
			else -> {}
		}

		highlightTitle(binding.tvPureColor, binding.viewPureColor)
		val defaultColor = mUiColorState.recentColor
		// Priority: the gradient panel if the colour has a gradient and gradients are supported,
		// then the image panel if it has an imageUrl and images are supported, otherwise the pure
		// panel. switchPureView itself does not check supportPureColor.
		if (defaultColor.gradientColor != null) {
			if (mUiColorState.supportGradientColor) {
				switchGradientView(defaultColor.gradientColor)
				return
			}
		}
		if (defaultColor.imageUrl != null) {
			if (mUiColorState.supportImage) {
				switchImageColorView()
				return
			}
		}

		switchPureView()
	}

	private fun switchPureView() {
		highlightTitle(binding.tvPureColor, binding.viewPureColor)
		ashTitle(binding.tvGradientColor, binding.viewGradientColor)
		ashTitle(binding.tvImage, binding.viewImage)
		// Leaving the gradient panel resets the edited stop to none.
		mUiColorState.gradientIndicator = -1
		var pureView = mPureColorView
		if (pureView == null) {
			// attachToRoot is false because the view is added by hand just below, after the
			// container has been cleared.
			pureView = LayoutInflater.from(context).inflate(R.layout.layout_suggest_pure_color, mLinearLayout, false)
			val pureColorSuggestColorRv: RecyclerView = pureView.findViewById(R.id.rv_suggest_pure_color)
			getSuggestColorList(pureColorSuggestColorRv)
			mPureColorView = pureView
		}

		// The container holds exactly one panel at a time.
		mLinearLayout.removeAllViews()
		mLinearLayout.addView(pureView)
	}

	private fun updateGradientView(gradientColor: GradientColor) {
		// Does nothing until the gradient panel has been inflated.
		mGradientColorView?.let { view ->
			val directionProgress = view.findViewById<DragProgressBar>(R.id.progress_direct)
			val colorListBar = view.findViewById<ColorListBar>(R.id.color_list_bar)
			initGradientColorView(gradientColor, colorListBar, directionProgress)
		}
	}

	/**
	 * With the default null (a tab tap), an existing panel keeps its stops and a new one starts as
	 * gray to black.
	 */
	private fun switchGradientView(gradientColor: GradientColor? = null) {
		if (!mUiColorState.supportGradientColor) return
		ashTitle(binding.tvPureColor, binding.viewPureColor)
		highlightTitle(binding.tvGradientColor, binding.viewGradientColor)
		ashTitle(binding.tvImage, binding.viewImage)
		mUiColorState.gradientIndicator = -1
		var gradientView = mGradientColorView
		if (gradientView == null) {
			gradientView = LayoutInflater.from(context).inflate(R.layout.layout_suggest_gradient_color, mLinearLayout, false)
			val gradientSuggestColorRv: RecyclerView = gradientView.findViewById(R.id.rv_suggest_gradient_color)
			val gradientPureColorRv: RecyclerView = gradientView.findViewById(R.id.rv_suggest_gradient_pure_color)
			val directionValue: TextView = gradientView.findViewById(R.id.tv_direction_value)
			val directionProgress: DragProgressBar = gradientView.findViewById(R.id.progress_direct)
			directionProgress.setOnDragShowNumBarChangeListener(object : DragProgressBar.OnDragShowNumBarChangeListener {
				override fun onProgressChanged(progress: Float, fromUser: Boolean) {
					// Only user drags change the colour, so the setProgress calls in
					// initGradientColorView do not echo back as edits. A current colour without a
					// gradient ignores drags.
					if (fromUser) {
						val selectUiColor = mUiColorState.recentColor.deepCopy()
						if (selectUiColor.gradientColor != null) {
							val gradientColor: GradientColor = selectUiColor.gradientColor!!
							gradientColor.angle = progress.toInt()
							// Rebuilding the UiColor from only the gradient drops any pure or
							// image part.
							mUiColorState.recentColor = UiColor(gradientColor = gradientColor)
							notifyColorChanged(mUiColorState.recentColor)
						}
					}
				}

				override fun onProgressThumbPositionChange(progress: Float,pThumbCentreX: Float) {
					// Centres the label over the thumb. Example: thumb centre 300px and label
					// width 60 give a left margin of 270. The cast needs the label to sit in a
					// FrameLayout, or it throws.
					val left = (pThumbCentreX - directionValue.width / 2).toInt()
					directionValue.text = progress.toInt().toString() + "°"
					val lp = directionValue.layoutParams as FrameLayout.LayoutParams
					lp.leftMargin = left
					directionValue.requestLayout()
				}
			})
			// If setProgress throws, the progress property is assigned directly instead. 180 is
			// only the starting position before a gradient is applied.
			try {
				directionProgress.setProgress(180, false)
			}catch (t: Throwable){
				t.printStackTrace()
				directionProgress.progress = 180
			}

			val colorListBar: ColorListBar = gradientView.findViewById(R.id.color_list_bar)
			colorListBar.onItemClickListener = object: ColorListBar.OnItemClickListener{
				override fun onItemClick(item: View, position: Int, colorId: Int) {
					// position is the stop index. A selected stop shows the pure colour grid so
					// that stop can be recoloured; a deselected stop brings back the gradient
					// presets.
					mUiColorState.gradientIndicator = position
					if (item.isSelected) {
						gradientSuggestColorRv.visibility = View.INVISIBLE
						gradientPureColorRv.visibility = View.VISIBLE
					} else {
						gradientSuggestColorRv.visibility = View.VISIBLE
						gradientPureColorRv.visibility = View.INVISIBLE
					}
				}
			}
			if (gradientColor != null) {
				initGradientColorView(gradientColor, colorListBar, directionProgress)
				// Subscribed only when the panel is first inflated with a gradient. A non-negative
				// saved index reselects that stop and shows the pure grid for it.
				canvasVm.selectColorIndicatorSavedEvent.observe(this) {
					if (it >= 0) {
						colorListBar.selectColorIndex(it)
						gradientSuggestColorRv.visibility = View.INVISIBLE
						gradientPureColorRv.visibility = View.VISIBLE
						mUiColorState.gradientIndicator = it
					}
				}
			} else {
				// The default is a two-stop gradient from gray to black.
				val colorList = GradientColor.gradientColorOf(2)
				colorList.colorList[0] = Color.GRAY
				colorList.colorList[1]= Color.BLACK
				initGradientColorView(colorList, colorListBar, directionProgress)
			}
			// The grids are wired once per inflate, using the views found above.
			getGradientColorList(gradientSuggestColorRv, gradientPureColorRv, directionProgress, colorListBar)
			mGradientColorView = gradientView
		} else if (gradientColor != null) {
			updateGradientView(gradientColor)
		}
		mLinearLayout.removeAllViews()
		mLinearLayout.addView(gradientView)
	}

	private fun switchImageColorView() {
		// The image panel reuses the pure colour layout, so its grid has the pure colour id.
		if (!mUiColorState.supportImage) return
		ashTitle(binding.tvPureColor, binding.viewPureColor)
		ashTitle(binding.tvGradientColor, binding.viewGradientColor)
		highlightTitle(binding.tvImage, binding.viewImage)
		mUiColorState.gradientIndicator = -1
		var imageView = mImageColorView
		if (imageView == null) {
			imageView = LayoutInflater.from(context).inflate(R.layout.layout_suggest_pure_color, mLinearLayout, false)
			val pureColorSuggestColorRv: RecyclerView = imageView.findViewById(R.id.rv_suggest_pure_color)

			getImageColorList(pureColorSuggestColorRv)
			mImageColorView = imageView
		}
		mLinearLayout.removeAllViews()
		mLinearLayout.addView(imageView)
	}

	@Suppress("INVISIBLE_SETTER")
	private fun updateRecentColorList() {
		// The row is laid out as a null default entry at index 0 followed by the helper's list, so
		// each list index is shifted by one. Example: helper [red, blue] with blue current gives
		// indexOf 1, so item 2 is selected.
		val recentColors: List<UiColor?> = mSelectColorHelper.getColorList()
		val newRecentList = mutableListOf<UiColor?>()
		newRecentList.add(null)
		newRecentList.addAll(recentColors)

		mRecentColorAdapter.setList(newRecentList)
		mRecentColorAdapter.notifyDataSetChanged()
		// Posting defers the work until after layout, so the visibility query reflects the new
		// list. This path only scrolls when the selection lies past the visible end.
		binding.rvRecentColor.post {
			// indexOf relies on UiColor equality; no match falls back to the default entry.
			val recentSelectedPosition = recentColors.indexOf(mUiColorState.recentColor)
			if (recentSelectedPosition >= 0){
				mRecentColorAdapter.setSelectItem(recentSelectedPosition + 1)

				val layoutManager = binding.rvRecentColor.layoutManager
				if (layoutManager is LinearLayoutManager) {
					if (recentSelectedPosition + 1 > layoutManager.findLastCompletelyVisibleItemPosition()) {
						binding.rvRecentColor.scrollToPosition(recentSelectedPosition + 1)
					}
				}
			}
			else mRecentColorAdapter.setSelectItem(0)
		}
	}

	/**
	 * The result stays null when parseColor never invokes its block. notifyColorChanged still
	 * fires then, but with the unchanged recentColor. Gradient callers use the returned value to
	 * reset the bar.
	 */
	private fun setColorFromBean(item: MaterialColorBean): UiColor?{
		var color: UiColor? = null
		item.parseColor { pureColor, gradientColor, imageUrl ->
			val uiColor = UiColor(pureColor, gradientColor, imageUrl)
			mUiColorState.recentColor = uiColor
			color = uiColor
		}
		notifyColorChanged(mUiColorState.recentColor)
		return color
	}


	/**
	 * The first two tiles, "color_selector" and "color_picker", are actions that open dialogs
	 * through canvasVm with a bundle of the current state; the picker also adds a magnifier view.
	 * Any other tile is applied as a colour. Every tap, action tiles included, moves the highlight
	 * to the tapped tile.
	 */
	private fun getSuggestColorList(suggestColorRv: RecyclerView) {
		val suggestColorRvHelper = SuggestColorRvHelper(suggestColorRv) { adapter, view, position ->
			if (adapter is SuggestColorAdapter) {
				val item = adapter.getItem(position)
				when (item.id) {
					"color_selector" -> {
						canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_SELECT_COLOR, BundleUtil.buildColorSelectorState(mUiColorState))
					}
					"color_picker" -> {
						canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_COLOR_PICKER, BundleUtil.buildColorSelectorState(mUiColorState))
						canvasVm.addColorMagnifierView("#000000")
					}
					else -> {
						setColorFromBean(item)
					}
				}
				clearAllColorHighLight()
				adapter.setSelectItem(position)
			}
		}

		// Tied to viewLifecycleOwner. Each successful emission rebuilds the grid's adapter through
		// initData, which resets its highlight.
		viewModel.getPureColorComponent().observe(viewLifecycleOwner) {
			if (it.isSuccess) {
				it.data?.let { list ->
					val suggestedList = arrayListOf<MaterialColorBean>()
					suggestedList.add(MaterialColorBean("color_selector"))
					suggestedList.add(MaterialColorBean("color_picker"))
					suggestedList.addAll(list)
					suggestColorRvHelper.initData(suggestedList)
				}
			}
		}
	}

	/**
	 * The bar stores angle + 180. For example, angle 0 shows 180 and angle -90 shows 90. Direct
	 * assignment is the fallback if setProgress throws.
	 */
	private fun initGradientColorView(gradientColor: GradientColor, colorListBar: ColorListBar, directionProgress: DragProgressBar) {
		colorListBar.initData(gradientColor)
		try {
			directionProgress.setProgress(gradientColor.angle + 180, true)
		}catch (t: Throwable){
			t.printStackTrace()
			directionProgress.progress = gradientColor.angle + 180
		}
	}

	/**
	 * Gradient presets replace the whole colour, while the inner pure grid recolours only the
	 * selected stop.
	 */
	private fun getGradientColorList(gradientSuggestColorRv: RecyclerView, gradientPureColorRv: RecyclerView, directionProgress: DragProgressBar, colorListBar: ColorListBar) {
		val suggestColorRvHelper = SuggestColorRvHelper(gradientSuggestColorRv) { adapter, view, position ->
			if (adapter is SuggestColorAdapter) {
				// Only a preset that parses to a gradient resets the bar and slider; other results
				// leave them as they are.
				setColorFromBean(adapter.getItem(position))?.gradientColor?.apply {
					initGradientColorView(this, colorListBar, directionProgress)
				}
				clearAllColorHighLight()
				adapter.setSelectItem(position)
			}
		}
		viewModel.getGradientColorComponent().observe(viewLifecycleOwner) {
			if (it.isSuccess) {
				it.data?.let { list ->
					val suggestedList = arrayListOf<MaterialColorBean>()
					suggestedList.addAll(list)
					suggestColorRvHelper.initData(suggestedList)
				}
			}
		}

		// The action tiles behave as in the pure panel. Other tiles recolour the stop at
		// gradientIndicator, and the other lists' highlights are not cleared here.
		val pureColorSuggestColorRvHelper = SuggestColorRvHelper(gradientPureColorRv) { adapter, view, position ->
			if (adapter is SuggestColorAdapter) {
				val item = adapter.getItem(position)
				when (item.id) {
					"color_selector" -> {
						canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_SELECT_COLOR, BundleUtil.buildColorSelectorState(mUiColorState))
					}
					"color_picker" -> {
						canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_COLOR_PICKER, BundleUtil.buildColorSelectorState(mUiColorState))
						canvasVm.addColorMagnifierView("#000000")
					}
					else -> {
						// replace the selected stop of the current gradient with the picked pure color
						item.parseColor { pureColor, _, _ ->
							val gradientColor = mUiColorState.recentColor.deepCopy().gradientColor
							val index = mUiColorState.gradientIndicator
							// Nothing changes when no stop is chosen (-1), the index is out of
							// range, or the current colour has no gradient; the tile is still
							// highlighted. Example: stops [gray, black] with indicator 1 and red
							// picked give [gray, red].
							if (pureColor != null && gradientColor != null && index in gradientColor.colorList.indices) {
								gradientColor.colorList[index] = pureColor
								mUiColorState.recentColor = UiColor(gradientColor = gradientColor)
								colorListBar.initData(gradientColor)
								notifyColorChanged(mUiColorState.recentColor)
							}
						}
					}
				}
				adapter.setSelectItem(position)
			}
		}

		// A separate subscription fills this inner grid with the same action tiles plus the pure
		// colours.
		viewModel.getPureColorComponent().observe(viewLifecycleOwner) {
			if (it.isSuccess) {
				it.data?.let { list ->
					val suggestedList = arrayListOf<MaterialColorBean>()
					suggestedList.add(MaterialColorBean("color_selector"))
					suggestedList.add(MaterialColorBean("color_picker"))
					suggestedList.addAll(list)
					pureColorSuggestColorRvHelper.initData(suggestedList)
				}
			}
		}
	}

	private fun getImageColorList(imageColorRv: RecyclerView) {
		val suggestColorRvHelper = SuggestColorRvHelper(imageColorRv) { adapter, view, position ->
			if (adapter is SuggestColorAdapter) {
				// Position 0 is the "local_image" tile added below. It opens the gallery and
				// clears highlights without selecting itself; the colour arrives later in
				// onActivityResult.
				if (position == 0){
					openGallery()
					clearAllColorHighLight()
				}
				else{
					setColorFromBean(adapter.getItem(position))
					clearAllColorHighLight()
					adapter.setSelectItem(position)
				}
			}
		}

		viewModel.getFillBitmapComponent().observe(viewLifecycleOwner) {
			if (it.isSuccess) {
				it.data?.let { list ->
					val suggestedList = arrayListOf<MaterialColorBean>()
					suggestedList.add(MaterialColorBean("local_image"))
					suggestedList.addAll(list)
					suggestColorRvHelper.initData(suggestedList)
				}
			}
		}
	}

	/**
	 * The host callback runs first, then the helper.
	 */
	fun notifyColorChanged(color: UiColor) {
		mOnColorChanged?.invoke(color)
		mSelectColorHelper.onColorChangeEvent(color)
	}

	/**
	 * The helper applies the colour only when the state marks it as changed. The flag is then
	 * reset so repeated calls do not apply it again.
	 */
	private fun addRecentUseColor(color: UiColor) {
		mUiColorState.recentColor = color
		if (mUiColorState.isRecentColorChanged) {
			mSelectColorHelper.applyColor(color)
			mUiColorState.isRecentColorChanged = false
		}
	}

	private fun setOnClick() {
		binding.tvPureColor.setOnClickListener {
			switchPureView()
		}
		binding.tvGradientColor.setOnClickListener {
			switchGradientView()
		}

		binding.tvImage.setOnClickListener {
			switchImageColorView()
		}
	}

	override fun initData() {}

	override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRecentColorBinding {
		return FragmentRecentColorBinding.inflate(inflater, container, false)
	}

	override fun initViewModelClass(): Class<RecentColorViewModel> = RecentColorViewModel::class.java

	/**
	 * Entry point for the host to commit the current colour to the recent list.
	 */
	fun setRecentColor() {
		val recentColor = mUiColorState.recentColor
		if (recentColor != null) {
			addRecentUseColor(recentColor)
		}
	}

	/**
	 * A non-null entry becomes recentColor. The null entry at position 0 notifies the default
	 * colour without storing it, and any other null entry does nothing. After notifying, the panel
	 * that matches the colour's kind is shown.
	 */
	private val recentItemClickListener = OnItemClickListener { adapter, view, position ->
		clearAllColorHighLight()
		mRecentColorAdapter.setSelectItem(position)
		val item = mRecentColorAdapter.getItem(position)
		val uiColor = if (item != null){
			mUiColorState.recentColor = item
			item
		}else{
			// the leading null entry stands for the default color
			if (position == 0){
				mUiColorState.defaultColor
			}else
			null
		}
		uiColor?.let {
			notifyColorChanged(it)
			// This returns from the listener lambda only; an empty colour needs no panel change.
			if (it.isEmpty()) return@OnItemClickListener
			if (it.pureColor != null) {
				// Each underline's visibility doubles as the "this panel is showing" flag set by
				// highlightTitle and ashTitle.
				if (binding.viewPureColor.visibility != View.VISIBLE){
					switchPureView()
				}
			}
			it.gradientColor?.let {
				if (binding.viewGradientColor.visibility != View.VISIBLE){
					switchGradientView(it)
				}else{
					updateGradientView(it)
				}
			}
			if (it.imageUrl != null){
				// The image panel is always re-switched, which reuses the cached view.
				switchImageColorView()
			}
		}
	}

	fun showLastDialog() {
		mSelectColorHelper.showLastDialog(this, BundleUtil.buildColorSelectorState(mUiColorState))
	}

	/**
	 * Each builder fixes a selectorType and support flags; flags left out take
	 * UiColorSelectorState's defaults, as supportPureColor does in the background bundle.
	 */
	companion object {
		/**
		 * The same code is matched in onActivityResult.
		 */
		const val GET_PHOTO_FORM_GALLERY_REQUEST_CODE = 101

		fun newBackgroundStateBundle(uiColor: UiColor): Bundle{
			return UiColorSelectorState(
				selectorType = 1,
				nowColor = uiColor,
				supportGradientColor = true,
				supportImage = true,
				defaultColor = UiColor.CANVAS_DEFAULT_BACKGROUND_COLOR
			)
				.newBundle()
		}

		fun newTextColorStateBundle(uiColor: UiColor): Bundle{
			return UiColorSelectorState(
				selectorType = 3,
				nowColor = uiColor,
				supportGradientColor = true,
				supportPureColor = true,
				supportImage = true,
				defaultColor = UiColor.CANVAS_DEFAULT_TEXT_COLOR
			)
				.newBundle()
		}

		fun newTextStyleStateBundle(uiColor: UiColor): Bundle{
			return UiColorSelectorState(
				selectorType = 4,
				nowColor = uiColor,
				supportGradientColor = true,
				supportPureColor = true,
				supportImage = true,
				defaultColor = UiColor.CANVAS_DEFAULT_TEXT_COLOR
			)
				.newBundle()
		}

		fun newIconIndicatorStateBundle(uiColor: UiColor): Bundle{
			return UiColorSelectorState(
				selectorType = 7,
				nowColor = uiColor,
				supportGradientColor = true,
				supportPureColor = false,
				supportImage = false,
				defaultColor = UiColor.CANVAS_DEFAULT_NONE
			)
				.newBundle()
		}

		fun newShapeBoxStateBundle(uiColor: UiColor): Bundle{
			return UiColorSelectorState(
				selectorType = 5,
				nowColor = uiColor,
				supportGradientColor = true,
				supportPureColor = false,
				supportImage = false,
				defaultColor = UiColor.CANVAS_DEFAULT_IMAGE
			)
				.newBundle()
		}

		fun newShapeFillStateBundle(uiColor: UiColor): Bundle{
			return UiColorSelectorState(
				selectorType = 6,
				nowColor = uiColor,
				supportGradientColor = true,
				supportPureColor = false,
				supportImage = false,
				defaultColor = UiColor.CANVAS_DEFAULT_NONE
			)
				.newBundle()
		}

		/**
		 * The raw int is wrapped as a pure UiColor for the default entry.
		 */
		fun newLineStateBundle(uiColor: UiColor, defaultColor: Int): Bundle{
			return UiColorSelectorState(
				selectorType = 2,
				nowColor = uiColor,
				supportGradientColor = true,
				supportPureColor = false,
				supportImage = false,
				defaultColor = UiColor(pureColor = defaultColor)
			)
				.newBundle()
		}
	}

	private fun highlightTitle(title: TextView, downLine: View) {
		downLine.visibility = View.VISIBLE
		title.setTypeface(null, Typeface.BOLD)
	}

	private fun ashTitle(title: TextView, downLine: View) {
		// INVISIBLE rather than GONE keeps the underline's space, so the tab row does not shift.
		downLine.visibility = View.INVISIBLE
		title.setTypeface(null, Typeface.NORMAL)
	}

	@Suppress("INVISIBLE_SETTER")
	fun updateRecentSelectedColorByOther(uiColor: UiColor) {
		val recentColors: List<UiColor?> = mSelectColorHelper.getColorList()
		val newRecentList = mutableListOf<UiColor?>()
		newRecentList.add(null)
		newRecentList.addAll(recentColors)

		mRecentColorAdapter.setList(newRecentList)
		mRecentColorAdapter.notifyDataSetChanged()
		binding.rvRecentColor.post {
			val recentSelectedPosition = recentColors.indexOf(uiColor)
			if (recentSelectedPosition >= 0){
				mRecentColorAdapter.setSelectItem(recentSelectedPosition + 1)

				val layoutManager = binding.rvRecentColor.layoutManager
				if (layoutManager is LinearLayoutManager) {
					if (recentSelectedPosition + 1 > layoutManager.findLastCompletelyVisibleItemPosition()
						|| recentSelectedPosition + 1 < layoutManager.findFirstCompletelyVisibleItemPosition()) {
						binding.rvRecentColor.smoothScrollToPosition(recentSelectedPosition + 1)
					}
				}
			}
			else mRecentColorAdapter.setSelectItem(0)
		}
	}

	private fun openGallery() {
		// The pick intent is launched only after the permission is granted; the denial callback
		// does nothing.
		requestPermissionX(
			{
				val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
				startActivityForResult(intent, GET_PHOTO_FORM_GALLERY_REQUEST_CODE)
			},
			{ _ -> },
			Manifest.permission.WRITE_EXTERNAL_STORAGE
		)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// Handles only its own request with an OK result and data; super is called in every case.
		if (requestCode == GET_PHOTO_FORM_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
			val galleryPhotoPath = MediaUtils.uri2FilePath(data.data)
			if (galleryPhotoPath != null) {
				// Only a result with a filename is applied. It is wrapped as a "local_image" bean
				// whose info JSON holds the filename and thumbnail, with "" when no thumbnail is
				// returned.
				val uploadViewModel = UploadFileViewModel(this)
				uploadViewModel.uploadImage(galleryPhotoPath, true) {
					it?.filename?.let { photoPath ->
						val fillName = photoPath
						val info = Gson().toJson(ImageColorInfo(fillName, it.thumbnailName ?: "", ""))
						setColorFromBean(MaterialColorBean("local_image", null, 5, 0, 0L, info, it.thumbnailName ?: ""))
					}
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data)
	}
	/**
	 * Each initData call replaces the adapter and a 7-column grid layout manager, using the same
	 * item width formula as the recent row, so data reloads reset the highlight.
	 */
	private class SuggestColorRvHelper(val rvView: RecyclerView, val listener: OnItemClickListener) {
		private lateinit var suggestColorAdapter: SuggestColorAdapter

		fun initData(suggestColorBean: ArrayList<MaterialColorBean>) {
			val margin = dp2px(8)
			val itemWidth = (getScreenWidth() - margin * 8) / 7
			suggestColorAdapter = SuggestColorAdapter(suggestColorBean, itemWidth)
			suggestColorAdapter.setOnItemClickListener(listener)

			rvView.layoutManager = GridLayoutManager(rvView.context, 7)
			rvView.adapter = suggestColorAdapter
		}
	}
}
