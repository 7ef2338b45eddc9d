/*
 * Once the watched view has a nonzero size, unregisters itself after that layout pass. If the
 * content area's height minus its padding exceeds the main canvas height, it stretches the canvas
 * to that height and inserts the activity's padded canvas surface at index 0.
 */
package com.jalvetec.business.ui.activity

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.jalvetec.laihuapublic.ext.dp2PxInt

// 测量后处理编辑区域画布大小
class AfterMeasuredListener(
    val view: View,
    val activity: DesignCanvasActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Layout passes before the view has a size are ignored, so the listener stays registered
        // until one arrives.
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val binding = activity.binding
            val parentHeight =
                binding.designCanvasContent.height - binding.designCanvasContent.paddingTop - binding.designCanvasContent.paddingBottom
            // Example: a content height of 1000 with padding 20 and 30 gives 950, so a 800-high
            // canvas grows to 950.
            if (parentHeight > binding.designMainCanvas.height) {
                binding.designMainCanvas.layoutParams.height = parentHeight
                activity.canvasSurface.setPadding(0, 56.dp2PxInt, 0, 100.dp2PxInt)
                binding.designMainCanvas.addView(activity.canvasSurface, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                binding.designMainCanvas.requestLayout()
            }
        }
    }
}
