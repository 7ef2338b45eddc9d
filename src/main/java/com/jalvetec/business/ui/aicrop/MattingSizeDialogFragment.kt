/*
 * Shows a toolbar dialog with a five-column grid of fixed aspect-ratio options. It preselects the
 * option equal to the one passed in and reports each tapped option through a listener. initView
 * fills the data, builds or refreshes the adapter, then sets the selection. The OK button only
 * dismisses, since choices are already reported on each tap.
 */
package com.jalvetec.business.ui.aicrop

import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogFragmentMattingSizeBinding
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getScreenWidth
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.view.divider.SpaceItemDecoration

/**
 * mMattingSize may be null; it is only used to find the row selected at start.
 */
class MattingSizeDialogFragment constructor(private val mMattingSize: MattingSizeBean?) :
    BaseTranslucentDialogFragment<DialogFragmentMattingSizeBinding>() {
    constructor() : this(null)

    private var mMattingSizeAdapter: MattingSizeAdapter? = null
    private var mMattingSizeData = arrayListOf<MattingSizeBean>()
    var mOnSelectSizeListener: ((MattingSizeBean) -> Unit)? = null

    fun setOnSelectSizeListener(listener: (MattingSizeBean) -> Unit): MattingSizeDialogFragment {
        mOnSelectSizeListener = listener
        return this
    }

    override fun initView() {
        initData()
        with(binding.toolbarLayout) {
            textTopbar.text = getStr(R.string.matting_adjust_size)
        }
        if (mMattingSizeAdapter == null) {
            initRecyclerView()
        } else {
            mMattingSizeAdapter?.notifyDataSetChanged()
        }
        // indexOf uses data-class equality, so any bean with the same five fields matches. A null
        // or unlisted size gives -1, which falls back to row 0, the 3:4 option.
        val indexOfSize = mMattingSizeData.indexOf(mMattingSize).let {
            if (it == -1) 0 else it
        }
        mMattingSizeAdapter?.setSelectItem(indexOfSize)
        binding.toolbarLayout.ivTopbarOk.setOnClickListener { dismissAllowingStateLoss() }
    }

    private fun initData() {
        // Each entry pairs a preview box in dp (itemWidth, itemHeight) with the output pixel size;
        // this order is the grid order and the index the selection uses.
        mMattingSizeData.add(MattingSizeBean("3:4", 21, 28, 1050, 1400))
        mMattingSizeData.add(MattingSizeBean("4:3", 28, 21, 1050, 788))
        mMattingSizeData.add(MattingSizeBean("1:1", 28, 28, 1050, 1050))
        mMattingSizeData.add(MattingSizeBean("9:16", 18, 32, 945, 1680))
        mMattingSizeData.add(MattingSizeBean("16:9", 32, 18, 1050, 591))
    }

    private fun initRecyclerView() {
        mMattingSizeAdapter = MattingSizeAdapter(mMattingSizeData)
        val size = 32.dp2px()
        val spanCount = 5
        val layoutManager = GridLayoutManager(binding.rvSize.context, spanCount)
        // Splits the leftover width evenly over the six gaps around five 32dp cells; e.g. a 1080px
        // screen with 32dp = 96px gives (1080 - 480) / 6 = 100px.
        val spacing = (getScreenWidth() - spanCount * size) / (spanCount + 1)
        binding.rvSize.addItemDecoration(SpaceItemDecoration(spacing, 1))
        binding.rvSize.layoutManager = layoutManager
        binding.rvSize.adapter = mMattingSizeAdapter
        // Highlights the tapped row first, then hands its bean to the listener, if one is set.
        mMattingSizeAdapter?.setOnItemClickListener { _, _, position ->
            mMattingSizeAdapter?.setSelectItem(position)
            mOnSelectSizeListener?.invoke(mMattingSizeData[position])
        }
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentMattingSizeBinding {
        return DialogFragmentMattingSizeBinding.inflate(layoutInflater)
    }
}
