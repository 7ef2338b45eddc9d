/*
 * Acts as the canvas editor's ViewModel. Most public methods turn UI requests into one-shot
 * SingleLiveEvent values that the screen observes. Adding an element usually sets a content event
 * first and then updateRenderSidEvent with the material sid, so observers can tag the element that
 * was just created. Line, art-text and chart methods read cached JSON on IO coroutines, parse it
 * with Gson and set events back on the main thread. Network methods wrap Retrofit API calls in the
 * BaseViewModel request helpers. Export helpers write the canvas bitmap to disk and keep editing
 * time and first-export state in ExportFileDBManager, which needs mInitTime to be set first.
 */
package com.jalvetec.business.ui.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Size
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.jalvetec.business.canvas.CanvasSurface
import com.jalvetec.business.canvas.enum_.ElementBusinessType
import com.jalvetec.business.canvas.render.data.ChartStyle
import com.jalvetec.business.canvas.render.data.ElementRenderData
import com.jalvetec.business.canvas.render.data.FontStyle
import com.jalvetec.business.canvas.render.data.ListStyle
import com.jalvetec.business.canvas.render.data.TemplateRenderData
import com.jalvetec.business.canvas.render.data.TextAlign
import com.jalvetec.business.canvas.render.data.TextStyle
import com.jalvetec.business.canvas.render.data.resource.MaterialResource
import com.jalvetec.business.http.JalveTecApi
import com.jalvetec.business.model.ImageFilterBean
import com.jalvetec.business.model.SaveFileBean
import com.jalvetec.business.model.TemplateData
import com.jalvetec.business.model.TemplateManage
import com.jalvetec.business.model.TextEffectBean
import com.jalvetec.business.model.TextStyleBean
import com.jalvetec.business.model.UiColor
import com.jalvetec.business.model.UploadFileBean
import com.jalvetec.business.model.UserDraftBean
import com.jalvetec.business.ui.common.CanvasDialogOperation
import com.jalvetec.business.ui.common.LayerOperateAction
import com.jalvetec.business.ui.dialog.ShapeSettingsDialogFragment
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.laihuacommon.base.BaseViewModel
import com.jalvetec.laihuacommon.base.manager.ExportFileDBManager
import com.jalvetec.laihuacommon.contants.StorageConstants
import com.jalvetec.laihuacommon.event.SingleLiveEvent
import com.jalvetec.laihuacommon.http.RetrofitMgr
import com.jalvetec.laihuacommon.mode.BaseResultData
import com.jalvetec.laihuapublic.ext.fileExist
import com.jalvetec.laihuapublic.ext.isGradient
import com.jalvetec.laihuapublic.ext.isResourceUrl
import com.jalvetec.laihuapublic.utils.BitmapUtils
import com.jalvetec.laihuapublic.utils.FileUtils
import com.jalvetec.laihuapublic.utils.MediaUtils
import com.jalvetec.laihuapublic.utils.SensorsTrackUtils
import com.jalvetec.laihuapublic.utils.StringUtils
import com.jalvetec.modulecache.DownloadCallback
import com.jalvetec.modulecache.manager.CacheManager
import com.jalvetec.modulecache.manager.FileLoadManager
import com.jalvetec.moduledatabase.entity.DBExportFile
import com.jalvetec.xlog.JalvetecLogger
import java.io.File
import java.util.Date
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import kotlin.Pair
import kotlin.Triple

/**
 * Methods that assign an event's value directly must run on the main thread, as LiveData.setValue
 * requires. Methods that use postValue or launch on Dispatchers.Main can be called from any
 * thread.
 */
class DesignCanvasViewModel : BaseViewModel() {

    /**
     * Log tag used when art-text JSON fails to parse.
     */
    private val TAG = "DesignCanvasViewModel"

    // 弹窗 operation 事件
    val operateDialogEvent: SingleLiveEvent<CanvasDialogOperation> = SingleLiveEvent()

    // 画布背景更改事件
    val canvasBackgroundChangedEvent: SingleLiveEvent<MaterialResource<UiColor>> = SingleLiveEvent()

    // 显示水平参考线事件
    val showHorizontalGuileEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()

    // 显示垂直参考线事件
    val showVerticalGuileEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()

    // 画布大小发生变化
    val canvasSizeChangedEvent: SingleLiveEvent<Pair<Size, Boolean>> = SingleLiveEvent()

    // 显示加载状态事件 - 显示画布进度条
    val showLoadingEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()

    // 保存画布状态事件
    val saveCanvasStateEvent: SingleLiveEvent<Any> = SingleLiveEvent()

    //是否锁定素材事件
    val lockRenderEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()

    //素材水平翻转
    val flipRenderHorizontalEvent: SingleLiveEvent<Any> = SingleLiveEvent()

    //素材垂直翻转
    val flipRenderVerticalEvent: SingleLiveEvent<Any> = SingleLiveEvent()

    //素材透明度
    val changeRenderTransparencyEvent: SingleLiveEvent<Float> = SingleLiveEvent()

    // 保存取色器颜色事件
    val selectColorIndicatorSavedEvent: SingleLiveEvent<Int> = SingleLiveEvent()

    // 添加放大器view的事件
    val addColorMagnifierEvent: SingleLiveEvent<String> = SingleLiveEvent()

    // 删除放大器view的事件
    val removeColorMagnifierEvent: SingleLiveEvent<String> = SingleLiveEvent()

    // 画布插画更换事件
    val addIllustrationEvent: SingleLiveEvent<String> = SingleLiveEvent()

    // 画布人像更换事件
    val addPhotoEvent: SingleLiveEvent<String> = SingleLiveEvent()

    // 更改人像照片蒙版图片
    val changeImageMaskEvent: SingleLiveEvent<Triple<String, String, String>> = SingleLiveEvent()

    // 添加Icon
    val addIconEvent: SingleLiveEvent<String> = SingleLiveEvent()

    // 设置icon选中指示器
    val setIconIndicatorEvent: SingleLiveEvent<Int> = SingleLiveEvent()

    // 更改icon指示器颜色事件
    val changeIconIndicatorColorEvent: SingleLiveEvent<Int> = SingleLiveEvent()

    // 添加形状
    val addShapeEvent: SingleLiveEvent<String> = SingleLiveEvent()

    // 替换形状
    val changeShapeEvent: SingleLiveEvent<String> = SingleLiveEvent()

    // 更改形状颜色事件
    val changeShapeColorEvent: SingleLiveEvent<Int> = SingleLiveEvent()

    // 更改形状边框粗细事件
    val shapeChangeBorderWidthEvent: SingleLiveEvent<Int> = SingleLiveEvent()

    // 更改形状边框颜色事件
    val shapeChangeBorderColorEvent: SingleLiveEvent<Int> = SingleLiveEvent()

    // 设置形状线条样式
    val shapeLineStyleEvent: SingleLiveEvent<ShapeSettingsDialogFragment.LineStyle> = SingleLiveEvent()

    // 对选中的元素执行移动图层操作事件
    val operateSelectedElementLayerEvent: SingleLiveEvent<LayerOperateAction> = SingleLiveEvent()

    // 清除焦点事件
    val focusNullEvent: SingleLiveEvent<Any> = SingleLiveEvent()

    // 添加直线事件
    val addLineEvent: SingleLiveEvent<String> = SingleLiveEvent()

    //添加模板元素事件
    val addTemplateGroupElementEvent: SingleLiveEvent<TemplateRenderData> = SingleLiveEvent()
    // 设置直线开始样式事件
    val lineStartStyleEvent: SingleLiveEvent<Int> = SingleLiveEvent()

    // 设置直线结束样式事件
    val lineEndStyleEvent: SingleLiveEvent<Int> = SingleLiveEvent()

    // 设置直线虚线样式事件
    val lineStyleEvent: SingleLiveEvent<Int> = SingleLiveEvent()

    // 改变直线宽度事件
    val lineStrokeWidthEvent: SingleLiveEvent<Int> = SingleLiveEvent()

    // 改变直线颜色事件
    val lineColorEvent: SingleLiveEvent<Int> = SingleLiveEvent()


    // 添加素材事件
    val addRenderEvent: SingleLiveEvent<ElementRenderData<*>> = SingleLiveEvent()

    // 添加默认文字事件
    val addDefaultTextEvent: SingleLiveEvent<TextStyle> = SingleLiveEvent()

    // 添加艺术字事件
    val addArtTextEvent: SingleLiveEvent<List<Any>> = SingleLiveEvent()

    // 更新文字事件
    val changeTextEvent: SingleLiveEvent<String> = SingleLiveEvent()

    // 修改文字颜色事件
    val changeTextColorEvent: SingleLiveEvent<UiColor> = SingleLiveEvent()

    // 修改文字选中效果颜色事件
    val changeTextEffectColorEvent: SingleLiveEvent<UiColor> = SingleLiveEvent()

    // 修改文字样式事件
    val changeTextStyleEvent: SingleLiveEvent<TextStyle> = SingleLiveEvent()

    // 修改文字样式事件，不触发保存
    val changeTextStyleWithoutSaveEvent: SingleLiveEvent<TextStyle> = SingleLiveEvent()

    // 文字效果变化事件
    val changeTextEffectEvent: SingleLiveEvent<Pair<TextEffectBean?,Boolean>> = SingleLiveEvent()


    // 裁剪选中图片开始事件
    val cropSelectedImageStartEvent: SingleLiveEvent<Any> = SingleLiveEvent()

    // 裁剪选中图片结束事件
    val cropSelectedImageEndEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()

    // 抠图选中图片开始事件
    val cutoutSelectedImageEvent: SingleLiveEvent<Any> = SingleLiveEvent()

    // 抠图复原选中图片事件
    val cutoutRestoreSelectedImageEvent: SingleLiveEvent<Any> = SingleLiveEvent()

    // 添加动态素材事件
    val addDynamicEvent: SingleLiveEvent<String> = SingleLiveEvent()

    // 添加图表素材事件
    val addChartEvent: SingleLiveEvent<Pair<String , ChartStyle>> = SingleLiveEvent()

    // 更新图表数据事件
    val changeChartDataEvent: SingleLiveEvent<ChartStyle> = SingleLiveEvent()

    // 更新图表颜色事件
    val changeChartColorListEvent: SingleLiveEvent<List<String>> = SingleLiveEvent()
    /**
     * 打散组事件
     */
    val ungroupRenderEvent: SingleLiveEvent<Any> = SingleLiveEvent()


    // 更新当前选中图层的素材sid
    val updateRenderSidEvent: SingleLiveEvent<String> = SingleLiveEvent()

    // 显示新模板提示弹窗
    val showNewTemplateEvent: SingleLiveEvent<Triple<Boolean, String, String>> = SingleLiveEvent()

    // renameFile
    val renameFileEvent: SingleLiveEvent<String> = SingleLiveEvent()

    //更改图片滤镜
    val changeImageFilter: SingleLiveEvent<ImageFilterBean> = SingleLiveEvent()

    //画布开始编辑的时间戳 (ms)
    var mInitTime by Delegates.notNull<Long>()

    var mBackType = "返回"

    // 正在编辑的文件名
    var mEditingFileName = ""

    // 效果颜色在列表中的位置，-1 为无
    var mEffectColorPositionOfList = -1

    /**
     * Nothing is sent for a blank URL, so a whitespace-only URL is rejected here. The URL event is
     * set before the sid event, so the sid arrives after the element request.
     */
    fun addIllustration(sid: String, fileUrl: String) {
        if (fileUrl.isNotBlank()) {
            addIllustrationEvent.value = fileUrl
            updateRenderSidEvent.value = sid
        }
    }

    /**
     * Same guard and event order as addIllustration, but for portrait photos.
     */
    fun addPhoto(sid: String, fileUrl: String) {
        if (fileUrl.isNotBlank()) {
            addPhotoEvent.value = fileUrl
            updateRenderSidEvent.value = sid
        }
    }
    /**
     * Has no blank check. The triple keeps the order (maskSid, fileUrl, maskName), and observers
     * read it by position.
     */
    fun changeImageMask(maskSid: String, fileUrl: String, maskName: String) {
        changeImageMaskEvent.value = Triple(maskSid, fileUrl, maskName)
    }

    /**
     * The color string identifies which magnifier view to add. The matching remove call uses the
     * same string.
     */
    fun addColorMagnifierView(color: String) {
        addColorMagnifierEvent.value = color
    }

    /**
     * Must receive the same color string that was used to add the view.
     */
    fun removeColorMagnifierView(color: String) {
        removeColorMagnifierEvent.value = color
    }

    /**
     * Uses isNotEmpty, unlike the blank check for illustrations, so a whitespace-only URL still
     * sends addShapeEvent and a sid update.
     */
    fun addSvgElement(sid: String, fileUrl: String) {
        if (fileUrl.isNotEmpty()) {
            addShapeEvent.value = fileUrl
            updateRenderSidEvent.value = sid
        }
    }

    /**
     * Same empty-string guard and event order as addSvgElement, but sends addIconEvent.
     */
    fun addIconElement(sid: String, fileUrl: String) {
        if (fileUrl.isNotEmpty()) {
            addIconEvent.value = fileUrl
            updateRenderSidEvent.value = sid
        }
    }

    /**
     * Same guard and event order, but sends addDynamicEvent.
     */
    fun addDynamicElement(sid: String, fileUrl: String) {
        if (fileUrl.isNotEmpty()) {
            addDynamicEvent.value = fileUrl
            updateRenderSidEvent.value = sid
        }
    }

    var categoryID: String? = null
    var categoryPID: String? = null
    /**
     * postValue lets this run from any thread, and delivery happens later on the main thread. An
     * empty name is sent as given, but the mPictureName getter replaces it with a default on its
     * next read.
     */
    fun setPictureName(fileName: String) {
        mPictureName = fileName
        renameFileEvent.postValue(fileName)
    }

    /**
     * Maps the MIME type to a file extension, and unknown types fall back to .png. For example,
     * ("poster", "image/jpeg") gives IMAGE_RESOURCE_PATH + "/poster.jpeg", and ("poster",
     * "image/gif") gives ".../poster.png".
     */
    fun getPicturePath(pictureName: String, pictureType: String): String {
        val format = when (pictureType) {
            "image/png" -> ".png"
            "image/jpg" -> ".jpg"
            "image/jpeg" -> ".jpeg"
            "image/webp" -> ".webp"
            else -> ".png"
        }
        return StorageConstants().IMAGE_RESOURCE_PATH + "/" + pictureName + format
    }

    @Deprecated(message = "To remove")
    fun addLine(sid: String, jsonUrl: String , isGroup : Boolean) {
        // Looks up the local cached path for the JSON URL. A null or empty result means the file
        // is not cached.
        val jsonPath = CacheManager.getFilePath(jsonUrl, "3002")
        // No path means the file is not in the cache, so nothing is read.
        if (!jsonPath.isNullOrEmpty()) {
            // Each call creates its own IO scope, so the read is not bound to viewModelScope.
            CoroutineScope(Dispatchers.IO).launch {
                // Group lines send no events from this method.
                if(!isGroup){
                    val jsonString = FileUtils.readFile2String(jsonPath,null)
                    // Switches to Main because the events are set with value. The line JSON is
                    // sent before the sid.
                    withContext(Dispatchers.Main) {
                        addLineEvent.value = jsonString
                        updateRenderSidEvent.value = sid
                    }
                }
            }
        }
    }
    @Deprecated(message = "To remove")
    fun addText(sid: String, jsonUrl: String , isGroup : Boolean) {
        // Unlike addLine, this also requires the cached file to exist on disk before it reads
        // anything.
        val jsonPath = CacheManager.getFilePath(jsonUrl, "3002")
        if (jsonPath?.fileExist() == true) {
            CoroutineScope(Dispatchers.IO).launch {
                if(!isGroup){
                    // Runs on the IO thread, because addArtText reads the file synchronously.
                    addArtText(sid , jsonPath)
                }
            }
        }
    }
    /**
     * Reads the art-text JSON and parses it into TextStyleBean. It then downloads the font given
     * at baseFontStyle[0] before converting and sending the style. Parse errors are logged with
     * the raw JSON, and no event is sent.
     */
    private fun addArtText(sid: String, jsonPath: String) {
        val jsonString = FileUtils.readFile2String(jsonPath,null)
        try {
            val textStyle = Gson().fromJson(jsonString, TextStyleBean::class.java)
            if(textStyle != null){
                // Index 0 of baseFontStyle serves as the download URL here and is also the third
                // FontStyle argument later.
                val weightUrl = textStyle.baseFontStyle[0]
                if(weightUrl != null){
                    // 字体文件下载完成后再转换并通知添加艺术字
                    val workFileLoadManager = FileLoadManager()
                    // The download is asynchronous, so conversion happens in the callback, not on
                    // this coroutine.
                    workFileLoadManager.downloadFile("111", weightUrl,  "3003",
                        object : DownloadCallback {
                            override fun onError(error: String) {

                            }

                            override fun onLoading(count: Int, current: Int) {

                            }

                            // Conversion runs whatever allSuccess is, because onComplete does not
                            // inspect it.
                            override fun onComplete(allSuccess: Boolean) {
                                artTextConvertDataAndNotify(sid , textStyle)
                            }
                        }
                    )
                }
            }
        } catch (e: Exception) {
            JalvetecLogger.e(TAG , "json 解析失败 : $jsonString")
            e.printStackTrace()
        }
    }

    /**
     * Converts the positional baseFontStyle array and the wordartStyle list into a TextStyle plus
     * a TextEffectBean. It sends them as the list [style, effect], and observers rely on that
     * order.
     */
    private fun artTextConvertDataAndNotify(textSid : String, textStyle: TextStyleBean) {
        // sid 列表：类型 2 为字体 sid，类型 1 为效果 sid
        var fonSid = ""
        var effSid = ""
        // Each sid entry is read as [sid, type]: type "2" fills the font sid and type "1" fills
        // the effect sid. A later entry of the same type overwrites an earlier one, and a missing
        // type leaves "".
        textStyle.sid?.forEach {
            if(it[1] == "2"){
                fonSid = it[0]
            }else if(it[1] == "1"){
                effSid = it[0]
            }
        }
        // FontStyle is built from the font sid, element 15 and element 0 of baseFontStyle.
        val fontStyle =
            FontStyle(fonSid , textStyle.baseFontStyle[15] ,textStyle.baseFontStyle[0] )
        // Elements 1, 12 and 13 are parsed as floats, and elements 2, 3, 6 and 7 as integer flags.
        // A non-numeric entry throws NumberFormatException.
        val style = TextStyle(
            fontStyle,
            textStyle.baseFontStyle[1].toFloat(),
            Color.BLACK,
            textStyle.baseFontStyle[3].toInt() == 1,
            textStyle.baseFontStyle[2].toInt()  != 0,
            textStyle.baseFontStyle[7].toInt() == 1,
            textStyle.baseFontStyle[6].toInt() == 1,
            TextAlign.getTextAlign(textStyle.baseFontStyle[4], textStyle.baseFontStyle[5]),
            textStyle.baseFontStyle[13].toFloat(),
            textStyle.baseFontStyle[12].toFloat(),
            ListStyle.LIST_STYLE_NONE
        )
        val effect = TextEffectBean()
        effect.effectSid = effSid
        // Stays empty when element 9 is a resource URL.
        var startColor = ""
        // 颜色类型：2 渐变，0 资源图片，1 纯色
        val fontLiveData = if(textStyle.baseFontStyle[9].isGradient()){
            startColor = textStyle.baseFontStyle[9]
            2
        }else if(textStyle.baseFontStyle[9].isResourceUrl()){
            0
        }else{
            startColor = ColorAnalysisUtil.rgba2ArgbString(textStyle.baseFontStyle[9])
            1
        }
        // FontColor takes the converted element 11, element 10, startColor, the raw element 9 and
        // the color type, in that order.
        effect.fontColor = TextEffectBean.FontColor(ColorAnalysisUtil.rgba2ArgbString(textStyle.baseFontStyle[11]),
            textStyle.baseFontStyle[10], startColor , textStyle.baseFontStyle[9], fontLiveData)
        val pers = arrayListOf<TextEffectBean.Perspection>()
        textStyle.wordartStyle?.forEach {
            // 填充类型转换为效果颜色类型
            val type = when(it.fillType.toInt()){
                0 -> {
                    it.fill = ColorAnalysisUtil.rgba2ArgbString(it.fill)
                    1
                }
                1 -> {
                    2
                }
                2 -> {
                    0
                }
                else -> {
                    1
                }
            }
            // Turns the (x, y) offset into a distance and an angle. For example, x=3 and y=4 give
            // a distance of 5. atan2(3,4) is about 36.87°, which becomes "36", because toInt
            // truncates and x is the first argument.
            val pDistance = hypot(it.x.toDouble() , it.y.toDouble()).toInt()
            val pAngle = Math.toDegrees(atan2(it.x.toDouble() , it.y.toDouble())).toInt()
            val perspection = TextEffectBean.Perspection()
            perspection.bColor = it.strokeColor
            perspection.bWidth = it.strokeWidth
            perspection.pAngle = pAngle.toString()
            // pColor and pImageUrl both get fill, and pColorType decides which one applies.
            perspection.pColor = it.fill
            perspection.pDistance = pDistance.toString()
            perspection.pColorType = type
            perspection.pFuzziness = it.blur
            perspection.pImageUrl = it.fill
            pers.add(perspection)
        }
        effect.perspections = pers
        val textStyleAndEffect: MutableList<Any> = mutableListOf(style , effect)
        // This may run on a download callback thread, so the events are set on Main. The style
        // list is sent before the sid.
        GlobalScope.launch (Dispatchers.Main){
            addArtTextEvent.value = textStyleAndEffect
            updateRenderSidEvent.value = textSid
        }
    }

    fun addChartElement(sid: String, fileUrl: String) {
        // Same cached-JSON lookup as addLine. A miss sends nothing.
        val jsonPath = CacheManager.getFilePath(fileUrl, "3002")
        // No path means the chart JSON is not cached, so no event is sent.
        if (!jsonPath.isNullOrEmpty()) {
            // Read and parse failures are caught and printed, and no chart event is sent in that
            // case.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val jsonString = FileUtils.readFile2String(jsonPath,null)
                    val chartStyle = Gson().fromJson(jsonString, ChartStyle::class.java)
                    withContext(Dispatchers.Main) {
                        // The chart's source URL travels with the parsed style, and the sid is
                        // sent afterwards.
                        addChartEvent.value = Pair( fileUrl, chartStyle)
                        updateRenderSidEvent.value = sid
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Each call sets a new Any() instance, so every call counts as a separate trigger.
     */
    fun cropSelectedImage() {
        cropSelectedImageStartEvent.value = Any()
    }

    /**
     * Uses the same fresh-object trigger as cropSelectedImage.
     */
    fun cutoutSelectedImage() {
        cutoutSelectedImageEvent.value = Any()
    }

    /**
     * Uses the same fresh-object trigger, for restoring the cutout.
     */
    fun cutoutRestoreSelectedImage() {
        cutoutRestoreSelectedImageEvent.value = Any()
    }

    /**
     * Sends only the image URL to the cutout API, with every other parameter null. The result
     * comes back through the LiveData from requestLiveData.
     */
    fun cutoutSelectedImageUrl(imageUrl: String): LiveData<BaseResultData<String>> {
        return requestLiveData(
            {
                val jalveTecApi = RetrofitMgr.commonResourceRetrofit.create(JalveTecApi.OtherApi::class.java)
                jalveTecApi.getCutoutData(imageUrl, null, null, null, null)
            },
            false, true
        )
    }

    fun uploadFile(file: File, mimeType: String): LiveData<BaseResultData<UploadFileBean>> {
        // If the MIME string cannot be parsed, toMediaTypeOrNull yields null and the body has no
        // content type.
        val body = file.asRequestBody(mimeType.toMediaTypeOrNull())
        // The multipart field is named "filename" and carries the local file's name.
        val part: MultipartBody.Part = MultipartBody.Part.createFormData("filename", file.name, body)
        return requestLiveData(
            { RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java).uploadFile(part) },
            false, true
        )
    }

    /**
     * Fetches the user draft with the given id through the draft API.
     */
    fun getTemplate(id: String): LiveData<BaseResultData<UserDraftBean>> {
        return requestLiveData(
            { RetrofitMgr.commonRetrofit.create(JalveTecApi.DraftApi::class.java).getUserDraft(id) },
            false, true
        )
    }

    /**
     * Unlike the other requests, this goes through requestInterceptErrorMsg.
     */
    fun setFavorites(type: Int, id: String): LiveData<BaseResultData<Any>> {
        return requestInterceptErrorMsg(
            { RetrofitMgr.commonRetrofit.create(JalveTecApi.CommonApi::class.java).setFavorites(type, id) },
            false, true
        )
    }

    // 显示新模板提示，needPay 表示是否需要付费
    fun showNewTemplate(needPay: Boolean, tId: String, fileUrl: String) {
        // Launching on Main lets callers on any thread trigger it. The value is set
        // asynchronously, not before this method returns.
        viewModelScope.launch(Dispatchers.Main) {
            showNewTemplateEvent.value = Triple(needPay, tId, fileUrl)
        }
    }

    // 文件名为空时使用默认的未命名文件名
    var mPictureName = ""
        get() {
            // The first read of an empty name stores a generated default. Later reads return that
            // same name until it is reassigned, and each reset to empty generates a new one.
            if (field.isEmpty()) {
                field = StringUtils.getUnKnowFileName()
            }
            return field
        }

    /**
     * Runs on an IO coroutine. It saves either to the gallery, under mPictureName in the chosen
     * format, or to the app image path. The success callback gets the resulting path on Main. If
     * exportToBitmap returns null, the callback is never called.
     */
    fun saveCanvasToImage(isSaveToGallery: Boolean, canvasSurface: CanvasSurface, isPngType: Boolean, success: (String) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            // Creates the storage directories before any file is written under
            // IMAGE_RESOURCE_PATH.
            StorageConstants().initDir()
            val picturePath = getPicturePath(
                mPictureName,
                if (isPngType) "image/png" else "image/jpg"
            )
            val bitmap = canvasSurface.exportToBitmap()
            bitmap?.let {
                val path = if (isSaveToGallery) {
                    MediaUtils.saveBitmap2Gallery(bitmap, mPictureName, if (isPngType) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG)
                } else {
                    BitmapUtils.saveBitmap(bitmap, picturePath)
                    picturePath
                }
                withContext(Dispatchers.Main) {
                    success.invoke(path.toString())
                }
            }
        }
    }

    /**
     * 获取画布单次编辑耗时  单位 s
     */
    fun getSingleEditDuration(): Long {
        // Gives whole seconds since mInitTime, and integer division truncates: 125,900 ms gives
        // 125. Reading mInitTime before it is assigned throws IllegalStateException because of
        // Delegates.notNull.
        return (Date().time - mInitTime) / 1000
    }

    /**
     * A null draftId does nothing. The first call for a draft inserts a record with isFirstExp
     * true and this session's seconds. Later calls add to the stored time: 120 s stored plus 30 s
     * now gives 150 s.
     */
    fun updateEditTimeByDB(draftId: String?) {
        draftId?.let {
            val oldDBFile = ExportFileDBManager.instance.getDataByDraftId(it)
            if (oldDBFile == null) {
                ExportFileDBManager.instance.insert(DBExportFile(null, it, true, getSingleEditDuration()))
            } else {
                ExportFileDBManager.instance.update(DBExportFile(oldDBFile.id, it, oldDBFile.isFirstExp, oldDBFile.spentTime + getSingleEditDuration()))
            }
        }
    }

    fun setExportSensorsData(saveFileData: SaveFileBean?, fileType: String, isSuccess: Boolean) {
        saveFileData?.let {
            val oldDBFile = ExportFileDBManager.instance.getDataByDraftId(it.id)
            // Editing time is reported only while the record is still marked as a first export.
            // Otherwise null is sent.
            val spentTime = if (oldDBFile?.isFirstExp == true) oldDBFile.spentTime?.toString() else null
            // Builds the resolution as "width*height", for example "1080*1920".
            val resolution = "${it.width}*${it.height}"
            try {
                // Parse failures, and an empty pages map (first() throws), are caught below. In
                // those cases no tracking is sent and the first-export flag stays unchanged.
                val template = Gson().fromJson(it.data, TemplateData::class.java)
                template?.let { t ->
                    val bgAdId = t.pages.values.first().background.sid
                    // The background sid comes from the first page in the map, and t.id is passed
                    // in two argument positions.
                    SensorsTrackUtils.exportLaiivaFile(
                        fileType,
                        spentTime,
                        t.id,
                        isSuccess,
                        "保存",
                        resolution,
                        bgAdId.toString(),
                        TemplateManage.getRenderCount(t, ElementBusinessType.BUSINESS_TYPE_TEXT.value), //文字数量
                        TemplateManage.getRenderCount(t, ElementBusinessType.BUSINESS_TYPE_ILLUSTRATION.value) +
                            TemplateManage.getRenderCount(t, ElementBusinessType.BUSINESS_TYPE_PHOTO.value), // 图片数量
                        TemplateManage.getRenderCount(t, ElementBusinessType.BUSINESS_TYPE_ICON.value), // 图标数量
                        TemplateManage.getRenderCount(t, ElementBusinessType.BUSINESS_TYPE_SHAPE.value), // 形状数量
                        TemplateManage.getRenderCount(t, ElementBusinessType.BUSINESS_TYPE_LINE.value), // 线条数量
                        TemplateManage.getRenderCount(t, ElementBusinessType.BUSINESS_TYPE_DYNAMIC.value), // 动态元素素材数量
                        TemplateManage.getRenderCount(t, ElementBusinessType.BUSINESS_TYPE_CHART.value), // 图表素材数量
                        t.id
                    )

                    // Clears the first-export flag only after tracking succeeds, so later exports
                    // send a null spent time.
                    oldDBFile?.let { file ->
                        ExportFileDBManager.instance.update(DBExportFile(file.id, file.draftId, false, file.spentTime))
                    }
                }
            } catch (e: Exception) {
                // Logs under a fixed tag together with the raw draft data that failed to parse.
                JalvetecLogger.e("SaveFileDialogFragment", "json 解析失败 : ${it.data}")
                e.printStackTrace()
            }
        }
    }
}
