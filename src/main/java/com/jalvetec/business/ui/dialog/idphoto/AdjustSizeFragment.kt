/*
 * Offers a grid of common ID photo sizes plus a leading custom entry, and reports the chosen size
 * through one callback. Picking a listed size forwards it at once. Picking the custom entry opens
 * CustomSizeFragment preset to the current size, and its result goes to the same callback. The
 * dialog stays open after a choice and closes only from its confirm button.
 */
package com.jalvetec.business.ui.dialog.idphoto

import android.view.LayoutInflater

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.jalvetec.business.databinding.DialogFragmentAdjustSizeIdPhotoBinding
import com.jalvetec.business.model.IdPhotoSizeInfo
import com.jalvetec.business.ui.adapter.IdPhotoSizeAdjustAdapter
import com.jalvetec.business.ui.idphoto.IdPhotoSizeViewModel
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

class AdjustSizeFragment(val idPhotoSizeInfo: IdPhotoSizeInfo) :
    BaseTranslucentDialogFragment<DialogFragmentAdjustSizeIdPhotoBinding>() {

    /**
     * Created with viewModel, so it is scoped to this dialog rather than shared with the activity.
     */
    private val mViewModel: IdPhotoSizeViewModel by viewModel()

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentAdjustSizeIdPhotoBinding {
        return DialogFragmentAdjustSizeIdPhotoBinding.inflate(layoutInflater)
    }

    override fun initView() {
        initRecyclerView()
        initListener()
    }

    private fun initRecyclerView() {
        binding.recyclerView.apply {
            // Seven cells per row, with the custom entry taking the first cell.
            layoutManager = GridLayoutManager(context, 7)
            val list = mViewModel.getHotSizeInfoList().toMutableList()
            // The first entry opens the custom size dialog
            list.add(0, IdPhotoSizeInfo("自定义", "", 0, 0))
            val mAdapter = IdPhotoSizeAdjustAdapter()
            mAdapter.setList(list)
            // Position 0 is the inserted custom entry and has no real size, so it opens
            // CustomSizeFragment at the current size, in pixels as that size holds them. Other
            // positions are forwarded directly.
            mAdapter.setOnItemClickListener { adapter, view, position ->
                if (position > 0) {
                    val sizeInfo = adapter.getItem(position) as IdPhotoSizeInfo
                    mOnSelectSizeListener?.invoke(sizeInfo)
                } else {
                    // Does nothing if the dialog is no longer attached to an activity.
                    activity?.let {
                        CustomSizeFragment(
                            idPhotoSizeInfo.width,
                            idPhotoSizeInfo.height,
                            CustomSizeFragment.SizeUnit.PX
                        )
                            .setOnSelectSizeListener {
                                mOnSelectSizeListener?.invoke(it)
                            }.show(it)
                    }
                }
            }
            adapter = mAdapter
        }
    }

    private fun initListener() {
        binding.ivConfirm.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Null until set; without a listener every pick is dropped.
     */
    var mOnSelectSizeListener: ((IdPhotoSizeInfo) -> Unit)? = null
    /**
     * Returns this so the caller can chain show after it.
     */
    fun setOnSelectSizeListener(listener: (IdPhotoSizeInfo) -> Unit): AdjustSizeFragment {
        mOnSelectSizeListener = listener
        return this
    }

    fun show(act: FragmentActivity) {
        // Tags the transaction with the class's simple name.
        show(act.supportFragmentManager, this::class.java.simpleName)
    }
}
