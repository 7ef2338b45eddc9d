/*
 * Builds the video encoder for an export. create passes the target width and height to
 * checkEncoder, and only when that returns 0 does it return a MediaCodecEncode built from the
 * EncodeModel and listener.
 */
package com.jalvetec.business.canvas.media

import android.content.Context
import com.jalvetec.business.canvas.media.encode.BaseEncode
import com.jalvetec.business.canvas.media.muxer.checkEncoder
import com.jalvetec.laihuabase.render.encode.MediaCodecEncode
import java.util.ArrayList

class EncodeFactory {
    /**
     * width and height are var, so they can change after construction. fps has no default and must
     * always be given.
     */
    data class EncodeModel(val renderPath: String, var width: Int, var height: Int, val videoId: String,
                           val bitRate: Int = 2000000, val enableRecord: Boolean = false,
                           val soundList:ArrayList<String>? = null,
                           val fps: Int)
    companion object {
        @Throws(RuntimeException::class)
        fun create(ctx: Context, encodeModel: EncodeModel, mListener: IRenderListener?): BaseEncode {
            // Any nonzero result throws a RuntimeException instead of returning, so callers must
            // catch it.
            if (checkEncoder(encodeModel.width, encodeModel.height) != 0) {
                throw RuntimeException("MediaCodecEncode error!")
            }
            return MediaCodecEncode(encodeModel, mListener)
        }
    }
}
