package com.jalvetec.business.model

import java.io.Serializable

/**
 * What the export dialogs need of one design: passed in a Bundle as "extra_export_save_data".
 * dynamic is the template type (non-zero when the design holds video, GIF or Lottie elements).
 */
class SaveFileBean : Serializable {
    var id: String = ""
    var userId: Long = 0
    var fileName: String? = null
    var data: String? = null
    var dynamic: Int? = null
    var width: Int = 0
    var height: Int = 0
    var thumbnailPath: String? = null
    var thumbnailUrl: String? = null
}
