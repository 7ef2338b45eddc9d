/*
 * Converts between the editor's live canvas renders and the template JSON model, and answers
 * lookups on a loaded template. initTemplate must run before getBackGroundData, getGroupData,
 * getSpriteStruct or getCanvasSize, because those read the lateinit fields it sets. saveTemplate
 * walks the canvas renders and sends each one to a per-type converter that yields a SpriteData and
 * a StructData. It flattens group children into the same maps, encodes the background and stores
 * everything as one page before writing a Template row. The sid helpers collect material
 * references from sprites, charts, backgrounds, groups and page template ids, while setVersionUp
 * rewrites legacy single-string sids into lists of pairs.
 */
package com.jalvetec.business.model

import android.graphics.Matrix

import com.google.gson.Gson
import com.jalvetec.business.canvas.CanvasSurface
import com.jalvetec.business.canvas.enum_.ElementBusinessType
import com.jalvetec.business.canvas.enum_.ElementFileType
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.data.BgRenderData
import com.jalvetec.business.canvas.render.data.ChartStyle
import com.jalvetec.business.canvas.render.data.ImageFilterData
import com.jalvetec.business.canvas.render.data.LineStyleDataForJson
import com.jalvetec.business.canvas.render.data.ListStyle
import com.jalvetec.business.canvas.render.data.Position
import com.jalvetec.business.canvas.render.data.TextAlign
import com.jalvetec.business.canvas.render.data.VideoData
import com.jalvetec.business.canvas.render.element.ChartRender
import com.jalvetec.business.canvas.render.element.GifRender
import com.jalvetec.business.canvas.render.element.GroupRender
import com.jalvetec.business.canvas.render.element.IconRender
import com.jalvetec.business.canvas.render.element.ImageRender
import com.jalvetec.business.canvas.render.element.LineRender
import com.jalvetec.business.canvas.render.element.LottieRender
import com.jalvetec.business.canvas.render.element.ShapeRender
import com.jalvetec.business.canvas.render.element.TextRender
import com.jalvetec.business.canvas.render.element.VideoRender
import com.jalvetec.business.ui.dialog.ShapeSettingsDialogFragment
import com.jalvetec.business.ui.materialSelector.ApiMaterialType
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.base.manager.TemplateDBManager
import com.jalvetec.laihuacommon.contants.StorageConstants
import com.jalvetec.laihuacommon.utils.AccountUtils
import com.jalvetec.laihuacommon.utils.FUtils
import com.jalvetec.laihuapublic.utils.FileUtils
import com.jalvetec.laihuapublic.utils.StringUtils
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.FileLoadManager
import com.jalvetec.moduledatabase.entity.Template
import com.jalvetec.xlog.JalvetecLogger

import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import kotlin.math.cos
import kotlin.math.sin

import org.json.JSONObject

object TemplateManage {
    private const val TAG = "TemplateManage"
    /**
     * Reading any of these four before initTemplate throws UninitializedPropertyAccessException,
     * and each initTemplate call replaces all four together.
     */
    private lateinit var mSprites: ConcurrentHashMap<String, SpriteData>
    private lateinit var mPages: HashMap<String, PagesData>
    private lateinit var mTemplateId: String
    private lateinit var mCanvasBounds: List<Int>

    //BusinessType 映射到 MaterialType
    val bType2Material = mutableMapOf<Int, Int>(
            ElementBusinessType.BUSINESS_TYPE_ICON.value to 2002,   //图标
            ElementBusinessType.BUSINESS_TYPE_PHOTO.value to 2006,   //照片
            ElementBusinessType.BUSINESS_TYPE_SHAPE.value to 2003,    //形状
            ElementBusinessType.BUSINESS_TYPE_ILLUSTRATION.value to 2005,//插画
            ElementBusinessType.BUSINESS_TYPE_LINE.value to 2004,     //线条
            ElementBusinessType.BUSINESS_TYPE_DYNAMIC.value to 2007,//动图
            ElementBusinessType.BUSINESS_TYPE_TEXT.value to 2001,//文字
            ElementBusinessType.BUSINESS_TYPE_CHART.value to 2009,//图表
            ElementBusinessType.BUSINESS_TYPE_PHOTO_FRAME.value to 2017,//相框
            ElementBusinessType.USER_TYPE_BG.value to 2008,//用户背景
    )

    //材料点名称
    val materialId2Name = mutableMapOf<Int, String>(
            2001 to "文字",//文字
            2002 to "图标",   //图标
            2003 to "形状",    //形状
            2004 to "线条",     //线条
            2005 to "插图",//插画
            2006 to "照片",   //照片
            2007 to "动图",//动图
            2008 to "背景",//背景
            2009 to "图表",//图表
            2010 to "主题",// 主题
            2011 to "特效",// 特效
            2012 to "模板",// 模板
            2015 to "字体",//字体
            2017 to "相框",//相框
    )

    /**
     * This only records the template's sprites, pages, id and bounds and does no validation.
     * bounds is expected to hold the width then the height, the order saveTemplate writes.
     */
    fun initTemplate(templateData: TemplateData) {
        mSprites = templateData.sprites
        mPages = templateData.pages
        mTemplateId = templateData.id
        mCanvasBounds = templateData.bounds
    }

    /**
     * 获取背景图数据.
     */
    fun getBackGroundData(pagesId: String): Pair<Boolean, BgRenderData>?{
        // Scans every page entry for an exact key match; null means no page has that id. The
        // Boolean is true when the background has no clip, and the background is decoded against
        // the canvas width and height from mCanvasBounds[0] and [1].
        mPages.forEach { (k, v) ->
            if (pagesId == k) {
                val isPureColor = v.background.clip == null
                return Pair(isPureColor, BgRenderData.createDataFromJson(v.background, mCanvasBounds[0], mCanvasBounds[1]))
            }
        }
        return null
    }

    /**
     * 获取组合结构表数据.
     */
    fun getGroupData(pagesId: String): HashMap<String, GroupData>? {
        // Returns the matched page's own group map, so edits to it change the loaded template;
        // null when no page has this id.
        mPages.forEach { (k, v) ->
            if (pagesId == k) {
                return v.group
            }
        }
        return null
    }

    /**
     * Returns the stored bounds list itself; index 0 is the width and index 1 the height, as
     * written by saveTemplate.
     */
    fun getCanvasSize(): List<Int> {
        return mCanvasBounds
    }

    /**
     * 添加sid到列表.
     * [sid]列表来源
     * [resultSid]结果列表
     * [bType]类型
     */
    private fun addSid(sid: ArrayList<ArrayList<String>>?, resultSid: ArrayList<SidListBean>, bType: Int?) {
        // Each inner list is read as [id, kind]. Kind "0" is the element itself, typed through
        // bType2Material, so its type is null when bType is null or has no mapping. Kinds "1" and
        // "3" become special-effect material and "2" becomes font; any other kind leaves id unset
        // and the entry is dropped. For example, [["a","0"],["","3"]] with the photo business type
        // yields only a, with type 2006, since blank ids are skipped. An exception, such as an
        // inner list shorter than two items, ends the loop but keeps the entries already added.
        try {
            if (!sid.isNullOrEmpty()) {
                for (s in sid) {
                    val sidItem = SidListBean()
                    if (s[0].isNotBlank()) {
                        // A present id with a blank kind cannot be classified, so the entry is
                        // skipped rather than added untyped.
                        if (s[1].isBlank()) continue
                        when (s[1]) {
                            // 元素本身，按业务类型映射素材类型
                            "0" -> {
                                sidItem.id = s[0]
                                sidItem.type = bType?.let { bType2Material[it] }
                            }
                            // 特效
                            "1" -> {
                                sidItem.id = s[0]
                                sidItem.type = ApiMaterialType.TYPE_SPECIAL
                            }
                            //字体
                            "2" -> {
                                sidItem.id = s[0]
                                sidItem.type = ApiMaterialType.TYPE_FONT
                            }
                            //特效
                            "3" -> {
                                sidItem.id = s[0]
                                sidItem.type = ApiMaterialType.TYPE_SPECIAL
                            }

                        }
                        // Blank ids were skipped above and unknown kinds never set id, so only
                        // classified entries reach the result.
                        if (!sidItem.id.isNullOrEmpty()) resultSid.add(sidItem)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sprites are processed first, then each page's background, groups and template id, so the
     * result follows that order. Duplicates are kept, so an id used by two elements appears twice.
     */
    suspend fun getSidList(templateData: TemplateData): ArrayList<SidListBean> {
        val resultSid = ArrayList<SidListBean>()
        //素材
        for (spriteData in templateData.sprites.values) {
            // The safe cast yields null for a legacy String sid, which addSid treats as empty;
            // setVersionUp is what turns such strings into lists.
            addSid(spriteData.sid as? ArrayList<ArrayList<String>>, resultSid, spriteData.bType)
            //图表的sid
            if (spriteData.type == ElementFileType.FILE_TYPE_CHART.value) {
                //下载
                val path = FileLoadManager().downloadFileSync("111", spriteData.data, FileType.JSON)
                        ?: continue
                val chartStyleStr = FileUtils.readFile2String(path, null)
                try {
                    // A style file that fails to parse, or a throwing getChartSid, loses just that
                    // chart's sids; the rest of the template is still collected.
                    val struct = Gson().fromJson<ChartStyle>(chartStyleStr, ChartStyle::class.java)
                    addSid(struct.getChartSid(), resultSid, spriteData.bType)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        //页面
        templateData.pages.values.forEach {
            // Kind "0" background entries are typed through USER_TYPE_BG, which maps to 2008,
            // whatever the background content is.
            addSid(it.background.sid as? ArrayList<ArrayList<String>>, resultSid, ElementBusinessType.USER_TYPE_BG.value)
            it.group?.values?.forEach { groupData ->
                addSid(groupData.sid as? ArrayList<ArrayList<String>>, resultSid, groupData.bType)
            }
            //模版id
            if (!it.tId.isNullOrEmpty()) {
                val sidBean = SidListBean()
                sidBean.id = it.tId
                sidBean.type = ApiMaterialType.TYPE_MODEL
                resultSid.add(sidBean)
            }

        }
        return resultSid
    }

    /**
     * Returns an empty list both for null input and for any parse or sid failure, logging the raw
     * JSON in the failure case, so callers cannot tell an empty template from bad input.
     */
    suspend fun getSidList(jsonString: String?): ArrayList<SidListBean> {
        jsonString?.let {
            try {
                val struct = Gson().fromJson<TemplateData>(jsonString, TemplateData::class.java)
                return getSidList(struct)
            } catch (e: Exception) {
                JalvetecLogger.e(TAG, "json 解析失败或sid解析失败 : $jsonString")
                e.printStackTrace()
            }
        }
        return ArrayList<SidListBean>()
    }

    /**
     * 模板版本升级.
     */
    fun setVersionUp(templateData: TemplateData?) {
        // The version string loses its dots before the comparison. "1.1.0" becomes 110 and is
        // upgraded, while "1.2.0" becomes 120 and "1.3.0", which saveTemplate writes, becomes 130,
        // and both are left alone. A version with other non-digit characters makes toInt throw,
        // which is not caught here. Null input does nothing.
        if (templateData != null) {
            val version = templateData.version.replace(".", "").toInt()
            if (version < 120) {
                //素材
                for (spriteData in templateData.sprites) {
                    val sid = spriteData.value.sid
                    // Only legacy String sids are rewritten, in place, so sids already held as
                    // lists pass through untouched. Images gain an empty kind "3" slot and texts
                    // gain empty kind "1" and "2" slots; addSid later skips these slots because
                    // their ids are blank.
                    if (sid is String) {
                        val type = spriteData.value.type
                        if (type == ElementFileType.FILE_TYPE_IMG.value) {
                            spriteData.value.sid = arrayListOf(arrayListOf(sid, "0"), arrayListOf("", "3"))
                        } else if (type == ElementFileType.FILE_TYPE_TEXT.value) {
                            spriteData.value.sid = arrayListOf(arrayListOf(sid, "0"), arrayListOf("", "1"), arrayListOf("", "2"))
                        } else {
                            spriteData.value.sid = arrayListOf(arrayListOf(sid, "0"))
                        }
                    }
                }
                //页面
                templateData.pages.forEach {
                    // Page backgrounds and every group entry of every page get a single kind "0"
                    // wrap, with no extra slots.
                    val sid = it.value.background.sid
                    if (sid is String) {
                        it.value.background.sid = arrayListOf(arrayListOf(sid, "0"))
                    }
                    it.value.group?.forEach { entry ->
                        val groupSid = entry.value.sid
                        if (groupSid is String) {
                            entry.value.sid = arrayListOf(arrayListOf(groupSid, "0"))
                        }
                    }
                }

            }
        }
    }

    /**
     * 通过精灵key获取sprite.struct.
     */
    fun getSpriteStruct(spriteKey: String): StructData? {
        // Sprite keys are searched across every page's struct map in iteration order, and the
        // first page containing the key wins. return@forEach only skips a page whose struct is
        // null and moves on to the next page.
        mPages.forEach { (_, v) ->
            val spriteStruct = v.struct ?: return@forEach
            spriteStruct.forEach { (k, v1) ->
                if (spriteKey == k) {
                    return v1
                }
            }
        }
        return null
    }

    /**
     * Stops at the first sprite that is a video, GIF or Lottie element. Null input, a parse
     * failure and a template with none of these all give false. Only sprites are checked, so a
     * video page background does not count here.
     */
    fun isDynamicExist(jsonString: String?): Boolean {
        jsonString?.let {
            try {
                val struct = Gson().fromJson<TemplateData>(it, TemplateData::class.java)
                struct.sprites.forEach {
                    if (it.value.isVideoElement ||
                            it.value.isGifElement ||
                            it.value.isLottieElement) {
                        return true
                    }
                }
            } catch (e: Exception) {
                JalvetecLogger.e(TAG, "json 解析失败 : $jsonString")
                e.printStackTrace()
            }
            return false
        }
        return false
    }

    /**
     * Builds a fresh template from the file createEmptyTemplate writes, so each call gets a new
     * random id, and then replaces the title with a generated name. Returns null when parsing
     * throws.
     */
    fun emptyTemplate(): TemplateData? {
        val jsonString = StringUtils.jsonFiletoString(createEmptyTemplate())
        var templateData: TemplateData? = null
        try {
            templateData = Gson().fromJson<TemplateData>(jsonString, TemplateData::class.java)
            templateData?.title = TemplateData.genericTitleName()
        } catch (e: Exception) {
            JalvetecLogger.e(TAG, "json 解析失败 : $jsonString")
            e.printStackTrace()
        }
        return templateData
    }


    /**
     * 保存模板到本地数据库.
     * [oldTemplateData]为空时使用空模板
     * [canvasSurface]画布的渲染数据
     * [picturePath] 截图文件路径
     */
    fun saveTemplate(oldTemplateData: TemplateData?, canvasSurface: CanvasSurface, picturePath: String, categoryIds: CategoryIds?): TemplateData? {
        // Mutates and returns the template it is given, so the caller's oldTemplateData sees the
        // new bounds, sprites and pages. A null input gets a fresh empty template instead, and
        // null is returned only when that one cannot be built.
        val templateData = oldTemplateData
                ?: emptyTemplate()
        if (templateData != null) {
            val pageKey = canvasSurface.tId
            val renderList = canvasSurface.indexedRenders
            //画布尺寸 宽高
            templateData.bounds = arrayListOf(canvasSurface.canvasWidth, canvasSurface.canvasHeight)
            val sprites = ConcurrentHashMap<String, SpriteData>()
            val spritesStruct = HashMap<String, StructData>()
            val groups = HashMap<String, GroupData>()
            // Each render adds entries under its own id, so two renders sharing an id leave only
            // the later one. Group children end up flat in sprites and spritesStruct, while groups
            // holds each group's child ids and transform.
            for (render in renderList) {
                renderToJson(render, sprites, spritesStruct, groups)
            }
            val pages = HashMap<String, PagesData>()
            //画布背景图数据
            var bgRenderId = templateData.struct[0]

            // 页面id不为空时重新生成
            if (!bgRenderId.isNullOrEmpty()) {
                bgRenderId = UUID.randomUUID().toString()
            }

            val bgJson = bgDataToJson(canvasSurface.getCanvasBgData())

            // The pages map is replaced by this single entry, so only one page survives a save,
            // keyed by bgRenderId and tagged with the canvas tId.
            pages[bgRenderId] = PagesData(pageKey, bgJson, spritesStruct, groups)

            templateData.apply {
                this.pages = pages
                this.sprites = sprites
                // Stamping 1.3.0, which is 130 after the dots are removed, keeps setVersionUp from
                // rewriting the sids of templates saved here.
                version = "1.3.0"
                struct = arrayListOf(bgRenderId)
            }
            //在探测下文件是否存在
            if (File(picturePath).exists()) {
                saveTemplateToDB(templateData, picturePath, canvasSurface.isDynamicExistSurf(), categoryIds)
            }
        }
        return templateData
    }

    /**
     * Picks the first present background source in the order pure color, gradient, image. Type 0
     * is a solid RGBA string, 1 a gradient string, 2 an image URL with its crop, and 3 a video URL
     * with [start seconds, end seconds, volume percent]. For a video starting at 1500 ms with
     * volume 0.8, the params are "1.5", the end time and "80". With no source, the clip falls back
     * to opaque white and the type stays 0.
     */
    private fun bgDataToJson(bgRenderData: BgRenderData): Background {
        val bgRes = bgRenderData.privData.res
        val bgSid: ArrayList<ArrayList<String?>> =
                if (bgRenderData.property.sid.isNullOrEmpty()) {
                    arrayListOf(arrayListOf("", "0"))
                } else {
                    arrayListOf(arrayListOf(bgRenderData.property.sid["0"], "0"))
                }
        var bgClip: String? = null
        var bgType = 0
        var rawClip: List<Float>? = null
        var videoParams: List<String>? = null
        if (bgRes.pureColor != null) {
            bgClip = ColorAnalysisUtil.int2RgbaString(bgRes.pureColor)
            bgType = 0
        } else if (bgRes.gradientColor != null) {
            bgClip = ColorAnalysisUtil.inverseGradientColor(bgRes.gradientColor)
            bgType = 1
        } else if (bgRes.imageUrl != null) {
            if (bgRes.isVideo()) {
                bgClip = bgRes.imageUrl.toString()
                bgType = 3
                bgRenderData.privData.video?.let {
                    val startT = (it.startTimeMs / 1000f).toString()
                    val endT = (it.endTimeMs / 1000f).toString()
                    // Volume is scaled to a percentage and truncated by toLong, so 0.555 is stored
                    // as "55".
                    val voice = (it.volume * 100).toLong().toString()
                    videoParams = listOf(startT, endT, voice)
                }
            } else {
                bgClip = bgRes.imageUrl.toString()
                rawClip = bgRenderData.getImageCrop()
                bgType = 2
            }
        }
        // The alpha value is written twice: once on its own, and once in the list that follows the
        // horizontal and vertical flip pair.
        return Background(bgSid,
                bgClip ?: "#FFFFFFFF",
                bgType,
                rawClip,
                bgRenderData.property.alphaValue,
                listOf(listOf(bgRenderData.renderPos.flipHFloat, bgRenderData.renderPos.flipVFloat),
                        listOf(bgRenderData.property.alphaValue)),
                videoParams
        )
    }

    /**
     * Sends each render to its converter by runtime type and stores the sprite and its transform
     * under the render's id; renders of any other type are ignored. Images are the one case whose
     * transform comes from imageData.imagePosition instead of the render's own position.
     */
    private fun renderToJson(render: ElementRender<*>, sprites: ConcurrentHashMap<String, SpriteData>, spriteStructs: HashMap<String, StructData>, groups: HashMap<String, GroupData>) {
        when (render) {
            is ImageRender -> {
                val spriteData = imageRenderToJson(render, ElementFileType.FILE_TYPE_IMG.value)
                sprites[render.id] = spriteData
                val imageRenderStructData = imageRenderStructData(render, render.imageData.imagePosition)
                spriteStructs[render.id] = imageRenderStructData
            }
            is ShapeRender -> {
                val spriteData = shapeRenderToJson(render)
                sprites[render.id] = spriteData
                spriteStructs[render.id] = renderStructData(render)

            }
            is IconRender -> {
                val spriteData = iconRenderToJson(render)
                sprites[render.id] = spriteData
                spriteStructs[render.id] = renderStructData(render)
            }
            is LineRender -> {
                val spriteData = lineRenderToJson(render)
                sprites[render.id] = spriteData
                spriteStructs[render.id] = renderStructData(render)
            }
            is TextRender -> {
                val spriteData = textRenderToJson(render)
                sprites[render.id] = spriteData
                spriteStructs[render.id] = renderStructData(render)
            }
            is GifRender -> {
                val spriteData = gifRenderToJson(render)
                sprites[render.id] = spriteData
                spriteStructs[render.id] = renderStructData(render)
            }
            is LottieRender -> {
                val spriteData = lottieRenderToJson(render)
                sprites[render.id] = spriteData
                spriteStructs[render.id] = renderStructData(render)
            }
            is VideoRender -> {
                val spriteData = videoRenderToJson(render)
                sprites[render.id] = spriteData
                spriteStructs[render.id] = renderStructData(render)
            }
            is ChartRender -> {
                val spriteData = chartRenderToJson(render)
                sprites[render.id] = spriteData
                spriteStructs[render.id] = renderStructData(render)
            }
            is GroupRender -> {
                // Children reported by walkChildren are converted recursively into the same flat
                // maps, nested groups included, and this group records their ids; the lambda's
                // second argument is ignored.
                val groupRenderIdList = ArrayList<String>()
                render.walkChildren { child, _ ->
                    renderToJson(child, sprites, spriteStructs, groups)
                    groupRenderIdList.add(child.id)
                }
                groups[render.id] = groupRenderToJson(render, groupRenderIdList)
            }
        }
    }


    /**
     * Builds a new Template row on every call. The user id is set only when logged in, and missing
     * category ids are written as "0". The whole template is serialized into data with Gson, width
     * and height come from bounds, and dynamicExist becomes the row type.
     */
    private fun saveTemplateToDB(templateData: TemplateData, picturePath: String, dynamicExist: Int, categoryIds: CategoryIds?) {
        //存储一个画册到数据库
        val mTemplate = Template().apply {
            if (AccountUtils.hasLogin()) {
                userId = AccountUtils.getUserId()
            }
            categoryIds?.let {
                categoryId = (it.categoryId ?: 0).toString()
                categoryPId = (it.pCategoryId ?: 0).toString()
            }
        }
        mTemplate.title = if (templateData.title.isNullOrEmpty()) StringUtils.getUnKnowFileName2() else templateData.title
        mTemplate.uuid = templateData.id
        mTemplate.width = templateData.bounds[0].toFloat()
        mTemplate.height = templateData.bounds[1].toFloat()
        mTemplate.data = Gson().toJson(templateData)
        mTemplate.thumbnailPath = picturePath
        mTemplate.type = dynamicExist
        // The Template was just constructed here, so createTime is set whenever the constructor
        // leaves it null; updateTime is stamped on every save.
        if (mTemplate.createTime == null) {
            mTemplate.createTime = Date().time
        }
        mTemplate.updateTime = Date().time

        TemplateDBManager.instance.insert(mTemplate)

    }

    /**
     * Reads empty.json from assets, gives it a fresh random UUID as its id, writes it to the JSON
     * directory as <id>.json and returns that path. When getAssetsJson returns null, it returns ""
     * without writing anything.
     */
    private fun createEmptyTemplate(): String {
        // 读取assets下的json文件，转换为JSONObject对象
        val json = FileUtils.getAssetsJson(AppContext, "empty.json")
                ?: return ""

        /*解析json*/
        val jsonObject = JSONObject(json)
        jsonObject.putOpt("id", UUID.randomUUID().toString())
        val filePath = StorageConstants().JSON_PATH + "/" + jsonObject.get("id") + ".json"
        FUtils.saveToFile(StringUtils.StringToIs(jsonObject.toString()), filePath)
        return filePath
    }


    /**
     * Builds the stored [id, kind] pair for one kind, using "" when the render's sid map has no
     * entry. So sid {"0":"a"} with key "3" gives ["", "3"].
     */
    private fun toTemplateSid(sid: HashMap<String, String>, sidKey: String): List<String> {
        return arrayListOf(sid[sidKey] ?: "", sidKey)
    }


    /**
     * Crop and mask origins are rotated back by the crop rotation about the image translation,
     * then shifted by their own viewBox offsets and made relative to the image's viewBox corner.
     * With no rotation, a crop at transX 50 with viewBox.left 0 over an image at transX 40 with
     * viewBox.left 0 stores x as 10.
     */
    private fun imageRenderToJson(imageRender: ImageRender, type: Int): SpriteData {
        val maskPosition = imageRender.imageData.maskPosition
        val cropPosition = imageRender.imageData.cropPosition
        val imagePosition = imageRender.imageData.imagePosition
        val matrix = Matrix()
        //绕图片位置旋转后取逆矩阵
        matrix.postRotate(cropPosition.rotate, imagePosition.transX, imagePosition.transY)
        // A pure rotation is always invertible, so the matrix becomes the reverse rotation.
        matrix.invert(matrix)
        val points = floatArrayOf(cropPosition.transX, cropPosition.transY, maskPosition.transX, maskPosition.transY)
        //没有旋转前的位置点
        matrix.mapPoints(points)
        val viewBoxX = imagePosition.transX + imagePosition.viewBox.left
        val viewBoxY = imagePosition.transY + imagePosition.viewBox.top
        val sid = arrayListOf<List<String>>(
                toTemplateSid(imageRender.property.sid, "0"),
                toTemplateSid(imageRender.property.sid, "3"),
                toTemplateSid(imageRender.property.sid, "4")
        )
        // Missing filter settings fall back to a default ImageFilterData, so eight numeric values
        // are always written. They go in the order fuzzy, brightness, contrast, saturation, gray,
        // hue, invert, sepia, between the thumbnail and the filter name and strength.
        val filterData = imageRender.privData.filterData ?: ImageFilterData()
        val filterThumbArray = listOf(
                imageRender.privData.filterThumb,
                listOf(filterData.fuzzy.toString(),
                        filterData.brightness.toString(),
                        filterData.contrast.toString(),
                        filterData.saturation.toString(),
                        filterData.gray.toString(),
                        filterData.hue.toString(),
                        filterData.invert.toString(),
                        filterData.sepia.toString()
                ),
                imageRender.privData.filterName,
                imageRender.privData.strength.toString()
        )
        val maskImageUrl = imageRender.maskImageUrl

        // The mask entry is [url, [x, y, width, height], name], or null when the mask URL is null
        // or empty.
        val maskArrayList: ArrayList<Any?>? = if (maskImageUrl.isNullOrEmpty()) {
            null
        } else {
            val maskFrame = arrayListOf(
                    points[2] + maskPosition.viewBox.left - viewBoxX,
                    points[3] + maskPosition.viewBox.top - viewBoxY,
                    maskPosition.width,
                    maskPosition.height
            )
            arrayListOf(imageRender.maskImageUrl, maskFrame, imageRender.maskName)
        }

        // Cropping is recorded only when the crop differs from the image in size or translation;
        // an identical rectangle is stored as null.
        val cropFrame = if (cropPosition.width == imagePosition.width &&
                cropPosition.height == imagePosition.height &&
                cropPosition.transX == imagePosition.transX &&
                cropPosition.transY == imagePosition.transY) {
            null
        } else {
            arrayListOf(
                    points[0] + cropPosition.viewBox.left - viewBoxX,
                    points[1] + cropPosition.viewBox.top - viewBoxY,
                    cropPosition.width,
                    cropPosition.height
            )
        }

        return SpriteData(
                imageRender.privData.originUrl,
                type,
                imageRender.property.bType.value,
                sid,
                maskArrayList,
                cropFrame,
                imageRender.privData.retouchUrl,
                filterThumbArray
        )

    }


    /**
     * Border style becomes "0" for solid, "1" for dashed or "2" for dotted, and the style list is
     * [border width, line type, border RGBA, fill RGBA]. The when covers every LineStyle value, so
     * it needs no default branch.
     */
    private fun shapeRenderToJson(shapeRender: ShapeRender): SpriteData {
        val lineType = when (shapeRender.privData.borderStyle) {
            ShapeSettingsDialogFragment.LineStyle.SOLID_LINE -> "0"
            ShapeSettingsDialogFragment.LineStyle.DASH_LINE -> "1"
            ShapeSettingsDialogFragment.LineStyle.DOT_LINE -> "2"
        }
        val shapeStyle = arrayListOf(
                shapeRender.privData.borderWidth.toString(),
                lineType,
                ColorAnalysisUtil.int2RgbaString(shapeRender.privData.borderColor),
                ColorAnalysisUtil.int2RgbaString(shapeRender.privData.fillColor)
        )
        val sid = arrayListOf<List<String?>>(
                arrayListOf(shapeRender.property.sid["0"], "0")
        )
        return SpriteData(
                shapeRender.privData.svgUrl,
                ElementFileType.FILE_TYPE_SVG.value,
                shapeRender.property.bType.value,
                sid,
                null,
                null,
                null,
                null,
                shapeStyle
        )

    }


    /**
     * Each icon color is keyed by its original RGBA, with its replacement as the value, so two
     * color beans sharing an original color keep only the later replacement.
     */
    private fun iconRenderToJson(iconRender: IconRender): SpriteData {
        val iconIdColors = HashMap<String, String>()
        val iconStyle = iconRender.privData
        iconStyle.colorBeans.forEach {
            iconIdColors[ColorAnalysisUtil.int2RgbaString(it.color)] = ColorAnalysisUtil.int2RgbaString(it.changedColor)
        }
        val sid = arrayListOf<List<String?>>(
                arrayListOf(iconRender.property.sid["0"], "0")
        )
        return SpriteData(
                iconRender.privData.svgUrl,
                ElementFileType.FILE_TYPE_SVG.value,
                iconRender.property.bType.value,
                sid,
                null,
                null,
                null,
                null,
                null,
                null,
                iconIdColors
        )

    }


    /**
     * The line is saved as a two-point SVG path. The viewBox's left and right ends at y 0 are
     * translated, then rotated about the translation, and the x ends are pushed outward by half
     * the stroke width after rotation. For viewBox -50..50, translation (100, 200), no rotation
     * and stroke 4, the path is "M48.0 200.0 L152.0 200.0".
     */
    private fun lineRenderToJson(lineRender: LineRender): SpriteData {
        val lineStyle = lineRender.privData.lineStyle
        val jsonLineStyle = LineStyleDataForJson(
                lineStyle.strokeWidth.toString(),
                lineStyle.strokeDash.toString(),
                ColorAnalysisUtil.string2RgbaString(lineStyle.fill),
                lineStyle.startStyle,
                lineStyle.endStyle
        )
        val pos = lineRender.position
        val msg = floatArrayOf(pos.viewBox.left, 0F, pos.viewBox.right, 0F)
        val matrix = Matrix()
        matrix.postTranslate(pos.transX, pos.transY)
        matrix.postRotate(pos.rotate, pos.transX, pos.transY)
        matrix.mapPoints(msg)
        val lWFloat = lineStyle.strokeWidth * 0.5F
        val svgPath = "M${msg[0] - lWFloat} ${msg[1]} L${msg[2] + lWFloat} ${msg[3]}"
        val sid = arrayListOf<List<String?>>(
                arrayListOf(lineRender.property.sid["0"], "0")
        )
        return SpriteData(
                svgPath,
                ElementFileType.FILE_TYPE_LINE.value,
                lineRender.property.bType.value,
                sid,
                null,
                null,
                null,
                null,
                Gson().toJson(jsonLineStyle)
        )

    }


    /**
     * Text sids carry kinds 0, 1 and 2, which addSid reads as the element, a special effect and a
     * font. The character string itself is the sprite data, with the style list and wordart layers
     * passed alongside.
     */
    private fun textRenderToJson(textRender: TextRender): SpriteData {
        val cText = textRender.privData.text
        val textStyle = getTextStyle(textRender)
        val wordartStyle = getTextWordart(textRender)
        val sid = arrayListOf<List<String?>>(
                arrayListOf(textRender.property.sid["0"], "0"),
                arrayListOf(textRender.property.sid["1"], "1"),
                arrayListOf(textRender.property.sid["2"], "2")
        )
        return SpriteData(
                cText,
                ElementFileType.FILE_TYPE_TEXT.value,
                textRender.property.bType.value,
                sid,
                null,
                null,
                null,
                null,
                textStyle,
                wordartStyle

        )

    }


    /**
     * GIF and Lottie sprites carry only the source URL, file type, business type and a kind "0"
     * sid, leaving every other field to SpriteData's defaults.
     */
    private fun gifRenderToJson(gifRender: GifRender): SpriteData {
        val sid = arrayListOf<List<String?>>(
                arrayListOf(gifRender.property.sid["0"], "0")
        )
        return SpriteData(
                gifRender.privData.gifUrl,
                ElementFileType.FILE_TYPE_GIF.value,
                gifRender.property.bType.value,
                sid
        )

    }


    private fun lottieRenderToJson(lottieRender: LottieRender): SpriteData {
        val sid = arrayListOf<List<String?>>(
                arrayListOf(lottieRender.property.sid["0"], "0")
        )
        return SpriteData(
                lottieRender.privData.lottieUrl,
                ElementFileType.FILE_TYPE_LOTTIE.value,
                lottieRender.property.bType.value,
                sid
        )

    }

    /**
     * Video params use the same format as the background: seconds as float strings and volume as a
     * truncated percent. So 12000 ms becomes "12.0" and volume 1.0 becomes "100".
     */
    private fun videoRenderToJson(videoRender: VideoRender): SpriteData {
        val sid = arrayListOf<List<String?>>(
                arrayListOf(videoRender.property.sid["0"], "0")
        )
        val videoData: VideoData = videoRender.privData.video
        val startT = (videoData.startTimeMs / 1000f).toString()
        val endT = (videoData.endTimeMs / 1000f).toString()
        val voice = (videoData.volume * 100).toLong().toString()
        return SpriteData(
                videoRender.videoUrl,
                ElementFileType.FILE_TYPE_VIDEO.value,
                videoRender.property.bType.value,
                sid,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                listOf<String>(startT, endT, voice)
        )

    }

    /**
     * A chart whose data URL is null is saved with empty data, which getSidList later hands to the
     * downloader as is.
     */
    private fun chartRenderToJson(chartRender: ChartRender): SpriteData {
        val sid = arrayListOf<List<String?>>(
                arrayListOf(chartRender.property.sid["0"], "0")
        )
        return SpriteData(
                chartRender.privData.chartDataUrl ?: "",
                ElementFileType.FILE_TYPE_CHART.value,
                chartRender.property.bType.value,
                sid
        )

    }

    /**
     * Group transforms use the StructData layout, [[width, height], [flips], [alpha]] and [[x, y,
     * 0], [1, 1, 1], [0, 0, 0, rotate]]. Here the flips are fixed at 0 and the state list at [0],
     * and these are followed by the child ids, z index and business type.
     */
    private fun groupRenderToJson(render: GroupRender, renderIdList: ArrayList<String>): GroupData {
        val property = render.property
        val position = render.position

        return GroupData(
                arrayListOf(arrayListOf(render.property.sid["0"], "0")),
                arrayListOf(
                        arrayListOf(
                                position.width, position.height
                        ), arrayListOf(
                        0F, 0F
                ), arrayListOf(
                        property.alpha
                )
                ),
                arrayListOf(arrayListOf(
                        position.transX, position.transY, 0F
                ), arrayListOf(
                        1F, 1F, 1F
                ), arrayListOf(
                        0F, 0F, 0F, position.rotate
                ))
                ,
                renderIdList,
                property.zIndex,
                arrayListOf(0),
                property.bType.value
        )
    }

    /**
     * Each element's transform is [[width, height], [flip H, flip V], [alpha]] plus [[x, y, 0],
     * [1, 1, 1], [0, 0, 0, rotate]], so scale is always 1 and only z-axis rotation is kept. The
     * state is wrapped in a one-item list.
     */
    private fun renderStructData(render: ElementRender<*>): StructData {
        val property = render.property
        val position = render.position

        return StructData(
                arrayListOf(arrayListOf(
                        position.width, position.height
                ), arrayListOf(
                        position.flipHFloat, position.flipVFloat
                ), arrayListOf(
                        property.alpha
                )),
                arrayListOf(arrayListOf(
                        position.transX, position.transY, 0F
                ), arrayListOf(
                        1F, 1F, 1F
                ), arrayListOf(
                        0F, 0F, 0F, position.rotate
                )
                ),
                property.zIndex,
                arrayListOf(property.state),
        )
    }

    /**
     * Size, translation and rotation come from the passed position, while the flips are still read
     * from the render's own position.
     */
    private fun imageRenderStructData(render: ElementRender<*>, position: Position): StructData {
        val property = render.property

        val positioner = render.position
        return StructData(
                arrayListOf(arrayListOf(
                        position.width, position.height
                ), arrayListOf(
                        positioner.flipHFloat, positioner.flipVFloat
                ), arrayListOf(
                        property.alpha
                )),
                arrayListOf(arrayListOf(
                        position.transX, position.transY, 0F
                ), arrayListOf(
                        1F, 1F, 1F
                ), arrayListOf(
                        0F, 0F, 0F, position.rotate
                )
                ),
                property.zIndex,
                arrayListOf(property.state),
        )
    }


    /**
     * Produces sixteen strings in a fixed order: font URL, size, italic angle (30 or 0), bold,
     * orientation, alignment, strikethrough, underline, fill type, fill value, border width,
     * border color, letter spacing, line spacing, list type, font name. Booleans become "1" or
     * "0".
     */
    private fun getTextStyle(textRender: TextRender): ArrayList<String> {
        val textStyle = textRender.textStyle
        val wordartStyle = textRender.textEffectBean
        val italic = if (textStyle.italic) 30 else 0
        //排版方向：0 横排，1 竖排
        var orientation = ""
        //对齐位置
        var alignment = ""
        when (textStyle.align) {
            TextAlign.ALIGN_HORIZONTAL_LEFT -> {
                orientation = "0"; alignment = "0"
            }
            TextAlign.ALIGN_HORIZONTAL_CENTER -> {
                orientation = "0"; alignment = "1"
            }
            TextAlign.ALIGN_HORIZONTAL_RIGHT -> {
                orientation = "0"; alignment = "2"
            }
            TextAlign.ALIGN_VERTICAL_TOP -> {
                orientation = "1"; alignment = "0"
            }
            TextAlign.ALIGN_VERTICAL_CENTER -> {
                orientation = "1"; alignment = "1"
            }
            TextAlign.ALIGN_VERTICAL_BOTTOM -> {
                orientation = "1"; alignment = "2"
            }
        }
        // Fill type "2" marks an image fill and survives only for color type 0. Type 2 gives "1"
        // with a gradient string, and type 1, any other type or no wordart at all gives "0" with a
        // color string.
        var shapeType = "2"
        val fillValue = when (wordartStyle?.fontColor?.type) {
            //文字颜色填充类型：0 图片，1 纯色，2 渐变
            0 -> wordartStyle?.fontColor?.imageUrl.toString()
            1 -> {
                shapeType = "0"; ColorAnalysisUtil.string2RgbaString(wordartStyle?.fontColor?.color)
            }
            2 -> {
                shapeType = "1"; ColorAnalysisUtil.inverseGradientColor(ColorAnalysisUtil.analysisGradientColor(wordartStyle?.fontColor?.color))
            }
            else -> {
                shapeType = "0"; ColorAnalysisUtil.string2RgbaString(wordartStyle?.fontColor?.color)
            }
        }
        var listType = "1"
        // Bullet lists become "0", numbered lists "1" and every other style "", so the initial "1"
        // is always overwritten.
        when (textStyle.listStyle) {
            ListStyle.LIST_STYLE_POINTS -> listType = "0"
            ListStyle.LIST_STYLE_NUMBER -> listType = "1"
            else -> listType = ""
        }
        val textFont = textStyle.fontStyle
        // A missing font style gives an empty URL and an empty name.
        val fontUri = if (textFont == null) "" else textFont.fontUrl.toString()
        val fontName = textFont?.fontName.orEmpty()
        val borderWidth = wordartStyle?.fontColor?.bWidth?.toString().orEmpty()
        // The spacing extra is treated as thousandths of the text size: 100 at size 20 gives 100 /
        // 1000 * 20 = 2.0.
        val letterSpacing = textStyle.charSpacingExtra / 1000f * textStyle.textSize
        val borderColor = ColorAnalysisUtil.string2RgbaString(wordartStyle?.fontColor?.bColor)

        return arrayListOf<String>(
                fontUri,
                textStyle.textSize.toString(), italic.toString(),
                boolean2String(textStyle.bold),
                orientation, alignment,
                boolean2String(textStyle.strikethrough),
                boolean2String(textStyle.underline), shapeType,
                fillValue, borderWidth, borderColor,
                letterSpacing.toString(), textStyle.lineSpacingExtra.toString(), listType, fontName
        )
    }

    /**
     * 图层细节.
     */
    private fun getTextWordart(textRender: TextRender): Wordart {
        // Each perspection becomes one LayerData holding its blur, color value and type, border
        // color and width, and an x and y offset. Color type 1 gives "0" with an RGBA string, type
        // 2 gives "1" with a gradient, and anything else gives "2" with the image URL. A null
        // perspections list gives an empty Wordart.
        val wordartStyle = textRender.textEffectBean
        val layer = wordartStyle?.perspections
        val layers = ArrayList<LayerData>()

        layer?.let {
            it.forEach { perspection ->
                var shapeType = "1"
                //颜色类型：1 色值，2 渐变，其他为图片
                val colorValue = when (perspection.pColorType) {
                    1 -> {
                        shapeType = "0"
                        ColorAnalysisUtil.string2RgbaString(perspection.pColor)
                    }
                    2 -> {
                        shapeType = "1"
                        ColorAnalysisUtil.inverseGradientColor(ColorAnalysisUtil.analysisGradientColor(perspection.pColor))
                    }
                    else -> {
                        shapeType = "2"
                        perspection.pImageUrl.toString()
                    }
                }
                // A missing angle means 0 degrees, so the whole distance goes to x: distance "10"
                // at angle 0 stores "10.0" and "0.0".
                var finalAngle: Double = 0.0
                if (!perspection.pAngle.isNullOrEmpty()) {
                    finalAngle = perspection.pAngle!!.toDouble()
                }
                // 根据角度把距离分解为x、y方向的偏移
                val finalScaleX = perspection.pDistance!!.toInt().toFloat() * cos(Math.toRadians(finalAngle)).toFloat()
                val finalScaleY = perspection.pDistance!!.toInt().toFloat() * sin(Math.toRadians(finalAngle)).toFloat()

                layers.add(LayerData(perspection.pFuzziness, colorValue, shapeType,
                        ColorAnalysisUtil.string2RgbaString(perspection.bColor),
                        perspection.bWidth, finalScaleX.toString(), finalScaleY.toString()))
            }
        }
        return Wordart(layers)
    }

    /**
     * Counts the sprites whose business type equals renderType; groups and page backgrounds are
     * not counted. The map only holds the matches before its size is taken.
     */
    fun getRenderCount(templateData: TemplateData, renderType: Int): Int {
        val sprites = templateData.sprites
        val map = mutableMapOf<String, SpriteData>()
        sprites.forEach {
            if (it.value.bType == renderType) {
                map[it.key] = it.value
            }
        }
        return map.size
    }

    /**
     * Encodes flags as "1" or "0", the form the text style list stores them in.
     */
    private fun boolean2String(data: Boolean): String {
        return if (data) "1" else "0"
    }
}
