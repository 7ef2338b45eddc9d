/*
 * Shows one-time onboarding overlays that dim the screen, cut a highlight around a target view and
 * place a hint layout next to it. Each public show method first reads a per-label count from the
 * private preferences file named NewbieGuide and returns if it is positive. Otherwise it posts to
 * the target view so its laid-out screen position and size can be read into a RectF, builds a
 * GuidePage from that rectangle, and shows it through NewbieGuide under the same label. The two
 * fade animations are shared by every page, and each page is removed on tap or after
 * autoHideMillis.
 */
package com.jalvetec.business.ui.guide

import android.app.Activity
import android.content.Context
import android.graphics.RectF
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.jalvetec.business.R
import com.jalvetec.laihuacommon.ext.dp2px
import com.jalvetec.laihuapublic.ext.getStr

class GuideViewManager {
    companion object {

        /**
         * Passed to every NewbieGuide builder's alwaysShow call.
         */
        private const val alwaysShow = false
        /**
         * Delay before autoHide removes a page: 5000 ms, so five seconds.
         */
        const val autoHideMillis = 5000L;

        /**
         * One instance is shared across all pages; fillAfter keeps the final alpha after the
         * one-second fade.
         */
        private val entryAnimation = AlphaAnimation(0F, 1F).apply {
            duration = 1000
            fillAfter = true
        }
        private val exitAnimation = AlphaAnimation(1F, 0F).apply {
            duration = 1000
            fillAfter = true
        }

        /**
         * These labels are both the NewbieGuide label and the preference key that showCount reads,
         * so renaming one makes its guide eligible again for users who already saw it.
         */
        private const val guideHomeLabel = "home_guide_mask"
        private const val guideTemplateLabel = "template_guide_mask"

        private const val guideCanvasAddLabel = "canvas_add_guide_mask"
        private const val guideCanvasDialogLabel = "canvas_dialog_guide_mask"
        private const val guideCanvasSettingLabel = "canvas_setting_guide_mask"

        /**
         * Highlights the list item at position 1 when a banner occupies position 0, otherwise
         * position 0. If the layout manager is missing or that item is not laid out,
         * findViewByPosition gives null and nothing is shown.
         */
        fun showHomeGuideMask(act: Activity, recyclerView: RecyclerView, hasExistBanner: Boolean) {
            if (showCount(act, guideHomeLabel) > 0) {
                return
            }
            // Filled inside the posted block and captured by the inflation listener, which runs
            // later and reads the final values.
            val rectF = RectF()
            val scenesItem = recyclerView.layoutManager?.findViewByPosition(if (hasExistBanner) 1 else 0)
            // Posting waits until the item has been laid out, so its width, height and screen
            // location are real.
            scenesItem?.post {
                val location = IntArray(2)
                scenesItem.getLocationOnScreen(location)
                // An item at screen (0, 300) sized 1080 by 400 gives the rectangle (0, 300, 1080,
                // 700).
                rectF.left = location[0].toFloat()
                rectF.top = location[1].toFloat()
                rectF.right = location[0].toFloat() + scenesItem.width
                rectF.bottom = location[1].toFloat() + scenesItem.height
                val page = GuidePage.newInstance()
                    .setBackgroundColor(ContextCompat.getColor(act, R.color.color_guide_bg))
                    .setEverywhereCancelable(false)
                    .addHighLight(rectF, HighLight.Shape.RECTANGLE)
                    .setLayoutRes(R.layout.layout_guide_home)
                    .setEnterAnimation(entryAnimation)
                    .setExitAnimation(exitAnimation)
                    .setOnLayoutInflatedListener { view, controller ->
                        view.setOnClickListener { controller.remove() }
                        val tvGuide = view.findViewById<TextView>(R.id.tv_guide)
                        // With a banner, the text's top margin is rect.top minus 65dp, so it sits
                        // above the item. At a density where dp2px(65) is 195 and top is 300, the
                        // margin is 105. Without a banner, the text goes 35dp below the item and
                        // the arrow is flipped to point up.
                        val top = (if (hasExistBanner) {
                            rectF.top - dp2px(65)
                        } else {
                            val iv = view.findViewById<ImageView>(R.id.iv_arrow)
                            iv.setImageDrawable(ContextCompat.getDrawable(act, R.drawable.ic_triangle_up))
                            val arrowLp = iv.layoutParams as ConstraintLayout.LayoutParams
                            arrowLp.bottomToTop = R.id.tv_guide
                            // Setting -1 clears the arrow's previous top constraint so only the
                            // new bottom-to-top constraint applies.
                            arrowLp.topToBottom = -1
                            rectF.bottom + dp2px(35)
                        }).toInt()
                        val layoutParams = tvGuide.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.setMargins(0, top, 0, 0)

                        // Runs after inflation, so the five-second timer starts when the page is
                        // shown.
                        autoHide(view, controller)
                    }
                NewbieGuide.with(act)
                    .setLabel(guideHomeLabel)
                    .alwaysShow(alwaysShow)
                    .addGuidePage(page)
                    .show()
            }

        }

        /**
         * Highlights the title with extra room of 25dp on the left, 35dp on the right and 15dp
         * above and below, using a rounded rectangle with a 10dp corner.
         */
        fun showTemplateGuideMask(act: Activity, titleTv: TextView) {
            if (showCount(act, guideTemplateLabel) > 0) {
                return
            }
            val rectF = RectF()
            titleTv.post {
                val location = IntArray(2)
                titleTv.getLocationOnScreen(location)
                rectF.left = location[0].toFloat() - dp2px(25)
                rectF.top = location[1].toFloat() - dp2px(15)
                rectF.right = location[0].toFloat() + titleTv.width + dp2px(35)
                rectF.bottom = location[1].toFloat() + titleTv.height + dp2px(15)
                val page = GuidePage.newInstance()
                    .setBackgroundColor(ContextCompat.getColor(act, R.color.color_guide_bg))
                    .setEverywhereCancelable(false)
                    .addHighLight(rectF, HighLight.Shape.ROUND_RECTANGLE, dp2px(10))
                    .setLayoutRes(R.layout.layout_guide_template)
                    .setEnterAnimation(entryAnimation)
                    .setExitAnimation(exitAnimation)
                    .setOnLayoutInflatedListener { view, controller ->
                        view.setOnClickListener { controller.remove() }
                        // Puts the arrow 15dp below the bottom edge of the highlight.
                        val ivGuideArrow = view.findViewById<ImageView>(R.id.iv_guide_arrow)
                        (ivGuideArrow.layoutParams as ConstraintLayout.LayoutParams)
                            .setMargins(0, (rectF.bottom + dp2px(15)).toInt(), 0, 0)
                        autoHide(view, controller)
                    }
                NewbieGuide.with(act)
                    .setLabel(guideTemplateLabel)
                    .alwaysShow(alwaysShow)
                    .addGuidePage(page)
                    .show()
            }
        }

        /**
         * Expects canvasType to be one of the three constants at the end of the companion; the
         * type picks the label, icon, text, padding and highlight shape.
         */
        fun showCanvasGuideMask(act: Activity, view: View, canvasType: Int) {
            val label = when (canvasType) {
                guideCanvasAdd -> guideCanvasAddLabel
                guideCanvasDialog -> guideCanvasDialogLabel
                guideCanvasSetting -> guideCanvasSettingLabel
                else -> ""
            }
            if (showCount(act, label) > 0) {
                return
            }
            val rectF = RectF()
            view.post {
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                // Padding starts at 0 and only the dialog type changes it, so the add and setting
                // types highlight the view's exact bounds.
                var padding = 0
                var guideText = 0
                var guideIcon = 0
                when (canvasType) {
                    guideCanvasAdd -> {
                        padding = 0
                        guideIcon = R.mipmap.ic_guide_canvas_add
                        guideText = R.string.guide_canvas_add
                    }
                    guideCanvasDialog -> {
                        padding = dp2px(15)
                        guideIcon = R.mipmap.ic_guide_canvas_dialog
                        guideText = R.string.guide_canvas_dialog
                    }
                    guideCanvasSetting -> {
                        guideIcon = R.mipmap.ic_guide_canvas_setting
                        guideText = R.string.guide_canvas_setting
                    }
                }
                // Grows the rectangle by padding on every side; for the dialog type a view at
                // (100, 500) sized 200 by 80 spans from 100 minus 15dp to 300 plus 15dp
                // horizontally.
                rectF.left = location[0].toFloat() - padding
                rectF.top = location[1].toFloat() - padding
                rectF.right = location[0].toFloat() + view.width + padding
                rectF.bottom = location[1].toFloat() + view.height + padding
                val page = GuidePage.newInstance()
                    .setBackgroundColor(ContextCompat.getColor(act, R.color.color_guide_bg))
                    .setEverywhereCancelable(false)
                    .setLayoutRes(R.layout.layout_guide_canvas)
                    .setOnLayoutInflatedListener { v, controller ->
                        v.setOnClickListener { controller.remove() }
                        // The bottom margin is the decor height minus rect.top plus 15dp. With
                        // height 2000, top 1500 and dp2px(15) equal to 45, the margin is 545, so
                        // the text ends at y 1455, 45 px above the highlight.
                        val tvGuide = v.findViewById<TextView>(R.id.tv_guide)
                        tvGuide.text = getStr(guideText)
                        v.findViewById<ImageView>(R.id.iv_guide_icon).setImageDrawable(ContextCompat.getDrawable(act, guideIcon))
                        // Place the text above the highlighted area
                        (tvGuide.layoutParams as ConstraintLayout.LayoutParams)
                            .setMargins(0, 0, 0, (act.window.decorView.height - rectF.top + dp2px(15)).toInt())
                        autoHide(v, controller)
                    }
                // The highlight is added after the builder chain because its shape depends on the
                // type; this still happens before show, so the page is complete when displayed.
                if (guideCanvasDialog == canvasType) {
                    page.addHighLight(rectF, HighLight.Shape.ROUND_RECTANGLE, dp2px(8))
                } else {
                    page.addHighLight(rectF, HighLight.Shape.RECTANGLE)
                }
                NewbieGuide.with(act)
                    .setLabel(label)
                    .alwaysShow(alwaysShow)
                    .addGuidePage(page)
                    .show()
            }
        }

        /**
         * Returns 0 when the label has no stored entry, and any positive value stops the guide
         * from showing again.
         */
        private fun showCount(act: Activity, label: String): Int {
            val sharedPreferences = act.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE)
            return sharedPreferences?.getInt(label, 0) ?: 0
        }

        /**
         * Posts the removal on the inflated overlay view, so it runs on that view's main-thread
         * queue after the delay.
         */
        private fun autoHide(view: View, controller: Controller) {
            view.postDelayed({ controller.remove() }, autoHideMillis)
        }

        /**
         * Values accepted by showCanvasGuideMask; each selects one of the three canvas labels and
         * hint contents.
         */
        const val guideCanvasAdd = 0
        const val guideCanvasDialog = 1
        const val guideCanvasSetting = 2
    }
}
