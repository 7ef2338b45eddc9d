/*
 * Builds render data for a Lottie animation element in one of two ways: from explicit size and
 * translation values, or from a scene json sprite plus optional struct data. Both paths fill the
 * private data with a url and a composition that may be null. The json path leaves the shared
 * fields to setBaseFromJsonDefault.
 */
package com.jalvetec.business.canvas.render.data

import android.util.ArrayMap
import com.airbnb.lottie.LottieComposition
import com.jalvetec.business.model.SpriteData
import com.jalvetec.business.model.StructData

class LottieRenderData : SinglePosData<LottieRenderData.LottiePrivData>(LottiePrivData()) {

    companion object {

        /**
         * 创建默认的数据
         */
        fun defaultData(
            sid: ArrayMap<String, String>,
            lottieUrl: String,
            lottieComposition: LottieComposition?,
            lottieWidth: Float,
            lottieHeight: Float,
            transX: Float = 0f,
            transY: Float = 0f
        ): LottieRenderData {
            val data = LottieRenderData()
            val privData = data.privData
            privData.lottieUrl = lottieUrl
            privData.lottieComposition = lottieComposition
            // The sid entries are added with putAll into the existing map, so any keys already
            // there stay unless overwritten.
            data.property.sid.putAll(sid)
            data.position.transX = transX
            data.position.transY = transY
            // The width and height setters centre the view box on the origin: a width of 200 gives
            // left -100 and right 100.
            data.position.width = lottieWidth
            data.position.height = lottieHeight
            return data
        }

        /**
         * 从场景json数据创建该元素数据
         */
        fun createDataFromJson(
            id: String,
            spriteData: SpriteData,
            lottieComposition: LottieComposition?,
            structData: StructData?
        ): LottieRenderData {
            val lottieRenderData = LottieRenderData()
            val privData = lottieRenderData.privData
            // The sprite's data string is stored as the animation url.
            privData.lottieUrl = spriteData.data
            privData.lottieComposition = lottieComposition
            lottieRenderData.setBaseFromJsonDefault(id, spriteData, structData)
            return lottieRenderData
        }
    }

    /**
     * The composition field is transient, so field-based serialization keeps only lottieUrl.
     */
    data class LottiePrivData(var lottieUrl: String = "", @Transient var lottieComposition: LottieComposition? = null)
}
