/*
 * Describes a chart element whose private data holds the page URL, the chart data URL and the
 * style. defaultData builds a new chart from a sid map and explicit geometry, and tags it with the
 * chart business type. createDataFromJson instead takes the data URL from sprite data and fills
 * base fields through setBaseFromJsonDefault. The constants are candidate page addresses;
 * chartWebUrl uses CHART_WEB_URL unless another is given.
 */
package com.jalvetec.business.canvas.render.data

import android.util.ArrayMap

import com.jalvetec.business.canvas.enum_.ElementBusinessType
import com.jalvetec.business.model.SpriteData
import com.jalvetec.business.model.StructData

class ChartRenderData : SinglePosData<ChartRenderData.ChartPrivData>(ChartPrivData()) {

    companion object{
        const val CHART_BAIDU =                 "https://www.baidu.com"
        const val CHART_WEB_APACHE =            "https://echarts.apache.org/examples/zh/editor.html?c=pie-simple"
        const val CHART_WEB_URL =               "https://charts-web.example/index.html#/"
        const val CHART_WEB_URL_DEBUG =         "http://192.168.2.45:8080/#/"
        const val CHART_LOCAL_WEB_ULR =         "file:///android_asset/web/index.html"

        /**
         * sid entries are added to the existing property.sid map, not replacing it. Translation
         * defaults to 0 and size is used as given.
         */
        fun defaultData(sid:ArrayMap<String, String>, chartDataUrl:String, chartData:ChartStyle, chartWidth:Float, chartHeight:Float, transX:Float = 0f, transY:Float = 0f): ChartRenderData {
            val renderData = ChartRenderData()
            renderData.property.sid.putAll(sid)
            renderData.property.bType = ElementBusinessType.BUSINESS_TYPE_CHART
            renderData.privData.let {
                it.chartStyle = chartData
                it.chartDataUrl = chartDataUrl
            }
            renderData.position.apply {
                this.transX = transX
                this.transY = transY
                this.width = chartWidth
                this.height = chartHeight
            }
            return renderData
        }

        /**
         * id is used only by setBaseFromJsonDefault, and chartDataUrl comes from spriteData.data.
         */
        fun createDataFromJson(id:String,  chartStyle: ChartStyle, spriteData: SpriteData, structData: StructData?): ChartRenderData{
            val data = ChartRenderData()
            data.privData.chartStyle = chartStyle
            data.privData.chartDataUrl = spriteData.data
            data.setBaseFromJsonDefault(id, spriteData, structData)
            return data
        }
    }

    /**
     * chartWebUrl is a val, so it is fixed when the data is created.
     */
    data class ChartPrivData(val chartWebUrl: String = CHART_WEB_URL, var chartDataUrl: String? = null, var chartStyle: ChartStyle? = null)

}
