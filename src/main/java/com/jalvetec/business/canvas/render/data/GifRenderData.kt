/*
 * Render data for a GIF element whose private data is only the GIF URL. Both factories start from
 * a default instance: one sets the URL, sid entries and position directly, the other takes the URL
 * from sprite data and lets the inherited setBaseFromJsonDefault apply the rest.
 */
package com.jalvetec.business.canvas.render.data

import android.util.ArrayMap
import com.jalvetec.business.model.SpriteData
import com.jalvetec.business.model.StructData

class GifRenderData : SinglePosData<GifRenderData.GifPrivData>(GifPrivData()) {

    data class GifPrivData(var gifUrl: String = "")

    companion object {

        fun defaultData(
                sid: ArrayMap<String, String>,
                gifUrl: String,
                gifWidth: Float,
                gifHeight: Float,
                transX: Float = 0f,
                transY: Float = 0f
        ): GifRenderData {
            return GifRenderData().apply {
                privData.gifUrl = gifUrl
                // Entries are merged into the existing sid map, and matching keys are overwritten.
                property.sid.putAll(sid)
                position.apply {
                    this.transX = transX
                    this.transY = transY
                    this.width = gifWidth
                    this.height = gifHeight
                }
            }
        }

        fun createDataFromJson(
                id: String,
                spriteData: SpriteData,
                structData: StructData?
        ): GifRenderData {
            val data = GifRenderData()
            // The sprite's data string is used as the URL unchanged.
            data.privData.gifUrl = spriteData.data
            return data.apply {
                setBaseFromJsonDefault(id, spriteData, structData)
            }
        }
    }
}
