/*
 * A mutable export record: taskId and newkey start as empty strings, and thumbnailkey and json
 * start as null.
 */
package com.jalvetec.business.model

class ExportFileBean {
    var taskId: String = ""
    var newkey: String = ""
    var thumbnailkey: String? = null
    var json: String? = null
}
