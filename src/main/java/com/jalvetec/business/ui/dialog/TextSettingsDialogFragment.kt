/*
 * Edits the text element being operated on the design canvas through four tabs: text input, style,
 * typeset and effect. Each tab places its own inflated layout in the frame layout from
 * getFrameLayout, and it takes its starting values from the fragment arguments. Changes are not
 * applied to the render here. They are posted as values on events of the shared
 * DesignCanvasViewModel, or on dialog-operation events that open other dialogs. The effect tab
 * combines the operated TextRender's default effect with a list fetched through MaterialViewModel,
 * and it selects the render's current effect once both the list and the tab exist. The keyboard is
 * shown for the input tab and hidden when any other tab opens.
 */
package com.jalvetec.business.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.data.ListStyle
import com.jalvetec.business.canvas.render.data.Property
import com.jalvetec.business.canvas.render.data.TextAlign
import com.jalvetec.business.canvas.render.data.TextStyle
import com.jalvetec.business.canvas.render.element.TextRender
import com.jalvetec.business.listener.impl.SaveStateOnSeekBarChangeListenerImpl
import com.jalvetec.business.model.TextEffectBean
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.ui.activity.DesignCanvasActivity
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.adapter.TextEffectFillColorAdapter
import com.jalvetec.business.ui.adapter.TextEffectTypeAdapter
import com.jalvetec.business.ui.common.CanvasDialogOperation
import com.jalvetec.business.ui.common.DialogType
import com.jalvetec.business.ui.fragment.RecentColorFragment
import com.jalvetec.business.ui.materialSelector.MaterialViewModel
import com.jalvetec.business.ui.view.LinearGradientView
import com.jalvetec.business.ui.view.TextTypeView
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.laihuacommon.ext.getResDrawable
import com.jalvetec.laihuapublic.ext.fullResourceUrl
import com.jalvetec.laihuapublic.ext.dp2PxInt
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.loadImg
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.laihuapublic.ext.configLinearRecyclerView
import com.jalvetec.laihuapublic.utils.KeyboardUtils
import com.jalvetec.laihuapublic.utils.keyboard.KeyboardHeightProvider
import com.jalvetec.laihuapublic.view.divider.SpaceItemDecoration
import okhttp3.internal.toHexString
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The primary constructor's type is only a starting value: setType replaces it with the value
 * stored in the arguments when there is one.
 */
class TextSettingsDialogFragment private constructor(
    var type: Int
) : BaseSettingsDialogFragment() {

    /**
     * Used when the fragment is re-created without newDialogFragment; it starts on TYPE_TEXT_INPUT
     * until setType reads the saved type from the arguments.
     */
    constructor() : this(TYPE_TEXT_INPUT)

    /**
     * Koin's sharedViewModel takes the instance from the host activity's ViewModelStore, so events
     * posted here reach the activity-level view model rather than a fragment-scoped copy.
     */
    private val canvasVm by sharedViewModel<DesignCanvasViewModel>()
    /**
     * Assigned in initView from the context cast to ViewModelStoreOwner, so it shares that owner's
     * MaterialViewModel; getTextEffect needs it and runs after the assignment.
     */
    private lateinit var mViewModel: MaterialViewModel
    private lateinit var mFrameLayout: FrameLayout
    private lateinit var mEditText: EditText
    /**
     * Inflated only on the first visit to the effect tab and reused afterwards, so its adapters
     * and listeners are set up once; the other tabs inflate a fresh layout on each visit.
     */
    private var mTextEffectLayout: View? = null
    /**
     * The alignment button currently marked selected; setAlignSelect clears it before marking the
     * new one, which keeps at most one of the six alignment buttons selected.
     */
    private var mSelectedAlign: TextView? = null
    /**
     * Read from the arguments whenever the style or typeset tab is built, then changed in place by
     * the controls and posted as the event value after each change.
     */
    private var mTextStyle: TextStyle? = null
    private var mTextEffect: TextEffectBean? = null
    private var keyboardListener: KeyboardHeightProvider? = null
    private var keyBoardHeight = 0

    private lateinit var mSelectColor: CardView
    private var mEffectAdapter: TextEffectTypeAdapter? = null
    private var mEffectFillColorAdapter: TextEffectFillColorAdapter? = null

    /**
     * Built by getTextEffect. When the operated render is a TextRender, its first entry is that
     * render's default effect (or one built from its text colour), and the fetched effects are
     * appended after it. The effect adapter is given this same list.
     */
    private var mTextEffectList = ArrayList<TextEffectBean>()

    companion object {
        const val TEXT_SETTINGS_DIALOG_FRAGMENT = "TextSettingsDialogFragment"

        const val TYPE_TEXT_INPUT = 1
        const val TYPE_TEXT_STYLE = 2
        const val TYPE_TEXT_TYPESET = 3
        const val TYPE_TEXT_EFFECT = 4

        private const val BUNDLE_KEY_TEXT = "text"
        private const val BUNDLE_KEY_PROPERTY = "property"
        private const val BUNDLE_KEY_TEXT_STYLE = "style"
        private const val BUNDLE_KEY_TEXT_EFFECT = "text_effect"
        private const val BUNDLE_KEY_TYPE = "type"

        // The way to create the dialog; the no-argument constructor is only for re-creation. The
        // text, style, property and effect are read back from these arguments each time a tab is built.
        fun newDialogFragment(type: Int, text: String, property: Property, textStyle: TextStyle, effectBean: TextEffectBean?): TextSettingsDialogFragment {
            // The type is passed to the constructor and also written to the arguments, so a
            // re-created instance built through the no-argument constructor gets it back in
            // setType.
            val dialogFragment = TextSettingsDialogFragment(type)
            val bundle = Bundle()
            bundle.putInt(BUNDLE_KEY_TYPE, type)
            bundle.putString(BUNDLE_KEY_TEXT, text)
            bundle.putParcelable(BUNDLE_KEY_TEXT_STYLE, textStyle)
            bundle.putParcelable(BUNDLE_KEY_PROPERTY, property)
            // effectBean may be null; in that case initStyleData falls back to the text style's
            // plain colour.
            bundle.putSerializable(BUNDLE_KEY_TEXT_EFFECT, effectBean)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    /**
     * mFrameLayout and mViewModel are assigned before super.initView() so that tab-building code
     * reached from it can use them. getTextEffect comes last because it needs mViewModel.
     */
    override fun initView() {
        mFrameLayout = getFrameLayout()
        // Throws ClassCastException if the context is not a ViewModelStoreOwner.
        mViewModel = ViewModelProvider(context as ViewModelStoreOwner).get(MaterialViewModel::class.java)
        super.initView()
        getTextEffect()
    }

    /**
     * The title order must match the indices handled in showTabLayout: 0 input, 1 style, 2
     * typeset, 3 effect.
     */
    override fun getTabTitleList(): Array<String> {
        return arrayOf(getString(R.string.text_settings_add_text), getString(R.string.text_settings_style), getString(R.string.text_settings_typeset), getString(R.string.text_settings_effect))
    }

    override fun setType(): Int {
        // The stored argument wins, and the current type is kept only when there are no arguments
        // or no such key. Example: a re-created instance starts at 1, and a stored value of 4
        // makes it return 4.
        type = arguments?.getInt(BUNDLE_KEY_TYPE, type) ?: type
        return type
    }

    private fun hideKeyboard() {
        // Looks up whichever view holds focus in the dialog window, so the keyboard is hidden
        // whatever tab put it there. The keyboard-height listener is then closed.
        val view = dialog?.window?.decorView?.findFocus()
        KeyboardUtils.hideKeyboard(context, view)
        keyboardListener?.close()
    }

    private fun initInputData() {
        // A missing text leaves the field empty. Otherwise all of the text is selected, so the
        // first keystroke replaces it.
        val text = arguments?.getString(BUNDLE_KEY_TEXT)
        text?.let {
            mEditText.setText(text)
            mEditText.setSelectAllOnFocus(true)
            mEditText.selectAll()
        }
    }

    private fun setInputClick(view: View) {
        // Attached to the EditText just inflated; because the input tab re-inflates on each visit,
        // every visit gets its own watcher on its own view.
        mEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //增加实时输入文字刷新
                canvasVm.changeTextEvent.value = s.toString()
            }
        })
    }

    override fun showTabLayout(index: Int) {
        // The base implementation runs first, and then the tab's content is swapped in by index;
        // indices outside 0 to 3 add nothing here.
        super.showTabLayout(index)
        when (index) {
            0 -> {
                showTabTextLayout()
            }

            1 -> {
                showTabStyleLayout()
            }

            2 -> {
                showTabTypeLayout()
            }

            3 -> {
                showTabTextEffect()
            }
        }
    }

    private fun showTabTextEffect() {

        // The effect tab has no text field, so the keyboard is closed before it is shown.
        hideKeyboard()
        if (mTextEffectLayout == null) {
            mTextEffectLayout = LayoutInflater.from(context).inflate(R.layout.layout_text_effect, mFrameLayout, false)
            initTextEffectView()
        }
        // Removing all children first also detaches the cached layout if it is still in this
        // frame; addView throws IllegalStateException for a view that already has a parent.
        mFrameLayout.removeAllViews()
        mFrameLayout.addView(mTextEffectLayout)
    }

    private fun showTabTextLayout() {

        // Inflated fresh each time, and the text is reloaded from the arguments through
        // initInputData.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_text_content_input, mFrameLayout, false)
        mFrameLayout.removeAllViews()
        mFrameLayout.addView(view)
        mEditText = view.findViewById(R.id.ed_text_input)
        mEditText.isFocusable = true
        initInputData()
        setInputClick(view)
        mEditText.requestFocus()
        // The keyboard is shown 300 ms later, for whichever view then holds focus in the dialog
        // window. The keyboard-height listener is started at the same moment.
        Handler().postDelayed({
            keyboardListener?.start()
            val focusedView = dialog?.window?.decorView?.findFocus()
            KeyboardUtils.showKeyboard(context, focusedView)
        }, 300)

    }


    private fun showTabStyleLayout() {
        hideKeyboard()
        val view = LayoutInflater.from(context).inflate(R.layout.layout_text_style_settings, mFrameLayout, false)
        mFrameLayout.removeAllViews()
        mFrameLayout.addView(view)
        // The data is set before the listeners are attached, so setting the seek bars' starting
        // progress does not fire change callbacks that would post style events.
        initStyleData(view)
        setStyleClick(view)
    }

    private fun showTabTypeLayout() {
        hideKeyboard()
        val view = LayoutInflater.from(context).inflate(R.layout.layout_text_typeset_settings, mFrameLayout, false)
        mFrameLayout.removeAllViews()
        mFrameLayout.addView(view)
        // As in the style tab, the starting values are applied before setTypeSetClick attaches
        // listeners, so initialisation posts no events.
        initTypeSetData(view)
        setTypeSetClick(view)
    }

    /**
     * These views belong to whichever style or typeset layout was inflated last; each visit to
     * those tabs binds them again, and they throw if read before the matching tab was built.
     */
    private lateinit var mLeftSide: TextView
    private lateinit var mRightSide: TextView
    private lateinit var mCenter: TextView
    private lateinit var mTop: TextView
    private lateinit var mMiddle: TextView
    private lateinit var mBottom: TextView
    private lateinit var mSortPoint: ImageView
    private lateinit var mSortNumber: ImageView
    private lateinit var mWordSpace: SeekBar
    private lateinit var mWordSpaceNum: TextView
    private lateinit var mRowSpace: SeekBar
    private lateinit var mRowSpaceNum: TextView
    private lateinit var mFontSize: SeekBar
    private lateinit var mFontSizeNum: TextView
    private lateinit var mTransparency: SeekBar
    private lateinit var mTransparencyNum: TextView
    private lateinit var mTextBold: ImageView
    private lateinit var mTextSlant: ImageView
    private lateinit var mTextUnderLine: ImageView
    private lateinit var mTextDeleteLine: ImageView

    /**
     *  获取文本的默认特效属性
     * */
    private fun getTextEffect() {
        // Without an attached activity, the method returns before any list fetch, so the effect
        // list stays empty.
        val canvasActivity = activity ?: run {
            return
        }
        // The cast assumes the host is DesignCanvasActivity; the render being operated on the
        // canvas is the one whose effects are listed.
        val selectRender = (canvasActivity as DesignCanvasActivity).canvasSurface.canvasProxy.getOperateRender()
        if (selectRender is TextRender) {
            if (selectRender.textDefaultEffect == null) {
                //没有默认特效数据时，默认填充字体样式的颜色字段
                val textColorHex = selectRender.textStyle.textColor.toHexString()
                val textColor = if (textColorHex.length == 8) {
                    "#${textColorHex.subSequence(2, 8)}"
                } else {
                    "#${textColorHex}"
                }
                val fontColor = TextEffectBean.FontColor(null, null, textColor, null, 1)
                // The synthesised entry takes position 0, ahead of all fetched effects.
                mTextEffectList.add(TextEffectBean(fontColor, null))
            } else {
                val defaultEffect = selectRender.textDefaultEffect!!
                mTextEffectList.add(defaultEffect)
            }
        }

        // Runs when the fetch returns. If the effect tab was not opened yet, mEffectAdapter is
        // null and only the list grows; initTextEffectView later hands the filled list to the new
        // adapter. When the adapter exists, it is refreshed and the render's selection is applied
        // again.
        mViewModel.getTextEffectList {
            mTextEffectList.addAll(it)
            mEffectAdapter?.setList(mTextEffectList)
            performRenderSelectedEffect()
        }

    }

    /**
     * 刷新列表选中状态
     * */
    private fun performRenderSelectedEffect() {
        // Posted on the effect layout, so nothing happens until that tab has been inflated; both
        // getTextEffect's callback and initTextEffectView call this, and whichever comes last sees
        // both the list and the layout.
        mTextEffectLayout?.post {
            val selectRender = (activity as DesignCanvasActivity).canvasSurface.canvasProxy.getOperateRender()
            if (selectRender is TextRender) {
                // The render's chosen effect stores its own list position; with no chosen effect,
                // position 0 (the default entry) is used.
                var mSelectedPosition = selectRender.textEffectBean?.position ?: 0

                // Example: a stored position of 5 while the adapter holds only the default entry
                // (fetch pending) returns here; the later fetch callback calls this again with the
                // full list.
                if (mEffectAdapter == null || mSelectedPosition < 0 || mSelectedPosition >= mEffectAdapter!!.itemCount)
                    return@post
                //后台数据返回时，按照渲染数据刷新实际效果选中状态
                val mSelectedItem = selectRender.textEffectBean
                if (mSelectedItem == null) {
                    mEffectAdapter?.initSelectedItem(0, mEffectAdapter!!.getItem(0))
                } else {
                    mEffectAdapter?.initSelectedItem(mSelectedPosition, mSelectedItem)
                }
                // Scrolls first so the row can be laid out, then waits one more post before
                // looking up its view holder; if the row is still not bound, the holder is null
                // and no click happens.
                mTextEffectLayout?.findViewById<RecyclerView>(R.id.rv_effect)?.let {
                    it.scrollToPosition(mSelectedPosition)
                    it.post {
                        val views = it.findViewHolderForAdapterPosition(mSelectedPosition)
                        // Runs the row's click listener as a user tap would, so the selected
                        // effect is applied through the same path as a manual choice.
                        views?.itemView?.performClick()
                    }
                }
            }

        }

    }

    private fun initTextEffectView() {
        mTextEffectLayout?.run {
            val rvFillColor = findViewById<RecyclerView>(R.id.rv_fill_color)
            // Fill colours sit in a six-column grid with 8 dp spacing.
            rvFillColor.layoutManager = GridLayoutManager(rvFillColor.context, 6)
            rvFillColor.addItemDecoration(SpaceItemDecoration(8.dp2PxInt, 1))
            mEffectFillColorAdapter = TextEffectFillColorAdapter()
            rvFillColor.adapter = mEffectFillColorAdapter
            mEffectFillColorAdapter?.setOnChangeColorListener { isPreview: Boolean, currentItemPosition: Int ->
                if (currentItemPosition == 0) {
                    val textEffectBean = if (mEffectAdapter?.getClickPosition() == 0) {
                        TextEffectBean(TextEffectBean.FontColor(null, null, "#000000", null, 1), null)
                    } else {
                        mEffectAdapter?.getClickItem()
                    }
                    canvasVm.changeTextEffectEvent.value = Pair(textEffectBean, true)

                    mEffectFillColorAdapter?.setEffectData(textEffectBean)
                } else {

                    val item = mEffectFillColorAdapter?.getItem(currentItemPosition)
                    // Other positions open the recent-colour dialog seeded with the entry's
                    // colour. Type 0 is an image URL, 1 a single colour and 2 a gradient string.
                    // An unknown type, or a gradient with no colour string, gives null and an
                    // empty bundle.
                    val uiColor = when (item?.type) {
                        0 -> {
                            UiColor(null, null, item?.imageUrl)
                        }

                        1 -> {
                            // Color.parseColor throws IllegalArgumentException for a string it
                            // cannot parse.
                            val color = Color.parseColor(item?.color)
                            UiColor(color, null, null)
                        }

                        2 -> {
                            item?.color?.let { colorStr ->
                                UiColor(
                                    null, ColorAnalysisUtil.analysisGradientColor(colorStr), null
                                )
                            }
                        }

                        else -> null
                    }
                    canvasVm.operateDialogEvent.value = CanvasDialogOperation(
                        DialogType.DIALOG_TEXT_EFFECT_RECENT_COLOR, uiColor?.let { RecentColorFragment.newTextStyleStateBundle(it) } ?: Bundle()
                    )
                    // The entry's stored source index plus one (0 the font fill, k + 1 perspection
                    // k), as list positions drift when the fill list leaves an entry out.
                    canvasVm.mEffectColorPositionOfList = (item?.index ?: TextEffectFillColorAdapter.INDEX_OF_FONT_FILL_COLOR) + 1
                }
            }


            val rvEffect = findViewById<RecyclerView>(R.id.rv_effect)
            rvEffect.configLinearRecyclerView(R.color.transparent, 8.dp2PxInt, 0, 0, false, false)
            mEffectAdapter = TextEffectTypeAdapter()
            // At this point the list may still hold only the default entry; the fetch callback
            // refreshes the adapter when the rest arrives.
            mEffectAdapter?.setList(mTextEffectList)
            rvEffect.adapter = mEffectAdapter

            /**
             * 初始化选中状态，view未被加载，无法触发缓存，这里从渲染数据初始化选中状态
             * */
            performRenderSelectedEffect()

            // When openSetting is true, the effect settings dialog opens and nothing is applied.
            // Otherwise the item is applied, the adapter's cached edited effect is cleared
            // (position -1, no bean), and the fill-colour grid is loaded for the new effect.
            mEffectAdapter?.setOnItemClickCallback { position, item, openSetting ->
                if (openSetting) {
                    canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_TEXT_EFFECT_SETTING)
                } else {
                    canvasVm.changeTextEffectEvent.value = Pair(item, true)
                    mEffectAdapter?.let {
                        it.mEditEffectCachePositon = -1
                        it.mEditEffectCache = null
                    }
                    mEffectFillColorAdapter?.setEffectData(item)
                }
            }

        }

    }

    private fun initStyleData(view: View) {
        val tvFont = view.findViewById<TextTypeView>(R.id.tv_text_font)
        mSelectColor = view.findViewById(R.id.iv_text_color)
        mFontSize = view.findViewById(R.id.seekbar_font_size)
        mFontSizeNum = view.findViewById(R.id.tv_font_num)
        mTransparency = view.findViewById(R.id.seekbar_transparency)
        mTransparencyNum = view.findViewById(R.id.tv_transparency_num)
        mTextBold = view.findViewById(R.id.iv_bold)
        mTextSlant = view.findViewById(R.id.iv_slant)
        mTextUnderLine = view.findViewById(R.id.iv_underline)
        mTextDeleteLine = view.findViewById(R.id.iv_delete_line)

        mTextStyle = arguments?.getParcelable(BUNDLE_KEY_TEXT_STYLE)

        val mProperty = arguments?.getParcelable<Property>(BUNDLE_KEY_PROPERTY)
        mTextEffect = arguments?.getSerializable(BUNDLE_KEY_TEXT_EFFECT) as TextEffectBean?

        mTextStyle?.let {
            // The font size is truncated to an Int for the seek bar. Example: 36.7 shows as 36.
            mFontSize.progress = it.textSize.toInt()
            mFontSizeNum.text = "${it.textSize.toInt()}"
            // Transparency is the inverse of alpha in percent. Example: alpha 0.75 gives progress
            // 25, and a missing property counts as fully opaque, giving 0.
            val alphaValue = mProperty?.alphaValue ?: 1.0f
            val seekBarProgress = ((1 - alphaValue) * 100).toInt()
            mTransparency.progress = seekBarProgress
            mTransparencyNum.text = "$seekBarProgress"
            mTextBold.isSelected = it.bold
            mTextSlant.isSelected = it.italic
            mTextUnderLine.isSelected = it.underline
            mTextDeleteLine.isSelected = it.strikethrough
            // The font label and its preview are changed only when a font name exists; otherwise
            // the layout's default label stays.
            if (it.fontStyle?.fontName != null) {
                tvFont.text = it.fontStyle?.fontName
                it.fontStyle?.fontUrl?.let { fontUrl ->
                    tvFont.trySetContent(fontUrl)
                }
            }
        }
        //优先取特效渲染数据init
        var uiColor: UiColor? = null
        // An effect colour from the arguments takes precedence over the text style's plain colour
        // for the colour button.
        val textEffect = mTextEffect
        if (textEffect != null) {
            textEffect.fontColor?.run {
                val ivFillColor = mSelectColor.findViewById<ImageView>(R.id.iv_text_fill)
                val gradientView = mSelectColor.findViewById<View>(R.id.linear_gradient)
                // Inside run, type resolves to the FontColor receiver's member when it has one,
                // ahead of the fragment's own type property.
                when (type) {
                    0 -> {
                        ivFillColor.loadImg(imageUrl?.fullResourceUrl())
                        gradientView.gone()
                        uiColor = UiColor(null, null, imageUrl)
                    }

                    1 -> {
                        val gradientDrawable = ColorAnalysisUtil.getGradientDrawable(color)
                        ivFillColor.setImageDrawable(gradientDrawable)
                        gradientView.gone()
                        uiColor = UiColor(Color.parseColor(color), null, null)
                    }

                    2 -> {
                        gradientView.visible()
                        this.color?.let { gradientStr ->
                            ColorAnalysisUtil.setGradientColorToView(
                                30.dp2PxInt, 30.dp2PxInt, gradientStr, gradientView as LinearGradientView
                            )
                            // The gradient colour is recorded only when a colour string exists;
                            // otherwise uiColor stays null.
                            uiColor = UiColor(null, ColorAnalysisUtil.analysisGradientColor(gradientStr), null)
                        }

                    }
                }
            }

        } else {
            mTextStyle?.let {
                val textColor = it.textColor
                mSelectColor.findViewById<ImageView>(R.id.iv_text_fill).setBackgroundColor(textColor)
                uiColor = UiColor(textColor, null, null)
            }
        }
        // The tag carries the colour to the click handler in setStyleClick. A null tag, from an
        // unknown fill type or no style at all, makes that click do nothing.
        mSelectColor.tag = uiColor


    }

    private fun setStyleClick(view: View) {
        view.findViewById<ConstraintLayout>(R.id.group_text_font).setOnClickListener {
            canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_SELECT_FONT)
        }
        mSelectColor.setOnClickListener { selectColor ->
            if (selectColor.tag == null)
                return@setOnClickListener
            val uiColor = selectColor.tag as UiColor
            canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_TEXT_RECENT_COLOR, RecentColorFragment.newTextColorStateBundle(uiColor))
        }
        // Dragging posts changeTextStyleWithoutSaveEvent on each step, while the toggle buttons
        // below post changeTextStyleEvent. The base listener receives canvasVm, and its touch
        // callbacks are not overridden here.
        mFontSize.setOnSeekBarChangeListener(object : SaveStateOnSeekBarChangeListenerImpl(canvasVm) {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mFontSizeNum.text = "$progress"
                mTextStyle?.let {
                    it.textSize = progress.toFloat()
                    canvasVm.changeTextStyleWithoutSaveEvent.value = it
                }
            }
        })

        mTransparency.setOnSeekBarChangeListener(object : SaveStateOnSeekBarChangeListenerImpl(canvasVm) {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mTransparencyNum.text = "$progress"
                mTextStyle?.let {

                    // This is the inverse of the mapping in initStyleData. Example: progress 25
                    // posts alpha 0.75. The style only gates the post and is not modified.
                    canvasVm.changeRenderTransparencyEvent.value = (100 - progress) / 100.0f
                }
            }
        })
        mTextBold.setOnClickListener {
            // The button's selected state is the source of truth: it is flipped first, and the
            // style copies it.
            val isCheck = !mTextBold.isSelected
            mTextBold.isSelected = isCheck
            mTextStyle?.let {
                it.bold = isCheck
                canvasVm.changeTextStyleEvent.value = it
            }
        }
        mTextSlant.setOnClickListener {
            val isCheck = !mTextSlant.isSelected
            mTextSlant.isSelected = isCheck
            mTextStyle?.let {
                it.italic = isCheck
                canvasVm.changeTextStyleEvent.value = it
            }
        }
        mTextUnderLine.setOnClickListener {
            val isCheck = !mTextUnderLine.isSelected
            val isLineCheck = mTextDeleteLine.isSelected
            mTextUnderLine.isSelected = isCheck
            mTextStyle?.let {
                it.underline = isCheck
                // Underline and strikethrough exclude each other. Turning underline on while
                // strikethrough is selected clears strikethrough in both the style and the button;
                // turning it off never touches the other.
                if (isLineCheck && isCheck) {
                    it.strikethrough = !isLineCheck
                    mTextDeleteLine.isSelected = !isLineCheck
                }
                canvasVm.changeTextStyleEvent.value = it
            }
        }
        mTextDeleteLine.setOnClickListener {
            val isCheck = !mTextDeleteLine.isSelected
            val isLineCheck = mTextUnderLine.isSelected
            mTextDeleteLine.isSelected = isCheck
            mTextStyle?.let {
                it.strikethrough = isCheck
                // This mirrors the underline handler. Example: with underline on, a tap here sets
                // strikethrough true and underline false.
                if (isLineCheck && isCheck) {
                    it.underline = !isLineCheck
                    mTextUnderLine.isSelected = !isLineCheck
                }
                canvasVm.changeTextStyleEvent.value = it
            }
        }
    }


    private fun initTypeSetData(view: View) {

        mLeftSide = view.findViewById(R.id.tv_left_side)
        mRightSide = view.findViewById(R.id.tv_right_side)
        mCenter = view.findViewById(R.id.tv_center)
        mTop = view.findViewById(R.id.tv_top)
        mMiddle = view.findViewById(R.id.tv_middle)
        mBottom = view.findViewById(R.id.tv_bottom)
        mSortPoint = view.findViewById(R.id.iv_sort_point)
        mSortNumber = view.findViewById(R.id.iv_sort_number)
        mWordSpace = view.findViewById(R.id.seekbar_word_space)
        mWordSpaceNum = view.findViewById(R.id.tv_word_space_num)
        mRowSpace = view.findViewById(R.id.seekbar_row_space)
        mRowSpaceNum = view.findViewById(R.id.tv_row_space_num)


        // Read again from the arguments, so this tab starts from the values the dialog was opened
        // with.
        mTextStyle = arguments?.getParcelable(BUNDLE_KEY_TEXT_STYLE)
        mTextStyle?.run {
            // Horizontal and vertical alignments share one selection, so exactly one of the six
            // buttons is marked for a known value, and none for any other.
            when (align) {
                TextAlign.ALIGN_HORIZONTAL_LEFT -> {
                    mSelectedAlign = setAlignSelect(mSelectedAlign, mLeftSide)
                }

                TextAlign.ALIGN_HORIZONTAL_CENTER -> {
                    mSelectedAlign = setAlignSelect(mSelectedAlign, mCenter)
                }

                TextAlign.ALIGN_HORIZONTAL_RIGHT -> {
                    mSelectedAlign = setAlignSelect(mSelectedAlign, mRightSide)
                }

                TextAlign.ALIGN_VERTICAL_TOP -> {
                    mSelectedAlign = setAlignSelect(mSelectedAlign, mTop)
                }

                TextAlign.ALIGN_VERTICAL_CENTER -> {
                    mSelectedAlign = setAlignSelect(mSelectedAlign, mMiddle)
                }

                TextAlign.ALIGN_VERTICAL_BOTTOM -> {
                    mSelectedAlign = setAlignSelect(mSelectedAlign, mBottom)
                }


                else -> {}
            }

            when (listStyle) {
                ListStyle.LIST_STYLE_POINTS -> {
                    mSortPoint.isSelected = true
                }

                ListStyle.LIST_STYLE_NUMBER -> {
                    mSortNumber.isSelected = true
                }

                else -> {}
            }
            // The word-spacing seek bar uses the value truncated, while the label shows the float,
            // for example 2.5 gives progress 2 and the label "2.5".
            mWordSpace.progress = charSpacingExtra.toInt()
            mWordSpaceNum.text = "$charSpacingExtra"
            // Row spacing is stored as a multiplier and the seek bar holds hundredths. Example:
            // 1.5 gives progress 150.
            mRowSpace.progress = (lineSpacingExtra * 100).toInt()
            mRowSpaceNum.text = "$lineSpacingExtra"
        }
    }

    /**
     * Changes the shared style in place and posts it; without a style from the arguments, the
     * click only changes the button state.
     */
    private fun setAlignment(align: TextAlign) {
        mTextStyle?.let {
            it.align = align
            canvasVm.changeTextStyleEvent.value = it
        }

    }

    private fun setListStyle(ls: ListStyle) {
        mTextStyle?.let {
            it.listStyle = ls
            canvasVm.changeTextStyleEvent.value = it
        }
    }

    private fun setTypeSetClick(view: View) {
        mLeftSide.setOnClickListener {
            mSelectedAlign = setAlignSelect(mSelectedAlign, mLeftSide)
            setAlignment(TextAlign.ALIGN_HORIZONTAL_LEFT)
        }
        mCenter.setOnClickListener {
            mSelectedAlign = setAlignSelect(mSelectedAlign, mCenter)
            setAlignment(TextAlign.ALIGN_HORIZONTAL_CENTER)
        }
        mRightSide.setOnClickListener {
            mSelectedAlign = setAlignSelect(mSelectedAlign, mRightSide)
            setAlignment(TextAlign.ALIGN_HORIZONTAL_RIGHT)
        }

        mTop.setOnClickListener {
            mSelectedAlign = setAlignSelect(mSelectedAlign, mTop)
            setAlignment(TextAlign.ALIGN_VERTICAL_TOP)
        }
        mMiddle.setOnClickListener {
            mSelectedAlign = setAlignSelect(mSelectedAlign, mMiddle)
            setAlignment(TextAlign.ALIGN_VERTICAL_CENTER)
        }
        mBottom.setOnClickListener {
            mSelectedAlign = setAlignSelect(mSelectedAlign, mBottom)
            setAlignment(TextAlign.ALIGN_VERTICAL_BOTTOM)
        }

        mSortPoint.setOnClickListener {
            // The two list buttons act as an optional pair. Tapping the selected one clears it and
            // posts LIST_STYLE_NONE; tapping the other selects it and clears its partner.
            if (mSortPoint.isSelected) mSortPoint.isSelected = false else {
                mSortPoint.isSelected = true; mSortNumber.isSelected = false
            }

            if (mSortPoint.isSelected) {
                setListStyle(ListStyle.LIST_STYLE_POINTS)
            } else {
                setListStyle(ListStyle.LIST_STYLE_NONE)
            }
        }
        mSortNumber.setOnClickListener {
            if (mSortNumber.isSelected) mSortNumber.isSelected = false else {
                mSortNumber.isSelected = true; mSortPoint.isSelected = false
            }

            if (mSortNumber.isSelected) {
                setListStyle(ListStyle.LIST_STYLE_NUMBER)
            } else {
                setListStyle(ListStyle.LIST_STYLE_NONE)
            }
        }


        mWordSpace.setOnSeekBarChangeListener(object : SaveStateOnSeekBarChangeListenerImpl(canvasVm) {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mWordSpaceNum.text = "$progress"
                mTextStyle?.let {
                    // Word spacing is posted as the raw progress value, with no scaling.
                    it.charSpacingExtra = progress.toFloat()
                    canvasVm.changeTextStyleWithoutSaveEvent.value = it
                    return
                }
            }
        })

        mRowSpace.setOnSeekBarChangeListener(object : SaveStateOnSeekBarChangeListenerImpl(canvasVm) {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // 处理滑块变化
                val i = progress % 25
                val currentProgress = if (i > 12) {
                    progress + 25 - i
                } else {
                    progress - i
                }
                // Setting the snapped progress from inside the callback re-enters it once with a
                // remainder of 0, which leaves the value unchanged and posts the same spacing;
                // that nested pass sets the same progress, so no further callback follows.
                mRowSpace.progress = currentProgress
                mRowSpaceNum.text = "${currentProgress / 100.0}"
                mTextStyle?.let {
                    it.lineSpacingExtra = currentProgress / 100.0f
                    canvasVm.changeTextStyleWithoutSaveEvent.value = it
                    return
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // 开始触摸滑块时调用
                super.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // 停止触摸滑块时调用
                super.onStopTrackingTouch(seekBar)
            }
        })
    }

    /**
     * Returns the new button for the caller to store in mSelectedAlign; a null previous button
     * simply means nothing was selected before.
     */
    private fun setAlignSelect(beforeSelected: TextView?, afterSelected: TextView): TextView {
        beforeSelected?.isSelected = false
        afterSelected.isSelected = true
        return afterSelected
    }

    private fun setTextHorizontal() {

        // Puts the selected-state drawable above the left-side button's text. mLeftSide is
        // lateinit, so this throws if the typeset tab was never built.
        with(mLeftSide) {
            val drawable = getResDrawable(R.drawable.selector_text_left_side_selected)
            setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        }
    }

    private fun setTextVertical() {

    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun isPassEvent(): Boolean {
        return false
    }

}
