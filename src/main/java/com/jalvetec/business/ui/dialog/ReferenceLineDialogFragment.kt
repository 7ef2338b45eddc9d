/*
 * Shows a dialog over the design canvas where the user turns vertical and horizontal reference
 * lines on or off, sees the canvas size, renames the file and opens the size settings. The factory
 * stores the canvas size, line flags, title and id in the arguments. initView reads them back
 * through initData and then attaches the listeners. Every toggle goes through setVerticalState or
 * setHorizontalState, which keep the flag fields and publish the flag to the activity-scoped
 * DesignCanvasViewModel. setNoLineState then highlights the "no line" row when both flags are off.
 * Name edits are committed to the view model on IME Done, and text left unconfirmed is kept in
 * mEditingFileName when the dialog is destroyed.
 */
package com.jalvetec.business.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.appcompat.app.AppCompatActivity

import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentReferenceLineBinding
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.login.LoginActivity
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuapublic.ext.filterSpace
import com.jalvetec.laihuapublic.ext.getClr
import com.jalvetec.laihuapublic.utils.KeyboardUtils
import com.jalvetec.laihuapublic.utils.StringUtils
import com.jalvetec.laihuapublic.utils.ToastUtils

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ReferenceLineDialogFragment : BaseTranslucentDialogFragment<DialogFragmentReferenceLineBinding>() {

    /**
     * Canvas dimensions from the arguments, shown as "WxH" and passed on to
     * CustomSizeSettingsDialogFragment.
     */
    private var canvasWidth: Int = 0
    private var canvasHeight: Int = 0
    /**
     * Toggle flags are only written by the three set*State methods, so click handlers flip these
     * fields rather than reading view state.
     */
    private var mIsShowHorizontalLine: Boolean = false
    private var mIsShowVerticalLine: Boolean = false
    /**
     * sharedViewModel scopes the view model to the hosting activity, so guide-line events and the
     * pending name reach the canvas screen and outlive this dialog.
     */
    private val canvasVm: DesignCanvasViewModel by sharedViewModel()
    /**
     * Stays empty when no id was passed.
     */
    private var mTemplateId = ""

    /**
     * Order matters: the vertical and horizontal setters first set the fields and push events,
     * then setNoLineState styles the "no line" row from both values. For example, vertical=true
     * and horizontal=false selects only the vertical row, and the horizontal and no-line rows stay
     * white.
     */
    fun initData(){
        binding.evTitle.filterSpace()
        val bundle = arguments
        // A missing or null title falls back to the generated unknown-file name from StringUtils.
        binding.tvTitle.text = bundle?.getString(BUNDLE_KEY_TEMPLATE_TITLE) ?: StringUtils.getUnKnowFileName2()
        mTemplateId = bundle?.getString(BUNDLE_KEY_TEMPLATE_ID) ?: ""
        // Without arguments the size shows as "0x0" and both lines are cleared, which also pushes
        // false to both view-model events.
        if (bundle != null) {
            canvasWidth = bundle.getInt(BUNDLE_KEY_CANVAS_WIDTH)
            canvasHeight = bundle.getInt(BUNDLE_KEY_CANVAS_HEIGHT)
            val isShowHorizontalLine = bundle.getBoolean(BUNDLE_KEY_SHOW_HORIZONTAL_LINE)
            val isShowVerticalLine = bundle.getBoolean(BUNDLE_KEY_SHOW_VERTICAL_LINE)

            // For example, width 1080 and height 1920 give "1080x1920".
            binding.tvSize.text = "${canvasWidth}x${canvasHeight}"

            setVerticalState(isShowVerticalLine)
            setHorizontalState(isShowHorizontalLine)
            setNoLineState(isShowVerticalLine, isShowHorizontalLine)

        } else {
            binding.tvSize.text = "0x0"
            setVerticalState(false)
            setHorizontalState(false)
            setNoLineState(false, false)
        }
    }
    /**
     * initData must run before setOnClick so the toggles start from the restored flags.
     */
    override fun initView() {
        initData()
        setOnClick()
    }

    /**
     * Keeps an unconfirmed edit: any non-empty editor text becomes mEditingFileName, so reopening
     * the editor offers it instead of the title. Empty text leaves the previous value in place.
     */
    override fun onDestroy() {
        super.onDestroy()
        val name = binding.evTitle.text.toString()
        if (name.isNotEmpty()) {
            canvasVm.mEditingFileName = name
        }
    }

    private fun setOnClick() {
        val evTitle = binding.evTitle
        val tvTitle = binding.tvTitle
        val ivButton = binding.ivButton
        // Switches the title into edit mode. The button is hidden and the editor is shown,
        // prefilled with the pending unsaved name if there is one, otherwise with the displayed
        // title.
        ivButton.setOnClickListener {
            val editingFileName = canvasVm.mEditingFileName
            ivButton.visibility = View.GONE
            evTitle.visibility = View.VISIBLE
            if (editingFileName.equals("")) {
                evTitle.setText(tvTitle.text)
            } else {
                evTitle.setText(editingFileName)
            }
            tvTitle.visibility = View.GONE
            // Places the cursor after the last character.
            evTitle.setSelection(evTitle.text.length)
            val arrRegex = arrayOf(' ')
            // Reassigned each time editing starts. Any inserted chunk containing a space is
            // rejected whole, because returning "" drops it, while null accepts the input as
            // typed. LengthFilter caps the name at 50 characters.
            binding.evTitle.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
                for (element in arrRegex) {
                    if (source!!.contains(element)) {
                        return@InputFilter ""
                    }
                }
                null
            }, InputFilter.LengthFilter(50))
            evTitle.requestFocus()
            // The 200 ms delay lets the editor take focus before the soft keyboard is requested.
            evTitle.postDelayed(
                {
                    KeyboardUtils.showKeyboard(context, evTitle)
                }, 200
            )
        }
        // Only IME Done is consumed; other actions return false so default editor handling still
        // runs.
        evTitle.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val s = binding.evTitle.text.toString()
                // An empty name shows a toast and stays in edit mode, with the keyboard still
                // open.
                if (s.isEmpty()) {
                    ToastUtils.show("你输入文件名称")
                    return@setOnEditorActionListener true
                } else {
                    // Commits the name. The title text is updated, the pending name is cleared so
                    // the next edit starts from this title, and the view model receives the new
                    // name.
                    tvTitle.text = s
                    canvasVm.mEditingFileName = ""
                    canvasVm.setPictureName(s)
                }
                KeyboardUtils.hideKeyboard(context, evTitle)
                evTitle.visibility = View.GONE
                tvTitle.visibility = View.VISIBLE
                ivButton.visibility = View.VISIBLE
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // Logged-in users get the size dialog with the template id and current size; otherwise
        // LoginActivity is started. In both cases this dialog is dismissed.
        binding.groupAdjustSize.setOnClickListener {
            if (AccountUtils.hasLogin()) {
                val fragment = CustomSizeSettingsDialogFragment(mTemplateId, canvasWidth, canvasHeight) //点击操作
                fragment.show((context as AppCompatActivity).supportFragmentManager, "CustomSizeSettingsDialogFragment")
            } else {
                activity?.let { context: Context ->
                    val intent = Intent(context, LoginActivity::class.java)
                    // startActivity with an options Bundle exists from API 16; older versions use
                    // the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, null)
                    } else {
                        context.startActivity(intent)
                    }
                }
            }
            dismiss()
        }
        // Toggles the vertical line on its own, then re-checks the no-line row, since turning off
        // the last line selects it.
        binding.groupVertical.setOnClickListener {
            setVerticalState(!mIsShowVerticalLine)
            setNoLineState(mIsShowVerticalLine, mIsShowHorizontalLine)
        }
        binding.groupHorizontal.setOnClickListener {
            setHorizontalState(!mIsShowHorizontalLine)
            setNoLineState(mIsShowVerticalLine, mIsShowHorizontalLine)
        }
        // Clears both lines, which leaves the no-line row selected.
        binding.groupNoLine.setOnClickListener {
            setVerticalState(false)
            setHorizontalState(false)
            setNoLineState(false, false)
        }
    }

    /**
     * When both arguments are false, the row is highlighted and both flag fields are reset to
     * false. Otherwise the row is styled as unselected and the fields are left untouched.
     */
    fun setNoLineState(isShowVerticalLine:Boolean, isShowHorizontalLine:Boolean){
        val groupNoLine = binding.groupNoLine
        val ivNoLine = binding.ivNoLine
        val tvNoLine = binding.tvNoLine
        if (!isShowVerticalLine && !isShowHorizontalLine) {
            mIsShowHorizontalLine = false
            mIsShowVerticalLine = false
            // getColor(int, Theme) exists from API 23; earlier versions use the single-argument
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                groupNoLine.setBackgroundColor(AppContext.getResources().getColor(R.color.reference_line_selected_color, null))
            } else {
                groupNoLine.setBackgroundColor(AppContext.getResources().getColor(R.color.reference_line_selected_color))
            }
            tvNoLine.setTextColor(getClr(R.color.reference_line_selected_text_color))
            ivNoLine.visibility = View.VISIBLE
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                groupNoLine.setBackgroundColor(AppContext.getResources().getColor(R.color.white, null))
            } else {
                groupNoLine.setBackgroundColor(AppContext.getResources().getColor(R.color.white))
            }
            tvNoLine.setTextColor(getClr(R.color.tv_settings_title_color))
            ivNoLine.visibility = View.GONE
        }
    }

    /**
     * Sets mIsShowVerticalLine and styles the row as selected or plain. It always assigns the
     * result to showVerticalGuileEvent, so observers are notified even when the value is
     * unchanged.
     */
    fun setVerticalState(isShowVertical:Boolean){
        val groupVertical = binding.groupVertical
        val ivVertical = binding.ivVertical
        val tvVertical = binding.tvVertical
        if (isShowVertical) {
            mIsShowVerticalLine = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                groupVertical.setBackgroundColor(AppContext.getResources().getColor(R.color.reference_line_selected_color, null))
            } else {
                groupVertical.setBackgroundColor(AppContext.getResources().getColor(R.color.reference_line_selected_color))
            }
            tvVertical.setTextColor(getClr(R.color.reference_line_selected_text_color))
            ivVertical.visibility = View.VISIBLE
        } else {
            mIsShowVerticalLine = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                groupVertical.setBackgroundColor(AppContext.getResources().getColor(R.color.white, null))
            } else {
                groupVertical.setBackgroundColor(AppContext.getResources().getColor(R.color.white))
            }
            tvVertical.setTextColor(getClr(R.color.tv_settings_title_color))
            ivVertical.visibility = View.GONE
        }
        canvasVm.showVerticalGuileEvent.value = mIsShowVerticalLine
    }

    /**
     * Same as setVerticalState, but for the horizontal row, mIsShowHorizontalLine and
     * showHorizontalGuileEvent.
     */
    fun setHorizontalState(isShowHorizontal:Boolean){
        val groupHorizontal = binding.groupHorizontal
        val ivHorizontal = binding.ivHorizontal
        val tvHorizontal = binding.tvHorizontal
        if (isShowHorizontal) {
            mIsShowHorizontalLine = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                groupHorizontal.setBackgroundColor(AppContext.getResources().getColor(R.color.reference_line_selected_color, null))
            } else {
                groupHorizontal.setBackgroundColor(AppContext.getResources().getColor(R.color.reference_line_selected_color))
            }
            ivHorizontal.visibility = View.VISIBLE
            tvHorizontal.setTextColor(getClr(R.color.reference_line_selected_text_color))
        } else {
            mIsShowHorizontalLine = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                groupHorizontal.setBackgroundColor(AppContext.getResources().getColor(R.color.white, null))
            } else {
                groupHorizontal.setBackgroundColor(AppContext.getResources().getColor(R.color.white))
            }
            tvHorizontal.setTextColor(getClr(R.color.tv_settings_title_color))
            ivHorizontal.visibility = View.GONE
        }
        canvasVm.showHorizontalGuileEvent.value = mIsShowHorizontalLine
    }
    /**
     * Focus is cleared and the keyboard hidden before super dismisses, so the keyboard does not
     * stay on screen after the dialog goes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        binding.evTitle.clearFocus()
        // Looks up the focused view in the dialog window through a null-safe chain, so a missing
        // dialog or window yields null.
        KeyboardUtils.hideKeyboard(context, this.dialog?.window?.decorView?.findFocus())
        super.onDismiss(dialog)
    }

    companion object {

        /**
         * Tag string for showing this dialog.
         */
        const val REFERENCE_LINE_DIALOG_FRAGMENT = "ReferenceLineDialogFragment"

        const val BUNDLE_KEY_TEMPLATE_ID = "template_id"

        const val BUNDLE_KEY_TEMPLATE_TITLE = "template_title"

        const val BUNDLE_KEY_CANVAS_WIDTH = "CanvasWidth"

        const val BUNDLE_KEY_CANVAS_HEIGHT = "CanvasHeight"

        const val BUNDLE_KEY_SHOW_HORIZONTAL_LINE = "Horizontal"

        const val BUNDLE_KEY_SHOW_VERTICAL_LINE = "Vertical"

        /**
         * Packs the size, line flags, title and id into arguments so they survive fragment
         * recreation, and initData reads them back with the same keys. A null title or id is
         * stored as null and replaced by the fallbacks in initData.
         */
        fun newReferenceLineDialogFragment(canvasSize:Size, isShowHorizontalLine:Boolean, isShowVerticalLine:Boolean, templateTitle:String?, id:String?):ReferenceLineDialogFragment {
            return ReferenceLineDialogFragment().apply {
                val bundle = Bundle()
                bundle.run {
                    putInt(ReferenceLineDialogFragment.BUNDLE_KEY_CANVAS_WIDTH, canvasSize.width)
                    putInt(ReferenceLineDialogFragment.BUNDLE_KEY_CANVAS_HEIGHT, canvasSize.height)
                    putBoolean(ReferenceLineDialogFragment.BUNDLE_KEY_SHOW_HORIZONTAL_LINE, isShowHorizontalLine)
                    putBoolean(ReferenceLineDialogFragment.BUNDLE_KEY_SHOW_VERTICAL_LINE, isShowVerticalLine)
                    putString(ReferenceLineDialogFragment.BUNDLE_KEY_TEMPLATE_TITLE, templateTitle)//title
                    putString(ReferenceLineDialogFragment.BUNDLE_KEY_TEMPLATE_ID, id)//id
                }
                arguments = bundle
            }
        }
    }

    /**
     * Binding for the dialog layout, inflated from the fragment's own layoutInflater.
     */
    override fun getViewBinding(inflater: LayoutInflater) = DialogFragmentReferenceLineBinding.inflate(layoutInflater)

    override fun isPassEvent() = false
}
