/*
 * Provides a dialog fragment base that puts a subclass's view binding inside a shared bottom-sheet
 * container driven by an extended bottom-sheet behavior. Subclasses opt in to default drag
 * handling, which keeps the content stretched to the root's bottom and reacts to large layout
 * height changes. A companion flag is set when the view is created and cleared on dismiss, which
 * also posts a hide event.
 */
package com.jalvetec.business.ui.materialSelector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jalvetec.business.R
import com.jalvetec.business.ui.guide.GuideViewManager
import com.jalvetec.business.ui.view.BottomSheetBehaviorEx
import com.jalvetec.laihuacommon.base.listener.OnDialogFragmentStateChangeListener
import com.jalvetec.laihuacommon.contants.LiveEventBusConfig
import com.jalvetec.laihuacommon.ext.getScreenHeight

abstract class BaseDraggableBottomSheetDialogFragment<VB : ViewBinding> : DialogFragment() {

    protected lateinit var binding: VB
    protected lateinit var bottomSheetBehavior: BottomSheetBehaviorEx<View>
    private lateinit var baseBottomSheetContent: FrameLayout
    var stateChangeListener: OnDialogFragmentStateChangeListener? = null
    /**
     * Lazy, so it is read on first use inside the layout listener rather than at construction.
     */
    private val screenHeight by lazy {
        getScreenHeight()
    }

    companion object{
        /**
         * Lives in the companion, so it is one flag shared by every instance and subclass.
         */
        var isShowing = false
    }

    abstract fun inflaterViewBinding(inflater: LayoutInflater): VB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_base_bottom_sheet, null)
        // The binding is inflated without a parent, then placed into the content frame.
        binding = inflaterViewBinding(inflater)
        baseBottomSheetContent = rootView.findViewById(R.id.base_bottom_sheet_content)
        baseBottomSheetContent.addView(binding.root)
        // consume touches so they don't fall through the sheet content
        baseBottomSheetContent.setOnTouchListener { _, _ -> true }
        bottomSheetBehavior = BottomSheetBehaviorEx.from(baseBottomSheetContent)
        // Peek height comes from the binding root's minimumHeight, which is 0 unless the layout
        // sets one.
        initDefaultBottomSheetBehavior(rootView, binding.root.minimumHeight)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Posted so the reported width and height are the measured ones after the first layout.
        view.post {
            stateChangeListener?.onFragmentViewShow(
                this@BaseDraggableBottomSheetDialogFragment,
                baseBottomSheetContent.width,
                baseBottomSheetContent.height
            )
        }
        isShowing = true
        GuideViewManager.showCanvasGuideMask(requireActivity(), view.findViewById<View>(R.id.title_bar),1)
    }

    private fun initDefaultBottomSheetBehavior(rootView: View, peekHeight: Int) {
        if (!useDefaultBottomSheetBehavior()) {
            return
        }
        rootView.addOnLayoutChangeListener { v, _, _, _, bottom, _, _, _, oldBottom ->
            val offsetY = bottom - oldBottom
            v.post {
                when {
                    offsetY > screenHeight / 3 && offsetY < screenHeight -> {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                    offsetY > -screenHeight && offsetY < -screenHeight / 3 -> {
                        baseBottomSheetContent.layoutParams.height =
                            rootView.height - baseBottomSheetContent.top
                        baseBottomSheetContent.requestLayout()
                    }
                    else -> {
                    }
                }
            }
        }
        bottomSheetBehavior.isFitToContents = false
        bottomSheetBehavior.peekHeight = peekHeight
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehaviorEx.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }

            override fun onSlide(bottomSheet: View, slideOffset: Float, slideOffsetPx: Int) {
                // Keeps the content's bottom at the root's bottom as its top moves during a drag.
                baseBottomSheetContent.layoutParams.height =
                    rootView.height - baseBottomSheetContent.top
                baseBottomSheetContent.requestLayout()
            }

        })
    }

    /**
     * Returns false by default, so without an override none of the drag handling above is
     * installed.
     */
    open fun useDefaultBottomSheetBehavior(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stateChangeListener?.onFragmentDestroyView(this)
        // Cleared so the fragment stops holding the listener once its view is gone.
        stateChangeListener = null
    }

    override fun dismiss() {
        super.dismiss()
        isShowing = false
        LiveEventBus.get(LiveEventBusConfig.BOTTOM_SHEET_HIDE,Boolean::class.java).post(true)
    }
}
