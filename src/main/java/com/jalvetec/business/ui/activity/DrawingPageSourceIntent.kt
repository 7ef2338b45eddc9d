/*
 * Adds the page-source extra that the cutout VIP offer sends when opening the VIP center.
 */
package com.jalvetec.business.ui.activity

import android.content.Intent

object DrawingPageSourceIntent : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("extra_from_page_source", "抠图")
    }
}
