/*
 * Uploads chart data files via the view model and, for each result with a filename, hands that
 * filename to the matching chart render on the main thread.
 */
package com.jalvetec.business.ui.activity

import com.jalvetec.business.canvas.render.element.ChartRender
import com.jalvetec.business.model.UploadFileBean
import com.jalvetec.laihuacommon.mode.BaseResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 上传数据图的数据文件，并在主线程回填地址
internal suspend fun uploadChartData(
    activity: DesignCanvasActivity,
    chartDataMap: HashMap<String, String>,
    chartMap: HashMap<String, ChartRender>
) {
    activity.mTemplateLoadViewModel.uploadJsonList(chartDataMap) { it: Pair<String, BaseResultData<UploadFileBean>> ->
        val uploadFilaneBean = it.second.data
        // Results lacking data or a filename are skipped.
        if (uploadFilaneBean == null) {
            return@uploadJsonList
        }
        val dataUrl = uploadFilaneBean.filename
        if (dataUrl == null) {
            return@uploadJsonList
        }
        withContext(Dispatchers.Main) {
            // The result's first value is looked up in chartMap, and a missing key does nothing.
            chartMap[it.first]?.applyChartDataUrl(dataUrl)
        }
    }
}
