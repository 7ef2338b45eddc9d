/*
 * Adds the fixed page-source extra that the canvas VIP icon sends along when it opens the VIP
 * center.
 */
package com.jalvetec.business.ui.activity

import android.content.Intent

object CanvasWatermarkIntent : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("extra_from_page_source", "画布去水印")
    }
}
