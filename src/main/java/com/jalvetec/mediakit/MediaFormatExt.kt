package com.jalvetec.mediakit

import android.media.MediaFormat

/**
 * The track's MIME type, such as "video/avc", or null when the format has none.
 */
fun MediaFormat.getMime(): String? = getString(MediaFormat.KEY_MIME)
