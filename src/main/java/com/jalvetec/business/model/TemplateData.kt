/*
 * Holds one template's fields in a mutable data class whose defaults allow construction with no
 * arguments; sprites are kept in a concurrent map and pages in a plain HashMap.
 */
package com.jalvetec.business.model

import com.jalvetec.laihuapublic.utils.StringUtils
import java.util.concurrent.ConcurrentHashMap

data class TemplateData(
    var id: String = "",
    var title: String? = null,
    var version: String = "",
    var timestamp: String? = null,
    var bounds: List<Int> = emptyList(),
    var unit: Int = 0,
    var sprites: ConcurrentHashMap<String, SpriteData> = ConcurrentHashMap(),
    var pages: HashMap<String, PagesData> = HashMap(),
    var struct: List<String> = emptyList(),
    var pageAnim: List<String>? = null
) {
    companion object {
        /**
         * Returns a title taken from StringUtils; the title field itself defaults to null and is
         * not filled in by this call.
         */
        fun genericTitleName(): String = StringUtils.getUnKnowFileName2()
    }
}
