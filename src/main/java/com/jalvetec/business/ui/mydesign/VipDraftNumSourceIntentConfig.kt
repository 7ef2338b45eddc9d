/*
 * Adds a fixed source label under the page-source extra; VipDraftNumVipAction uses it.
 */
package com.jalvetec.business.ui.mydesign

import android.content.Intent

internal object VipDraftNumSourceIntentConfig : (Intent) -> Unit by {
    it.putExtra("extra_from_page_source", "\u4e91\u7aef\u8bbe\u8ba1")
}
