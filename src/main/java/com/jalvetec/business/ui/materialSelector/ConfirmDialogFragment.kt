/*
 * A confirm dialog that can show a title with optional gravity and size, a plain or HTML
 * description, a checkbox, and a remark line. It can also hide the cancel button and be made
 * non-cancelable. Chained setters only store values, and initView applies them once to the
 * binding. Confirm passes mIsChecked to its callback. That value is seeded by setCheckItem and
 * kept up to date by the checkbox listener. Both buttons dismiss the dialog after running their
 * callbacks.
 */
package com.jalvetec.business.ui.materialSelector

import android.os.Build
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentTemplateAddBinding
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.gone
import com.jalvetec.laihuapublic.ext.visible

class ConfirmDialogFragment: BaseTranslucentDialogFragment<DialogFragmentTemplateAddBinding>() {

    private var mTitle:String?=null
    /**
     * Null and false are treated alike. Only true hides the cancel button.
     */
    private var isCancelGone: Boolean?=null
    /**
     * When true, initView sets DialogFragment.isCancelable to false, so back presses and outside
     * touches no longer dismiss the dialog.
     */
    private var unCancelable: Boolean?=null
    private var mTitleGravity:Int?=null
    private var mTitleTextSize: Float?=null
    private var mDescription:String?=null
    /**
     * Read through toString in initView, so edits made to the buffer before that point are still
     * shown.
     */
    private var mDescHtml:StringBuffer?=null
    private var mDescGravity:Int?=null
    private var mOnConfirmClick:((Boolean)->Unit)?=null
    private var mOnNegativeClick:(()->Unit)?=null
    private var mNegativeTxt:String?=null
    private var mPositiveTxt:String?=null
    private var mCheckDesc:String?=null
    /**
     * Stays false unless setCheckItem or the checkbox changes it. Without a check item, confirm
     * always reports false.
     */
    private var mIsChecked = false
    private var mRemarkTxt:String?=null

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentTemplateAddBinding {
       return DialogFragmentTemplateAddBinding.inflate(inflater)
    }

    override fun initView() {
        binding.apply {
            tvCancel.setOnClickListener {
                mOnNegativeClick?.invoke()
                dismissAllowingStateLoss()
            }
            tvConfirm.setOnClickListener {
                // Reports the checkbox state as it stands at the moment of the click.
                mOnConfirmClick?.invoke(mIsChecked)
                dismissAllowingStateLoss()

            }
            mTitle?.run {
                tvTitle.text = this
                mTitleGravity?.run { tvTitle.gravity = this }
                mTitleTextSize?.run { tvTitle.textSize = this }
                tvTitle.visible()
            }
            // takeIf passes on only a true value, so false and null both leave tvCancel as the
            // layout has it.
            isCancelGone?.takeIf { it }?.run { tvCancel.gone() }
            unCancelable?.run {
                isCancelable = !this
            }
            // Gravity is applied only here. The HTML branch below keeps whatever gravity tvDesc
            // already has.
            mDescription?.run {
                tvDesc.text = this
                tvDesc.visible()
               mDescGravity?.run { tvDesc.gravity = this }
            }
            // This runs after the plain description, so its text replaces the plain one when both
            // are set. Newlines become line breaks first, so "a\nb" becomes "a<br />b". Flag 0 is
            // the legacy mode on API 24 and newer, and older versions use the one-argument call.
            mDescHtml?.run {
                tvDesc.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(this.toString().replace("\n", "<br />"),0)
                } else {
                    Html.fromHtml(this.toString().replace("\n", "<br />"))
                }
                tvDesc.visible()
            }
            mNegativeTxt?.run {
                tvCancel.text = this
            }
            mPositiveTxt?.run {
                tvConfirm.text = this
            }
            mCheckDesc?.run {
                cbCheckItem.visible()
                cbCheckItem.text = this
                // The initial state is set before the listener is attached, so this assignment
                // does not trigger the listener.
                cbCheckItem.isChecked = mIsChecked
                cbCheckItem.setOnCheckedChangeListener { _, isChecked ->
                    mIsChecked = isChecked
                }
            }
            mRemarkTxt?.run {
                tvRemark.visible()
                tvRemark.text = this
            }
        }
    }

    /**
     * There is no matching setter to turn this back off on the same instance.
     */
    fun setCancelGone(): ConfirmDialogFragment {
        this.isCancelGone = true
        return this
    }

    fun setUnCancelable(): ConfirmDialogFragment {
        this.unCancelable = true
        return this
    }

    fun setTitle(title:String?): ConfirmDialogFragment {
        mTitle = title
        return this
    }
    fun setDescription(desc:String?): ConfirmDialogFragment {
        mDescription = desc
        return this
    }
    fun setDescription(desc:String?,gravity:Int): ConfirmDialogFragment {
        mDescription = desc
        mDescGravity = gravity
        return this
    }

    fun setDescHtml(desc: StringBuffer?):ConfirmDialogFragment{
        mDescHtml = desc
        return this
    }
    fun setOnConfirmClick(onclick:(Boolean)->Unit): ConfirmDialogFragment {
        mOnConfirmClick = onclick
        return this
    }
    fun setOnConfirmClick(txt:String,onclick:(Boolean)->Unit): ConfirmDialogFragment {
        mPositiveTxt = txt
        mOnConfirmClick = onclick
        return this
    }
    fun setOnNegativeClick(onclick:()->Unit): ConfirmDialogFragment {
        mOnNegativeClick = onclick
        return this
    }
    fun setOnNegativeClick(txt: String,onclick: () -> Unit): ConfirmDialogFragment {
        mNegativeTxt = txt
        mOnNegativeClick = onclick
        return this
    }
    /**
     * Calls the base show directly with the class simple name as tag. Unlike the choice dialog,
     * there is no visibility check or remove step here.
     */
    fun show(act: FragmentActivity){
        show(act.supportFragmentManager, javaClass.simpleName)
    }
    fun setTitleGravity(gravity:Int):ConfirmDialogFragment{
        mTitleGravity = gravity
        return this
    }
    /**
     * TextView.textSize treats the value as scaled pixels, so passing 18 gives 18sp. It only
     * applies when a title is set.
     */
    fun setTitleSize(dp:Int):ConfirmDialogFragment{
        mTitleTextSize = dp.toFloat()
        return this
    }

    /**
     * The box starts in the isCheck state. That same value is what confirm reports if the user
     * never toggles it.
     */
    fun setCheckItem(checkDesc: String,isCheck: Boolean): ConfirmDialogFragment {
        mCheckDesc = checkDesc
        mIsChecked = isCheck
        return this
    }

    fun setRemark(remarkTxt:String): ConfirmDialogFragment {
        mRemarkTxt = remarkTxt
        return this
    }

    override fun isTranslucent() = true

    override fun setGravity() = Gravity.CENTER
    /**
     * Same sizing as the choice dialog: screen width minus dp2px(80), centered on screen.
     */
    override fun setWidth() = getScreenWidth() - dp2px(80)

    override fun setAnimations() = R.style.TemplateUseAnim
}
