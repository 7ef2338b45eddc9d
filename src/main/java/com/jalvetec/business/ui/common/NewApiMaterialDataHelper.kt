/*
 * Turns material resources (direct media URLs, or JSON files already in the local cache) into
 * ElementRenderData and hands each result either to a callback or to a DesignCanvasViewModel
 * event. createRender picks a builder from the numeric file type. Image, shape, icon, GIF, Lottie
 * and video data are built at once on the calling thread. Text, line, chart and template types
 * first resolve a cached path through CacheManager, read the file on an IO coroutine and deliver
 * later, and nothing is delivered if that file is absent. Art text also downloads the file
 * referenced by its style before converting the style arrays into TextStyle and TextEffectBean.
 */
package com.jalvetec.business.ui.common

import android.content.Context
import android.graphics.Color
import android.util.Size
import com.google.gson.Gson
import com.jalvetec.business.R
import com.jalvetec.business.canvas.enum_.ElementBusinessType
import com.jalvetec.business.canvas.render.data.ChartStyle
import com.jalvetec.business.canvas.render.data.ElementRenderData
import com.jalvetec.business.canvas.render.data.FontStyle
import com.jalvetec.business.canvas.render.data.ListStyle
import com.jalvetec.business.canvas.render.data.TextAlign
import com.jalvetec.business.canvas.render.data.TextStyle
import com.jalvetec.business.canvas.render.element.factory.NewRenderDataFactory
import com.jalvetec.business.model.TextEffectBean
import com.jalvetec.business.model.TextStyleBean
import com.jalvetec.business.ui.activity.DesignCanvasViewModel
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.business.utils.MaterialTemplateDataUtil
import com.jalvetec.laihuapublic.ext.fileExist
import com.jalvetec.laihuapublic.ext.isGradient
import com.jalvetec.laihuapublic.ext.isResourceUrl
import com.jalvetec.laihuapublic.utils.FileUtils
import com.jalvetec.modulecache.DownloadCallback
import com.jalvetec.modulecache.manager.CacheManager
import com.jalvetec.modulecache.manager.FileLoadManager
import com.jalvetec.xlog.JalvetecLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * canvasSize and scalePx are kept unchanged and passed to every NewRenderDataFactory call, so all
 * elements this helper builds share one canvas size and one scaling function.
 */
class NewApiMaterialDataHelper(
    val context: Context?,
    pCanvasSize: Size,
    pScalePx: (Float) -> Float
) {

    /**
     * Falls back to an empty string when no Context was supplied.
     */
    fun getDefaultText(): String {
        return context?.getString(R.string.textrender_default_text) ?: ""
    }

    val canvasSize = pCanvasSize
    val scalePx = pScalePx

    /**
     * Builds a text element with an empty sid and the default text. The callback runs
     * synchronously before this method returns.
     */
    fun createTextDataLocal(textStyle: TextStyle, onGetData: (data: ElementRenderData<*>) -> Unit) {
        val data = NewRenderDataFactory.createTextData("", getDefaultText(), textStyle, null, canvasSize, scalePx)
        onGetData(data)
    }

    fun createImageData(sid: String, imageUrl: String, onGetData: (data: ElementRenderData<*>) -> Unit) {
        val data = NewRenderDataFactory.createImageData(sid, imageUrl, canvasSize, scalePx)
        onGetData(data)
    }

    /**
     * Reads the cached style JSON and parses it into TextStyleBean. It then downloads the entry at
     * key 0 of baseFontStyle, the same value later passed as the third FontStyle argument.
     * Conversion starts from onComplete whether or not allSuccess is true. onError and onLoading
     * do nothing, so a failed download delivers no data, and a null key 0 skips the download and
     * conversion. The try only covers the synchronous parse and the download request.
     */
    private fun addArtText(textSid: String, jsonPath: String, onGetData: (data: ElementRenderData<*>) -> Unit) {
        val jsonStr = FileUtils.readFile2String(jsonPath, null)
        try {
            Gson().fromJson(jsonStr, TextStyleBean::class.java)?.let { textStyle ->
                textStyle.baseFontStyle[0]?.run {
                    FileLoadManager().downloadFile("111", this, "3003", object : DownloadCallback {
                        override fun onComplete(allSuccess: Boolean) {
                            artTextConvertDataAndNotify(textSid, textStyle, onGetData)
                        }

                        override fun onLoading(count: Int, current: Int) {

                        }

                        override fun onError(error: String) {

                        }
                    })

                }
            }
        } catch (e: Exception) {
            JalvetecLogger.e(TAG, "json 解析失败 : $jsonStr")
            e.printStackTrace()
        }
    }

    /**
     * Maps numbered baseFontStyle entries onto TextStyle arguments: keys 15 and 0 go to FontStyle,
     * 1 is the size, and 3, 2, 7 and 6 become flags (2 tests non-zero, the rest test equal to 1).
     * Keys 4 and 5 give the alignment and 13 and 12 become floats. Each key read here must be
     * present and numeric where converted, or the `!!` or `toInt`/`toFloat` throws.
     */
    private fun artTextConvertDataAndNotify(textSid: String,
                                            textStyle: TextStyleBean,
                                            onGetData: (data: ElementRenderData<*>) -> Unit) {
        val baseFontStyle = TextStyle(
            FontStyle("", textStyle.baseFontStyle[15]!!, textStyle.baseFontStyle[0]!!),
            textStyle.baseFontStyle[1]!!.toFloat(),
            Color.BLACK,
            textStyle.baseFontStyle[3]!!.toInt() == 1,
            textStyle.baseFontStyle[2]!!.toInt() != 0,
            textStyle.baseFontStyle[7]!!.toInt() == 1,
            textStyle.baseFontStyle[6]!!.toInt() == 1,
            TextAlign.getTextAlign(textStyle.baseFontStyle[4]!!, textStyle.baseFontStyle[5]!!),
            textStyle.baseFontStyle[13]!!.toFloat(),
            textStyle.baseFontStyle[12]!!.toFloat(),
            ListStyle.LIST_STYLE_NONE
        )

        val textEffect = TextEffectBean().apply {
            effectSid = ""
        }
        val gradient: String
        val isGradient: Int
        // Key 9 chooses the colour mode. A gradient string is kept raw with mode 2, a resource URL
        // gives an empty gradient with mode 0, and anything else is treated as an RGBA colour,
        // converted to ARGB, with mode 1. The unmodified key 9 value is always passed as the
        // fourth FontColor argument.
        if (textStyle.baseFontStyle[9]!!.isGradient()) {
            gradient = textStyle.baseFontStyle[9]!!
            isGradient = 2
        } else if (textStyle.baseFontStyle[9]!!.isResourceUrl()) {
            gradient = ""
            isGradient = 0
        } else {
            gradient = ColorAnalysisUtil.rgba2ArgbString(textStyle.baseFontStyle[9]!!)
            isGradient = 1
        }
        textEffect.fontColor = TextEffectBean.FontColor(
            ColorAnalysisUtil.rgba2ArgbString(textStyle.baseFontStyle[11]!!),
            textStyle.baseFontStyle[10]!!,
            gradient,
            textStyle.baseFontStyle[9]!!,
            isGradient
        )

        // Each wordartStyle entry becomes one Perspection, in the same order. A null wordartStyle
        // leaves the list empty.
        val perspections: ArrayList<TextEffectBean.Perspection> = ArrayList()
        textStyle.wordartStyle?.forEach {
            // fillType 0 maps to colour type 1 and rewrites the bean's fill to ARGB in place
            // before it is copied. 1 maps to 2, 2 maps to 0, and any other value falls back to 1.
            val artType: Int = when {
                it.fillType.toInt() == 0 -> {
                    it.fill = ColorAnalysisUtil.rgba2ArgbString(it.fill)
                    1
                }
                it.fillType.toInt() == 1 -> {
                    2
                }
                it.fillType.toInt() == 2 -> {
                    0
                }
                else -> 1
            }
            // Offset (x, y) becomes a length and an angle, both truncated by toInt. For x=3, y=4
            // the distance is 5, and atan2(3, 4) is about 36.87°, stored as "36". Because x is the
            // first atan2 argument, the angle is measured from the y axis.
            val distance: Int = hypot(it.x.toDouble(), it.y.toDouble()).toInt()
            val angle: Int = Math.toDegrees(atan2(it.x.toDouble(), it.y.toDouble())).toInt()
            TextEffectBean.Perspection().apply {
                bColor = ColorAnalysisUtil.rgba2ArgbString(it.strokeColor)
                bWidth = it.strokeWidth
                pAngle = angle.toString()
                pColor = it.fill
                pDistance = distance.toString()
                pColorType = artType
                pFuzziness = it.blur
                // The same fill string goes into both the colour and the image URL fields.
                // pColorType tells which one applies.
                pImageUrl = it.fill
                perspections.add(this)
            }
        }
        textEffect.perspections = perspections

        // Switches to the main dispatcher so the factory call and the callback run there, whatever
        // thread the download callback used.
        GlobalScope.launch(Dispatchers.Main) {
            val data = NewRenderDataFactory.createTextData(textSid, getDefaultText(), baseFontStyle, textEffect, canvasSize, scalePx)
            onGetData(data)
        }
    }

    /**
     * Only a cached file (cache type "3002") is used. If there is none, the callback is never
     * called. Parsing and downloading then continue off the main thread inside addArtText.
     */
    fun createTextData(sid: String, jsonUrl: String, onGetData: (data: ElementRenderData<*>) -> Unit) {
        val localPath = CacheManager.getFilePath(jsonUrl, "3002")
        if (localPath != null && localPath.fileExist()) {
            CoroutineScope(Dispatchers.IO).launch {
                addArtText(sid, localPath, onGetData)
            }
        }
    }

    /**
     * Reads the line template on IO, then builds and delivers on Main. A null read result throws
     * at `!!` inside the coroutine.
     */
    fun createLineData(sid: String, jsonUrl: String, onGetData: (data: ElementRenderData<*>) -> Unit) {
        val localPath = CacheManager.getFilePath(jsonUrl, "3002")
        if (localPath != null && localPath.fileExist()) {
            CoroutineScope(Dispatchers.IO).launch {
                val lineTemplateStr = FileUtils.readFile2String(localPath, null)
                withContext(Dispatchers.Main){
                    val lineData = NewRenderDataFactory.createLineData(sid, lineTemplateStr!!, canvasSize, scalePx)
                    onGetData(lineData)
                }
            }
        }
    }

    /**
     * Shape, icon, GIF, Lottie and video builders take the URL directly and call back
     * synchronously, with no cache lookup.
     */
    fun createShapeData(sid: String, svgUrl: String, onGetData: (data: ElementRenderData<*>) -> Unit) {
        val data = NewRenderDataFactory.createShapeData(sid, svgUrl, canvasSize, scalePx)
        onGetData(data)
    }

    fun createIconData(sid: String, iconUrl: String, onGetData: (data: ElementRenderData<*>) -> Unit) {
        val data = NewRenderDataFactory.createIconData(sid, iconUrl, canvasSize, scalePx)
        onGetData(data)
    }

    fun createGifData(sid: String, gifUrl: String, onGetData: (data: ElementRenderData<*>) -> Unit) {
        val data = NewRenderDataFactory.createGifData(sid, gifUrl, canvasSize, scalePx)
        onGetData(data)
    }

    fun createLottieData(sid: String, lottieUrl: String, onGetData: (data: ElementRenderData<*>) -> Unit) {
        val data = NewRenderDataFactory.createLottieData(sid, lottieUrl, canvasSize, scalePx)
        onGetData(data)
    }

    fun createVideoData(sid: String, videoUrl: String, onGetData: (data: ElementRenderData<*>) -> Unit) {
        val data = NewRenderDataFactory.createVideoData(sid, videoUrl, canvasSize, scalePx)
        onGetData(data)
    }

    /**
     * The chart JSON is parsed into ChartStyle on IO. The factory still receives the original
     * chartUrl alongside the parsed template.
     */
    fun createChartData(sid: String, chartUrl: String, onGetData: (data: ElementRenderData<*>) -> Unit) {
        val localPath = CacheManager.getFilePath(chartUrl, "3002")
        if (localPath != null && localPath.fileExist()) {
            CoroutineScope(Dispatchers.IO).launch {
                val chartTemplateStr = FileUtils.readFile2String(localPath, null)
                val chartTemplate = Gson().fromJson(chartTemplateStr, ChartStyle::class.java)
                withContext(Dispatchers.Main){
                    val data = NewRenderDataFactory.createChartData(sid, chartUrl, chartTemplate, canvasSize, scalePx)
                    onGetData(data)
                }
            }
        }
    }

    /**
     * Builds a group from a cached template. The group's renderData gets the material sid and the
     * watermark and business-type settings before publication. The result goes to
     * addTemplateGroupElementEvent through postValue, which accepts posts from a background
     * thread.
     */
    private fun createGroupRender(canvasVm: DesignCanvasViewModel,
                                  sid: String,
                                  templateUrl: String,
                                  showWaterMark: Boolean,
                                  bType: ElementBusinessType) {
        val localPath = CacheManager.getFilePath(templateUrl, "3002")
        if (localPath != null && localPath.fileExist()) {
            CoroutineScope(Dispatchers.IO).launch {
                val json = FileUtils.readFile2String(localPath,null)
                MaterialTemplateDataUtil.createRenderFromTemplateData(json!!) { templateData ->
                    templateData.renderData.apply {
                        property.updateMaterialSid(sid)
                        configMaterialProperty(showWaterMark, bType)
                    }
                    canvasVm.addTemplateGroupElementEvent.postValue(templateData)
                }
            }
        }
    }

    /**
     * Same cache-and-parse flow as group templates, but for sprite templates. Each produced render
     * gets the sid and material settings and is posted to addRenderEvent.
     */
    private fun createRenderFromSpriteTemplate(canvasVm: DesignCanvasViewModel,
                                               sid: String,
                                               templateUrl: String,
                                               showWaterMark: Boolean,
                                               bType: ElementBusinessType) {
        val localPath = CacheManager.getFilePath(templateUrl, "3002")
        if (localPath != null && localPath.fileExist()) {
            CoroutineScope(Dispatchers.IO).launch {
                val json = FileUtils.readFile2String(localPath,null)
                MaterialTemplateDataUtil.createRenderFromSpriteTemplateData(json!!) { it ->
                    it.property.apply {
                        updateMaterialSid(sid)
                        it.configMaterialProperty(showWaterMark, bType)
                    }
                    canvasVm.addRenderEvent.postValue(it)
                }
            }
        }
    }

    /**
     * A locally styled text is always configured without a watermark and as text business type.
     * Unlike the template paths, it is published by assigning value.
     */
    fun createLocalTextRender(canvasVm: DesignCanvasViewModel, textStyle: TextStyle) {
        createTextDataLocal(textStyle) {
            it.configMaterialProperty(false, ElementBusinessType.BUSINESS_TYPE_TEXT)
            canvasVm.addRenderEvent.value = it
        }
    }

    /**
     * Dispatches on apiFileType. A null or unlisted code does nothing. apiBusinessType matters
     * only for code 101: for example, 101 with 2003 builds a shape, and 101 with any other
     * business type builds an icon. Each callback path applies showWaterMark and bType before
     * assigning addRenderEvent.value. The cached types call back on Main, so that assignment
     * happens on the main thread for them too.
     */
    fun createRender(canvasVm: DesignCanvasViewModel,
                     apiBusinessType: Int,
                     apiFileType: Int?,
                     sid: String,
                     fileUrl: String,
                     bType: ElementBusinessType,
                     showWaterMark: Boolean) {
        when (apiFileType) {
            100 -> createImageData(sid, fileUrl) {
                it.configMaterialProperty(showWaterMark, bType)
                canvasVm.addRenderEvent.value = it
            }
            103 -> createTextData(sid, fileUrl) {
                it.configMaterialProperty(showWaterMark, bType)
                canvasVm.addRenderEvent.value = it
            }
            102 -> createLineData(sid, fileUrl) {
                it.configMaterialProperty(showWaterMark, bType)
                canvasVm.addRenderEvent.value = it
            }
            101 -> {
                if (apiBusinessType == 2003) {  //形状
                    createShapeData(sid, fileUrl) {
                        it.configMaterialProperty(showWaterMark, bType)
                        canvasVm.addRenderEvent.value = it
                    }
                } else {
                    createIconData(sid, fileUrl) {
                        it.configMaterialProperty(showWaterMark, bType)
                        canvasVm.addRenderEvent.value = it
                    }
                }
            }
            106 -> createGifData(sid, fileUrl) {
                it.configMaterialProperty(showWaterMark, bType)
                canvasVm.addRenderEvent.value = it
            }
            105 -> createLottieData(sid, fileUrl) {
                it.configMaterialProperty(showWaterMark, bType)
                canvasVm.addRenderEvent.value = it
            }
            107 -> createVideoData(sid, fileUrl) {
                it.configMaterialProperty(showWaterMark, bType)
                canvasVm.addRenderEvent.value = it
            }
            108 -> createChartData(sid, fileUrl) {
                it.configMaterialProperty(showWaterMark, bType)
                canvasVm.addRenderEvent.value = it
            }
            // Template types publish from their own flow instead of a callback, so they receive
            // the view model directly.
            104 -> createGroupRender(canvasVm, sid, fileUrl, showWaterMark, bType)
            117 -> createRenderFromSpriteTemplate(canvasVm, sid, fileUrl, showWaterMark, bType)
        }
    }

    companion object {
        private const val TAG = "NewMaterialDataHelper"

        /**
         * Converts API material type codes to ElementBusinessType and returns null for any code
         * not listed. 2003 here is the same code createRender uses to choose shapes over icons.
         */
        fun apiMaterialTypeToBusinessType(materialType: Int): ElementBusinessType? {
            return when (materialType) {
                2001 -> ElementBusinessType.BUSINESS_TYPE_TEXT
                2006 -> ElementBusinessType.BUSINESS_TYPE_PHOTO
                2003 -> ElementBusinessType.BUSINESS_TYPE_SHAPE
                2004 -> ElementBusinessType.BUSINESS_TYPE_LINE
                2002 -> ElementBusinessType.BUSINESS_TYPE_ICON
                2017 -> ElementBusinessType.BUSINESS_TYPE_PHOTO_FRAME
                2005 -> ElementBusinessType.BUSINESS_TYPE_ILLUSTRATION
                2007 -> ElementBusinessType.BUSINESS_TYPE_DYNAMIC
                else -> null
            }
        }
    }
}
