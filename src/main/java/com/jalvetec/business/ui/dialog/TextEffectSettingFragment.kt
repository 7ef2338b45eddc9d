/*
 * Runs a dialog that edits a text effect's border width and its perspection angle, distance and
 * blur with four seek bars. The effect comes in through the fragment arguments and is deep-copied
 * in initView. The slider start values are the largest values found in the effect. Each slider
 * move rebuilds the copy's fields from the untouched original plus an offset, then posts the copy
 * to the shared DesignCanvasViewModel. Dismissing posts a CanvasDialogOperation for
 * DIALOG_TEXT_EFFECT.
 */
package com.jalvetec.business.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.SeekBar
import com.google.gson.Gson
import com.jalvetec.business.databinding.DialogFragmentTextEffectSettingBinding
import com.jalvetec.business.listener.impl.OnSeekBarChangeListenerImpl
import com.jalvetec.business.model.TextEffectBean
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.ui.common.CanvasDialogOperation
import com.jalvetec.business.ui.common.DialogType
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuapublic.ext.gone
import kotlin.math.max
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class TextEffectSettingFragment : BaseTranslucentDialogFragment<DialogFragmentTextEffectSettingBinding>() {
    /**
     * Koin's getSharedViewModel returns the host activity's view model, so the events posted here
     * reach the canvas screen.
     */
    private val canvasVm by lazy(LazyThreadSafetyMode.NONE){
        getSharedViewModel<DesignCanvasViewModel>()
    }
    /**
     * The original effect, only read after initView; every slider recomputes from it, so offsets
     * never build up across moves.
     */
    private var mEffect: TextEffectBean? = null
    /**
     * The copy that is edited and posted; it is null whenever mEffect is null.
     */
    private var mEffectCopy: TextEffectBean? = null
    var mInitBWidth: Int = 0
    /**
     * Nothing in initView assigns this, so the angle slider always starts at 0.
     */
    var mInitPAngle: Int = 0
    var mInitPDistance: Int = 0
    var mInitPFuzziness: Int = 0

    companion object {
        private const val EXTRA_EFFECT = "EXTRA_EFFECT"
        private const val MAX_BORDER_SIZE = 30f
        /**
         * A null effect is allowed; then initView skips all setup, including the fold click, and
         * the sliders only update their labels.
         */
        fun newInstance(effectBean: TextEffectBean?): TextEffectSettingFragment {
            return TextEffectSettingFragment().apply {
                val extras = Bundle().apply { putSerializable(EXTRA_EFFECT, effectBean) }
                arguments = extras
            }
        }
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentTextEffectSettingBinding {
        return DialogFragmentTextEffectSettingBinding.inflate(inflater)
    }
    override fun initView() {
        mEffect = arguments?.getSerializable(EXTRA_EFFECT) as TextEffectBean?
        mEffect?.let {
            // The Gson round trip builds separate nested objects, so edits to the copy's fontColor
            // and perspections leave mEffect unchanged.
            mEffectCopy = Gson().fromJson(Gson().toJson(it), TextEffectBean::class.java)
        }
        mEffect?.let { effect ->
            var hasEffectColor = false
            if (!effect.fontColor?.bWidth.isNullOrEmpty()) {
                // A non-numeric width makes toInt throw NumberFormatException.
                mInitBWidth = effect.fontColor?.bWidth?.toInt() ?: 0
            }
            // Each baseline is the largest value among the entries; empty strings are skipped.
            // With pDistance values "" and "6", mInitPDistance becomes 6.
            effect.perspections?.forEach {
                mInitBWidth = compareMax(it.bWidth,mInitBWidth)
                mInitPDistance = compareMax(it.pDistance,mInitPDistance)
                mInitPFuzziness = compareMax(it.pFuzziness,mInitPFuzziness)
                if (!it.bColor.isNullOrEmpty()) {
                    hasEffectColor = true
                }
            }
            //无透视效果时不显示偏移设置
            if (effect.perspections.isNullOrEmpty()) {
                binding.llOffsetAngle.gone()
                binding.llOffsetDegree.gone()
                binding.llOffsetDistance.gone()
            }

            // The border row stays visible only if the font color or at least one perspection has
            // a border color.
            if (effect.fontColor?.bColor.isNullOrEmpty() && !hasEffectColor) {
                binding.llBorderSize.gone()
            }
            // The progress is set before initListener attaches the listeners, so opening the
            // dialog posts no change event.
            binding.sbBorderSize.progress = mInitBWidth
            binding.tvBorderSize.text = binding.sbBorderSize.progress.toString()
            binding.sbOffsetAngle.progress = mInitPAngle
            binding.tvOffsetAngle.text = mInitPAngle.toString()
            binding.sbOffsetDistance.progress = mInitPDistance
            binding.tvOffsetDistance.text = mInitPDistance.toString()
            binding.sbBlurDegree.progress = mInitPFuzziness
            binding.tvBlurDegree.text = mInitPFuzziness.toString()
            binding.flFold.setOnClickListener {
                dismiss()
            }
        }
        // This runs even when no effect was passed.
        initListener()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Tells the canvas view model which dialog closed.
        canvasVm.operateDialogEvent.value = CanvasDialogOperation(DialogType.DIALOG_TEXT_EFFECT)
    }

    private fun initListener() {
        binding.sbBorderSize.setOnSeekBarChangeListener(object : OnSeekBarChangeListenerImpl() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.tvBorderSize.text = progress.toString()
                // Every width is moved by the same offset from the starting maximum and held at 0
                // or above, which keeps their spacing until one reaches 0. With widths 2 and 5,
                // mInitBWidth is 5; moving to 8 gives diff 3, so the copy gets 5 and 8.
                val diff = progress - mInitBWidth
                mEffect?.let { effect ->
                    mEffectCopy?.let { effectCopy ->
                        effectCopy.fontColor?.bWidth = max(0, updateEffectString(effect.fontColor?.bWidth,diff).toInt()).toString()
                        // The copy was built from mEffect, so both lists have the same length and
                        // index matches index.
                        effectCopy.perspections?.forEachIndexed { index, textPerspection ->
                            textPerspection.bWidth = max(0, updateEffectString(effect.perspections?.get(index)?.bWidth ?: "0",diff).toInt()).toString()
                        }
                    }
                    // The same copy object is posted again on every change.
                    canvasVm.changeTextEffectEvent.value = Pair(mEffectCopy,false)
                }
            }
        })
        binding.sbOffsetAngle.setOnSeekBarChangeListener(object : OnSeekBarChangeListenerImpl() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.tvOffsetAngle.text = progress.toString()
                // The angle has a baseline of 0, so the slider value is added to each original
                // angle as is. With an original "10" and progress 30, the copy gets "40".
                mEffect?.let { effect ->
                    mEffectCopy?.let { effectCopy ->
                        effectCopy.perspections?.forEachIndexed { index, textPerspection ->
                            textPerspection.pAngle = updateEffectString(effect.perspections?.get(index)?.pAngle ?: "0",progress)
                        }
                    }
                    canvasVm.changeTextEffectEvent.value = Pair(mEffectCopy,false)
                }
            }
        })
        binding.sbOffsetDistance.setOnSeekBarChangeListener(object : OnSeekBarChangeListenerImpl() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.tvOffsetDistance.text = progress.toString()
                // Distances shift by the change from the largest starting distance, with no clamp.
                // With "2" and "6", sliding to 4 gives diff -2, so the copy gets "0" and "4".
                val diff = progress - mInitPDistance
                mEffect?.let { effect ->
                    mEffectCopy?.let { effectCopy ->
                        effectCopy.perspections?.forEachIndexed { index, textPerspection ->
                            textPerspection.pDistance = updateEffectString(effect.perspections?.get(index)?.pDistance ?: "0",diff)
                        }
                    }
                    canvasVm.changeTextEffectEvent.value = Pair(mEffectCopy,false)
                }
            }
        })
        binding.sbBlurDegree.setOnSeekBarChangeListener(object : OnSeekBarChangeListenerImpl() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.tvBlurDegree.text = progress.toString()
                // Blur follows the same offset rule as distance, measured from the largest
                // starting pFuzziness.
                val diff = progress - mInitPFuzziness
                mEffect?.let { effect ->
                    mEffectCopy?.let { effectCopy ->
                        effectCopy.perspections?.forEachIndexed { index, textPerspection ->
                            textPerspection.pFuzziness = updateEffectString(effect.perspections?.get(index)?.pFuzziness ?: "0",diff)
                        }
                    }
                    canvasVm.changeTextEffectEvent.value = Pair(mEffectCopy,false)
                }
            }
        })
    }

    /**
     * Only Int or non-empty numeric String values can raise the running maximum. Null, empty or
     * other types return num unchanged.
     */
    private fun <T> compareMax(target: T?, num: Int): Int {
        return when (target) {
            is Int -> max(target, num)
            is String -> if (target.isNotEmpty()) max(target.toInt(), num) else num
            else -> num
        }
    }

    /**
     * A null or empty value counts as 0, so the result is the diff alone.
     */
    private fun updateEffectString(attr: String?, diff: Int) = if (attr.isNullOrEmpty()) diff.toString() else (attr.toInt() + diff).toString()
    private fun updateEffectInt(attr: Int?, diff: Int) = if (attr == null) diff else attr + diff
}
