/*
 * Adds a fixed source label under the page-source extra; DraftLimitVipAction uses it.
 */
package com.jalvetec.business.ui.mydesign

import android.content.Intent

internal object DraftLimitSourceIntentConfig : (Intent) -> Unit by {
    it.putExtra("extra_from_page_source", "\u540c\u6b65\u4e91\u7aef")
}
