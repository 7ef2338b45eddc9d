package com.jalvetec.business.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Material's BottomSheetBehavior with a callback that also gets the sheet's top edge in pixels
 * while it slides. Layouts set it as app:layout_behavior; from(view) finds it on the view.
 */
class BottomSheetBehaviorEx<V : View> : BottomSheetBehavior<V> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Override either onSlide: the three-argument form is called, and by default passes on to the
     * two-argument one.
     */
    abstract class BottomSheetCallback {
        abstract fun onStateChanged(bottomSheet: View, newState: Int)

        open fun onSlide(bottomSheet: View, slideOffset: Float) {}

        /**
         * @param slideOffset as in Material: 0 collapsed, 1 expanded, below 0 towards hidden
         * @param slideOffsetPx the sheet's top edge in its parent, in pixels
         */
        open fun onSlide(bottomSheet: View, slideOffset: Float, slideOffsetPx: Int) {
            onSlide(bottomSheet, slideOffset)
        }
    }

    fun addBottomSheetCallback(callback: BottomSheetCallback) {
        addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                callback.onStateChanged(bottomSheet, newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                callback.onSlide(bottomSheet, slideOffset, bottomSheet.top)
            }
        })
    }

    companion object {
        const val STATE_DRAGGING = BottomSheetBehavior.STATE_DRAGGING
        const val STATE_SETTLING = BottomSheetBehavior.STATE_SETTLING
        const val STATE_EXPANDED = BottomSheetBehavior.STATE_EXPANDED
        const val STATE_COLLAPSED = BottomSheetBehavior.STATE_COLLAPSED
        const val STATE_HIDDEN = BottomSheetBehavior.STATE_HIDDEN
        const val STATE_HALF_EXPANDED = BottomSheetBehavior.STATE_HALF_EXPANDED

        /**
         * The behavior of a direct child of a CoordinatorLayout whose layout_behavior is this class.
         */
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): BottomSheetBehaviorEx<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? BottomSheetBehaviorEx<V>
                ?: throw IllegalArgumentException("The view is not associated with BottomSheetBehaviorEx")
        }
    }
}
