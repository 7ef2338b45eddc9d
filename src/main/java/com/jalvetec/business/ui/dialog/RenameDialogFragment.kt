/*
 * Shows a translucent rename dialog anchored to the bottom of the screen, with an input pre-filled
 * from the text passed to newInstance and the soft keyboard opened. When the keyboard's done
 * action fires, the trimmed input is checked and, if accepted, passed to the callback set through
 * setOnFinishCLick before the dialog closes. onDismiss hides the keyboard again.
 */
package com.jalvetec.business.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentActivity
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentRenameBinding
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuapublic.ext.filterSpace
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.ext.setEditText
import com.jalvetec.laihuapublic.utils.KeyboardUtils
import com.jalvetec.laihuapublic.utils.toastS

class RenameDialogFragment : BaseTranslucentDialogFragment<DialogFragmentRenameBinding>() {
    override fun getViewBinding(inflater: LayoutInflater) =
        DialogFragmentRenameBinding.inflate(layoutInflater)

    /**
     * Receives the accepted, trimmed name. When null, the done action still closes the dialog but
     * reports nothing.
     */
    var mOnFinishClick: ((String) -> Unit)? = null
    /**
     * Returns this so that a call can be chained after newInstance and before show.
     */
    fun setOnFinishCLick(onFinishClick: ((String) -> Unit)?): RenameDialogFragment {
        mOnFinishClick = onFinishClick
        return this
    }

    var mOldText: String? = null
    override fun initView() {
        // Keeps the starting text so the done action can reject an unchanged name. Without an
        // argument this stays null, so any non-empty input is accepted.
        mOldText = arguments?.getString(EXTRA_KEY_TEXT_CONTENT)?.apply {
            binding.etContent.setEditText(this)
        }
        binding.etContent.apply {
            filterSpace()
            requestFocus()
            // Returning true marks an action as consumed. This covers the two rejected cases and
            // any non-done action. Only the accepted case returns false, after invoking the
            // callback and dismissing.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Compares the trimmed text, so input of only spaces counts as empty, and "
                    // name  " matches an old text of "name".
                    val content = binding.etContent.text.toString().trim()
                    when {
                        content.isEmpty() -> {
                            toastS(getStr(R.string.can_not_empty))
                            true
                        }
                        content == mOldText -> {
                            toastS(getStr(R.string.rename_can_not_same))
                            true
                        }
                        else -> {
                            mOnFinishClick?.invoke(content)
                            dismiss()
                            false
                        }
                    }
                } else {
                    true
                }
            }
        }
        // Posted with a 200 ms delay so the keyboard request runs after the focus request above
        // has been queued.
        binding.etContent.postDelayed({
            KeyboardUtils.showKeyboard(context, binding.etContent)
        }, 200)
    }

    fun show(act: FragmentActivity?) {
        act?.apply {
            this@RenameDialogFragment.show(
                supportFragmentManager,
                DesignMoreDialogFragment::class.java.simpleName
            )
        }
    }

    override fun isTranslucent() = true
    override fun onDismiss(dialog: DialogInterface) {
        // Hidden here so that the keyboard does not stay open over the screen beneath, whichever
        // way the dialog was closed.
        KeyboardUtils.hideKeyboard(activity)
        super.onDismiss(dialog)
    }

    override fun setGravity() = Gravity.BOTTOM

    companion object {
        private const val EXTRA_KEY_TEXT_CONTENT = "EXTRA_KEY_TEXT_CONTENT"
        /**
         * The text goes into the arguments bundle, which a fragment keeps across recreation, and
         * initView reads it back from there.
         */
        fun newInstance(text: String?) = RenameDialogFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_KEY_TEXT_CONTENT, text)
            }
        }
    }
}
