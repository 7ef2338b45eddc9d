/*
 * Render data for a video sprite, built on `SinglePosData` with a `VideoData` in `privData`.
 * Instances come from the sid-and-url constructor or from `createDataFromJson`. That function
 * reads the URL and the optional edit list, then lets `setBaseFromJsonDefault` fill the shared
 * base fields.
 */
package com.jalvetec.business.canvas.render.data

import android.util.ArrayMap
import com.jalvetec.business.model.SpriteData
import com.jalvetec.business.model.StructData

class VideoRenderData : SinglePosData<VideoRenderData.VideoPrivData> {
    constructor() : super(VideoPrivData())

    constructor(sid: ArrayMap<String, String>, videoUrl: String) : this() {
        this.privData.video.url = videoUrl
        this.property.sid.putAll(sid)
    }

    data class VideoPrivData(var video: VideoData = VideoData())

    companion object {
        fun createDataFromJson(id: String, spriteData: SpriteData, structData: StructData?): VideoRenderData {
            return VideoRenderData().apply {
                privData.video.url = spriteData.data
                // `edit` holds start seconds, end seconds and volume percent; unparsable values
                // count as 0. For example, ["1.5","0.5","150"] gives start 1500 ms, end raised to
                // 1500 ms, and volume capped at 1f.
                spriteData.edit?.let { edit ->
                    privData.video.startTimeMs = ((edit[0].toFloatOrNull() ?: 0f) * 1000).toLong()
                    privData.video.endTimeMs = ((edit[1].toFloatOrNull() ?: 0f) * 1000).toLong().run {
                        if (this < privData.video.startTimeMs) privData.video.startTimeMs else this
                    }
                    privData.video.volume = ((edit[2].toFloatOrNull() ?: 0f) / 100).run {
                        if (this < 0f) 0f
                        else if (this > 1f) 1f
                        else this
                    }
                }
                // The base fields are filled after the video fields.
                setBaseFromJsonDefault(id, spriteData, structData)
            }
        }
    }
}
