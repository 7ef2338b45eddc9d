/*
 * Shows a dialog that moves the selected canvas element up or down its layer stack. newFragment
 * passes a LayerStatus through the arguments, and initView reads it back into mLayerStatus. Each
 * button press posts a LayerOperateAction to the shared DesignCanvasViewModel, applies the same
 * move to the local mLayerStatus, and then refreshes the buttons. The local status is never read
 * back from the canvas, so it stays in step only because both sides apply the same move.
 */
package com.jalvetec.business.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.data.LayerStatus
import com.jalvetec.business.databinding.DialogFragmentLayerSettingsBinding
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.common.LayerOperateAction
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuacommon.ext.getColor
import com.jalvetec.laihuacommon.ext.getResDrawable
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

/**
 * 图层设置弹窗
 */
class LayerSettingsDialogFragment : BaseTranslucentDialogFragment<DialogFragmentLayerSettingsBinding>() {

    companion object {
        const val LAYER_SETTINGS_DIALOG_FRAGMENT = "LayerSettingsDialogFragment"
        /**
         * The argument key "RenderLayerStatus" must match the key read in initView. For a null
         * status no arguments bundle is attached, so initView falls back to its default status.
         */
        fun newFragment(layerStatus: LayerStatus?): DialogFragment {
            val fragment = LayerSettingsDialogFragment()
            layerStatus?.let {
                val bundle = Bundle()
                bundle.putParcelable("RenderLayerStatus", it)
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    /**
     * getSharedViewModel gives the activity's view model instance, so events posted here reach the
     * canvas. LazyThreadSafetyMode.NONE skips locking, and the value is only touched from initView
     * and click listeners.
     */
    private val canvasVm by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<DesignCanvasViewModel>()
    }

    /**
     * Assigned in initView before any listener is attached. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLayerStatus: LayerStatus

    override fun initView() {
        binding.toolbarLayout.textTopbar.text = getString(R.string.layer_settings_title)
        // A missing bundle or a missing key both fall back to LayerStatus(0,1).
        mLayerStatus = arguments?.getParcelable<LayerStatus>("RenderLayerStatus") ?: LayerStatus(0,1)
        // mLayerStatus has to be assigned first, because setLayerEnable reads it. Buttons get
        // their starting state before any click can change it.
        setLayerEnable()
        setOnClick()
    }

    private fun setOnClick() {
        binding.apply {
            toolbarLayout.ivTopbarOk.setOnClickListener {
                dismiss()
            }
            tvMoveTop.setOnClickListener {
                // Setting value posts a new event on every click, even when the action is the same
                // as the last one.
                canvasVm.operateSelectedElementLayerEvent.value = LayerOperateAction.LAYER_TOP
                // The local copy changes the same way as the canvas, so setLayerEnable can refresh
                // the buttons without querying the canvas.
                mLayerStatus.toTopLayer()
                setLayerEnable()
            }
            tvMoveUp.setOnClickListener {
                canvasVm.operateSelectedElementLayerEvent.value = LayerOperateAction.LAYER_UP
                mLayerStatus.increaseLayer()
                setLayerEnable()
            }
            tvMoveDown.setOnClickListener {
                canvasVm.operateSelectedElementLayerEvent.value = LayerOperateAction.LAYER_DOWN
                mLayerStatus.decreaseLayer()
                setLayerEnable()
            }
            tvMoveBottom.setOnClickListener {
                canvasVm.operateSelectedElementLayerEvent.value = LayerOperateAction.LAYER_BOTTOM
                mLayerStatus.toBottomLayer()
                setLayerEnable()
            }
        }
    }

    /**
     * Runs two independent checks. isTopLayer controls the top and up pair, and isBottomLayer
     * controls the bottom and down pair. If the element is both top and bottom, all four buttons
     * are disabled. Each button's enabled flag, icon and text colour always change together.
     */
    private fun setLayerEnable() {
        binding.apply {
            if (mLayerStatus.isTopLayer()) {
                tvMoveTop.isEnabled = false
                tvMoveUp.isEnabled = false
                // The icon goes in the top compound slot. Passing null for the other three slots
                // clears any drawable already there.
                tvMoveTop.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResDrawable(R.mipmap.ic_layer_move_top_disable),
                    null, null
                )
                tvMoveTop.setTextColor(getColor(R.color.tv_settings_title_disable_color))
                tvMoveUp.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResDrawable(R.mipmap.ic_layer_move_up_disable),
                    null, null
                )
                tvMoveUp.setTextColor(getColor(R.color.tv_settings_title_disable_color))
            } else {
                tvMoveTop.isEnabled = true
                tvMoveUp.isEnabled = true
                tvMoveTop.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResDrawable(R.mipmap.ic_layer_move_top_enable),
                    null, null
                )
                tvMoveTop.setTextColor(getColor(R.color.tv_settings_title_color))
                tvMoveUp.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResDrawable(R.mipmap.ic_layer_move_up_enable),
                    null, null
                )
                tvMoveUp.setTextColor(getColor(R.color.tv_settings_title_color))
            }
            // This check is not an else-branch of the top check, because the two ends can both be
            // true at once.
            if (mLayerStatus.isBottomLayer()) {
                tvMoveBottom.isEnabled = false
                tvMoveDown.isEnabled = false
                tvMoveBottom.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResDrawable(R.mipmap.ic_layer_move_bottom_disable),
                    null, null
                )
                tvMoveBottom.setTextColor(getColor(R.color.tv_settings_title_disable_color))
                tvMoveDown.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResDrawable(R.mipmap.ic_layer_move_down_disable),
                    null, null
                )
                tvMoveDown.setTextColor(getColor(R.color.tv_settings_title_disable_color))
            } else {
                tvMoveBottom.isEnabled = true
                tvMoveDown.isEnabled = true
                tvMoveBottom.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResDrawable(R.mipmap.ic_layer_move_bottom_enable),
                    null, null
                )
                tvMoveBottom.setTextColor(getColor(R.color.tv_settings_title_color))
                tvMoveDown.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResDrawable(R.mipmap.ic_layer_move_down_enable),
                    null, null
                )
                tvMoveDown.setTextColor(getColor(R.color.tv_settings_title_color))
            }
        }
    }

    override fun isPassEvent(): Boolean = false

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentLayerSettingsBinding {
        return DialogFragmentLayerSettingsBinding.inflate(layoutInflater)
    }
}
