/*
 * Extends Template with mutable upload-in-progress and paused flags.
 */
package com.jalvetec.business.model

import com.jalvetec.moduledatabase.entity.Template

class UploadTemplateBean : Template() {
    var isUploading: Boolean = false
    var isPause: Boolean = false

}
