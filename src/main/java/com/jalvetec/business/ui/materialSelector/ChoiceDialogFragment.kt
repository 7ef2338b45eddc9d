/*
 * A two-button choice dialog that is set up by chained setters. Each setter only stores a value in
 * a field and returns the same instance. initView then reads those fields once into the bound
 * views, so anything left null keeps the layout's own text and visibility. Either button runs its
 * stored callback first and then dismisses the dialog. Both show overloads route through a
 * manager-level show that removes this instance before adding it again and swallows any exception.
 */
package com.jalvetec.business.ui.materialSelector

import android.view.Gravity
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentChoiceBinding
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.visible

class ChoiceDialogFragment: BaseTranslucentDialogFragment<DialogFragmentChoiceBinding>() {

    /**
     * Each nullable field means "not configured": initView skips it and leaves the layout default
     * in place.
     */
    private var mTitle:String?=null
    private var mDescription:String?=null
    /**
     * This gravity only takes effect inside the description block, so it does nothing unless a
     * description is also set.
     */
    private var mDescGravity:Int?=null
    private var mOnConfirmClick:(()->Unit)?=null
    private var mOnNegativeClick:(()->Unit)?=null
    private var mNegativeTxt:String?=null
    private var mPositiveTxt:String?=null

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentChoiceBinding {
        return DialogFragmentChoiceBinding.inflate(inflater)
    }

    override fun initView() {
        binding.apply {
            // The callback runs before the dismiss, so it still sees the dialog attached.
            // dismissAllowingStateLoss lets the dismiss go through even after the host's state has
            // been saved.
            tvNegative.setOnClickListener {
                mOnNegativeClick?.invoke()
                dismissAllowingStateLoss()
            }
            tvPositive.setOnClickListener {
                mOnConfirmClick?.invoke()
                dismissAllowingStateLoss()
            }
            // run executes only for a non-null title. With no title, tvTitle is neither filled nor
            // made visible.
            mTitle?.run {
                tvTitle.text = this
                tvTitle.visible()
            }
            mDescription?.run {
                tvDesc.text = this
                tvDesc.visible()
                mDescGravity?.run { tvDesc.gravity = this }
            }
            mNegativeTxt?.run {
                tvNegative.text = this
            }
            mPositiveTxt?.run {
                tvPositive.text = this
            }
        }
    }

    fun setTitle(title:String?): ChoiceDialogFragment {
        mTitle = title
        return this
    }
    fun setDescription(desc:String?): ChoiceDialogFragment {
        mDescription = desc
        return this
    }
    /**
     * Sets text and gravity together. The one-argument overload leaves any earlier gravity in
     * place.
     */
    fun setDescription(desc:String?,gravity:Int): ChoiceDialogFragment {
        mDescription = desc
        mDescGravity = gravity
        return this
    }
    fun setOnConfirmClick(onclick:()->Unit): ChoiceDialogFragment {
        mOnConfirmClick = onclick
        return this
    }
    /**
     * Also replaces the positive button label. The one-argument form keeps the layout's label.
     */
    fun setOnConfirmClick(txt:String,onclick:()->Unit): ChoiceDialogFragment {
        mPositiveTxt = txt
        mOnConfirmClick = onclick
        return this
    }
    fun setOnNegativeClick(onclick:()->Unit): ChoiceDialogFragment {
        mOnNegativeClick = onclick
        return this
    }
    fun setOnNegativeClick(txt: String,onclick: () -> Unit): ChoiceDialogFragment {
        mNegativeTxt = txt
        mOnNegativeClick = onclick
        return this
    }

    fun show(act:FragmentActivity){
        // If this instance is already showing, the call returns and does not stack a second show.
        if(isVisible){
            return
        }
        show(act.supportFragmentManager, javaClass.simpleName)
    }

    /**
     * A remove transaction is committed first, then the base show runs. Any exception from either
     * step is only printed, so on failure the dialog simply does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Drop any earlier attachment of this instance before showing again
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun isTranslucent() = true

    override fun setGravity() = Gravity.CENTER
    /**
     * Width is the screen width minus dp2px(80). For example, 1080 and 240 give 840.
     */
    override fun setWidth() = getScreenWidth() - dp2px(80)

    override fun setAnimations() = R.style.TemplateUseAnim
}
