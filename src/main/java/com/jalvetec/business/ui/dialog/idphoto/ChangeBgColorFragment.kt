/*
 * Shows a seven-column grid of background colors and reports the picked color as an Int through
 * mOnColorChangeListener. Tapping any entry after the first sends that entry's value straight to
 * the listener. The first entry instead opens ChangeBgSelectColorDialogFragment and hands it the
 * same listener, so both paths report to one callback. The confirm button only closes the dialog
 * and reports nothing itself.
 */
package com.jalvetec.business.ui.dialog.idphoto

import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.jalvetec.business.databinding.DialogFragmentChangeBgColorBinding
import com.jalvetec.business.ui.adapter.IdPhotoChangeBgColorAdapter
import com.jalvetec.business.ui.dialog.ChangeBgSelectColorDialogFragment
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment

class ChangeBgColorFragment :
    BaseTranslucentDialogFragment<DialogFragmentChangeBgColorBinding>() {
    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentChangeBgColorBinding {
        return DialogFragmentChangeBgColorBinding.inflate(layoutInflater)
    }

    /**
     * Read at tap time, so a listener set after show still receives later taps; while it is null,
     * color taps are dropped and the picker opens with no listener.
     */
    var mOnColorChangeListener: ((Int) -> Unit)? = null

    override fun initView() {
        initRecyclerView()
        initListener()
    }

    private fun initListener() {
        binding.ivConfirm.setOnClickListener {
            dismiss()
        }
    }

    private fun initRecyclerView() {
        binding.recyclerView.run {
            // Seven columns, so the picker entry at index 0 sits first in the top row.
            layoutManager = GridLayoutManager(context, 7)
            val adapter = IdPhotoChangeBgColorAdapter()
            adapter.setInitData()
            // Index 0 is kept for the picker entry, so adapter.data[0] is never sent as a color.
            adapter.setOnItemClickListener { _, _, position ->
                if (position > 0) {
                    val item = adapter.data[position]
                    mOnColorChangeListener?.invoke(item)
                } else if (position == 0) {
                    // the first item opens the custom color picker
                    activity?.let {
                        ChangeBgSelectColorDialogFragment()
                            .setOnColorValueChangeListener(mOnColorChangeListener)
                            .show(it.supportFragmentManager, "javaClass")
                    }
                }
            }
            this.adapter = adapter
        }
    }

    /**
     * Returns this so setup can be chained with show(act).
     */
    fun setOnColorChangeListener(listener: ((Int) -> Unit)): ChangeBgColorFragment {
        mOnColorChangeListener = listener
        return this
    }

    fun show(act: FragmentActivity) {
        // The class's simple name is used as the fragment tag.
        show(act.supportFragmentManager, ChangeBgColorFragment::class.java.simpleName)
    }
}
