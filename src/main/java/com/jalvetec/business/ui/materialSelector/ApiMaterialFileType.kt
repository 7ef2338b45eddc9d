/*
 * Constants only: integer codes naming material file kinds, with 0 meaning unknown and the rest
 * numbered from 100 upward.
 */
package com.jalvetec.business.ui.materialSelector

object ApiMaterialFileType {
    const val FILE_TYPE_UNKNOWN    = 0
    const val FILE_TYPE_IMAGE      = 100
    const val FILE_TYPE_SVG        = 101
    const val FILE_TYPE_LINE       = 102
    const val FILE_TYPE_TEXT       = 103
    const val FILE_TYPE_GROUP      = 104
    const val FILE_TYPE_LOTTIE     = 105
    const val FILE_TYPE_GIF        = 106
    const val FILE_TYPE_VIDEO      = 107
    const val FILE_TYPE_CHART      = 108
    /**
     * Not contiguous with the codes above, since 109 through 116 are unassigned here.
     */
    const val FILE_TYPE_PHOTO_FRAME = 117
}
