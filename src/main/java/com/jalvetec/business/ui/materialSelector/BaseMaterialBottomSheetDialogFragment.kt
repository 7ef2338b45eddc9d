/*
 * A bottom sheet dialog that shows a material list and a search-results list in one container,
 * swapping between them with child fragment transactions, and offers a popup for adding or
 * removing a favorite on a list item. onViewCreated builds both child fragments, shows the item
 * list first and wires its callbacks. Subclasses call showPopup with a tapped item view. It reads
 * the bean's favorite state and calls the view model, and the adapter is updated only when the
 * returned LiveData reports success.
 */
package com.jalvetec.business.ui.materialSelector

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.lifecycle.Observer

import com.jalvetec.business.R
import com.jalvetec.business.databinding.DialogBottomSheetNewBinding
import com.jalvetec.business.model.MaterialComponentBean
import com.jalvetec.business.ui.login.LoginActivity
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuacommon.ext.getResDrawable
import com.jalvetec.laihuacommon.mode.BaseResultData
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuapublic.ext.getStr
import com.jalvetec.laihuapublic.utils.ToastUtils

abstract class BaseMaterialBottomSheetDialogFragment<T> : BaseDraggableBottomSheetDialogFragment<DialogBottomSheetNewBinding>() {
    /**
     * Protected so subclasses can reach it; it is lateinit and assigned in onViewCreated, so any
     * access before that throws.
     */
    protected lateinit var mItemsFragment: MaterialItemsFragment<T>
    private lateinit var mSearchResultFragment: MaterialSearchResultFragment<T>
    override fun useDefaultBottomSheetBehavior(): Boolean {
        return true
    }

    /**
     * Called once for each child fragment in onViewCreated, so the item list and the search
     * results each get their own config.
     */
    abstract fun newMaterialRecyclerViewConfigInstance(): BaseMaterialRecyclerViewConfig<T>

    override fun inflaterViewBinding(inflater: LayoutInflater): DialogBottomSheetNewBinding {
        return DialogBottomSheetNewBinding.inflate(inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mItemsFragment = MaterialItemsFragment(newMaterialRecyclerViewConfigInstance())
        mSearchResultFragment = MaterialSearchResultFragment(newMaterialRecyclerViewConfigInstance())
        childFragmentManager.beginTransaction()
                .add(binding.flFragment.id, mItemsFragment)
                .commitAllowingStateLoss()
        // The back handler is reassigned on every search tap, and it swaps back only while the
        // results fragment is added, so a second back tap does nothing.
        mItemsFragment.onClickSearch = {
            mSearchResultFragment.onClickBack = {
                if (mSearchResultFragment.isAdded) {
                    childFragmentManager.beginTransaction()
                            .remove(mSearchResultFragment)
                            .add(binding.flFragment.id, mItemsFragment)
                            .commitAllowingStateLoss()
                }
            }
            if (!mSearchResultFragment.isAdded) {
                childFragmentManager.beginTransaction()
                        .remove(mItemsFragment)
                        .add(binding.flFragment.id, mSearchResultFragment)
                        .commitAllowingStateLoss()
            }
        }
        // Both the ok and dismiss callbacks close the whole sheet, not just the child list.
        mItemsFragment.onClickOk = { dismiss() }
        mItemsFragment.onDismiss = { dismiss() }
    }

    protected fun showPopup(itemView: View, adapter: MaterialContentAdapter, position: Int, type: Int, viewModel: MaterialRepositoryViewModel<MaterialComponentBean>) {
        // The cast expects the adapter's item at this position to be a MaterialComponentBean; any
        // other type throws ClassCastException.
        val bean = adapter.data[position] as MaterialComponentBean
        val window = PopupWindow(context)
        val popupView: View = LayoutInflater.from(context).inflate(R.layout.popup_collect_layout, null)
        val tvCollect = popupView.findViewById<TextView>(R.id.tv_collect)
        if (bean.isFavoritedFlag()) {
            tvCollect.text = getStr(R.string.cancel_collect)
            tvCollect.background = getResDrawable(R.mipmap.ic_window_collect_cancel)
        } else {
            tvCollect.text = getStr(R.string.click_collect)
            tvCollect.background = getResDrawable(R.mipmap.ic_window_collect)
        }
        window.isOutsideTouchable = true
        window.isFocusable = true
        window.contentView = popupView
        window.setBackgroundDrawable(ColorDrawable(0x0))
        // The x offset centres an 82dp-wide popup over the item. For example, a 300px item at
        // density 2 gives (300 - 164) * 0.5 = 68px. The y offset lifts the popup by the item's
        // height plus 45dp, so it sits above the item.
        window.showAsDropDown(itemView, ((itemView.width - dp2px(82)) * 0.5f).toInt(), -itemView.height - dp2px(45), Gravity.TOP)
        popupView.setOnClickListener {
            // The favorite state is read again at tap time, so it reflects any change made after
            // the popup opened.
            if (bean.isFavoritedFlag()) {
                // If the view model returns null, no observer is attached and the tap has no
                // visible effect. The observer is tied to this fragment's lifecycle.
                viewModel.cancelFavorites(type, bean.id)
                        ?.observe(this, Observer{ result: BaseResultData<*> ->
                                    if (result.isSuccess) {
                                        ToastUtils.showCenter(getStr(R.string.cancel_collect_success))
                                        // If mItemsFragment.mFavorite is 1, the bean is removed
                                        // and the whole list is redrawn. Otherwise, including when
                                        // it is null, only the flag is reset to 0 and that one row
                                        // is refreshed.
                                        if (mItemsFragment.mFavorite == null || mItemsFragment.mFavorite!!.toInt() != 1) {
                                            bean.isFavorited = 0
                                            adapter.updateViewState(position)
                                        } else {
                                            adapter.remove(bean)
                                            adapter.notifyDataSetChanged()
                                        }
                                    }
                                }
                        )
            } else {
                // A user who is not logged in is sent to LoginActivity, and no favorite request is
                // made.
                if (AccountUtils.hasLogin()) {
                    viewModel.setFavorites(type, bean.id)
                            ?.observe(this, Observer{ baseResultData: BaseResultData<*> ->
                                        if (baseResultData.isSuccess) {
                                            ToastUtils.showCenter(getStr(R.string.collect_success_material))
                                            bean.isFavorited = 1
                                            adapter.updateViewState(position)
                                        }
                                    }
                            )
                } else {
                    activity?.let { context ->
                        val intent = Intent(context, LoginActivity::class.java)
                        // The startActivity overload that takes an options Bundle only exists from
                        // Jelly Bean onward, so older versions use the single-argument call.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, null)
                        } else {
                            context.startActivity(intent)
                        }
                    }
                }
            }
            // The popup closes as soon as the request is issued, and the observer still updates
            // the adapter when the result arrives.
            window.dismiss()
        }
    }

}
