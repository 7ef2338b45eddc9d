/*
 * One page's data: an optional tId, a required background, and optional string-keyed struct and
 * group maps.
 */
package com.jalvetec.business.model

import java.util.HashMap

data class PagesData(
        var tId: String?,
        var background: Background,
        var struct: HashMap<String, StructData>?,
        var group: HashMap<String, GroupData>?
)
