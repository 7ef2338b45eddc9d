/*
 * Turns JSON template descriptions into canvas render data. The two entry points parse JSON with
 * Gson and ask TemplateResourceHelper which resource files the sprites need. They build the render
 * data right away when nothing is listed, or else after FileLoadManager reports that the downloads
 * have finished, and they hand the result to the caller's callback. The builders pick a
 * render-data class from each sprite's file type and business type, reading SVG and Lottie files
 * from CacheManager paths, so the resources have to be cached before a builder runs. A full
 * template becomes a list of elements plus a group that holds their ids; a single sprite becomes
 * one element with a regenerated id.
 */
package com.jalvetec.business.utils

import android.graphics.Matrix
import android.graphics.RectF
import com.airbnb.lottie.LottieCompositionFactory
import com.google.gson.Gson
import com.jalvetec.business.canvas.enum_.ElementBusinessType
import com.jalvetec.business.canvas.enum_.ElementFileType
import com.jalvetec.business.canvas.render.data.ElementRenderData
import com.jalvetec.business.canvas.render.data.GifRenderData
import com.jalvetec.business.canvas.render.data.GroupRenderData
import com.jalvetec.business.canvas.render.data.IconRenderData
import com.jalvetec.business.canvas.render.data.ImageRenderData
import com.jalvetec.business.canvas.render.data.LineRenderData
import com.jalvetec.business.canvas.render.data.LottieRenderData
import com.jalvetec.business.canvas.render.data.ShapeRenderData
import com.jalvetec.business.canvas.render.data.TemplateRenderData
import com.jalvetec.business.canvas.render.data.TextRenderData
import com.jalvetec.business.canvas.render.svg.SVGPath
import com.jalvetec.business.canvas.render.svg.SvgSprite
import com.jalvetec.business.model.MaterialTemplateData
import com.jalvetec.business.model.SpriteTemplateData
import com.jalvetec.business.model.SpriteWrapData
import com.jalvetec.business.model.TemplateResourceHelper
import com.jalvetec.modulecache.DownloadCallback
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.CacheManager
import com.jalvetec.modulecache.manager.FileLoadManager
import com.jalvetec.xlog.JalvetecLogger
import java.io.File
import java.io.FileInputStream

object MaterialTemplateDataUtil {

    private const val TAG = "MaterialTemplateDataUtil"

    /**
     * Any exception thrown while Gson parses or while the immediate build runs is caught and
     * logged with the raw JSON, and parseComplete is then never called. The caller gets no error
     * signal either way.
     */
    fun createRenderFromTemplateData(jsonString: String, parseComplete: (TemplateRenderData) -> Unit) {
        try {
            val data = Gson().fromJson(jsonString, MaterialTemplateData::class.java)
            val spiritsResource = TemplateResourceHelper.getSpiritsResource(data.sprites)
            if (spiritsResource.isEmpty()) {
                parseMaterialTemplateDataToRenderData(data)?.let { parseComplete(it) }
            } else {
                // The loading and error callbacks are empty, so progress and per-file errors are
                // ignored. Only onComplete drives the build.
                FileLoadManager().downloadFiles("111", spiritsResource, object : DownloadCallback {
                    override fun onLoading(count: Int, current: Int) {
                    }

                    override fun onError(error: String) {
                    }

                    // Building runs whether or not allSuccess is true. An SVG that was not
                    // downloaded falls back to an empty path list and RectF, and a Lottie sprite
                    // whose JSON is not cached is dropped.
                    override fun onComplete(allSuccess: Boolean) {
                        parseMaterialTemplateDataToRenderData(data)?.let { parseComplete(it) }
                    }
                })
            }
        } catch (e: Exception) {
            JalvetecLogger.e(TAG, "json 解析失败 : $jsonString")
            e.printStackTrace()
        }
    }

    /**
     * Same flow as createRenderFromTemplateData, but for one sprite taken from the data field of
     * SpriteWrapData. When the builder returns null, for an unhandled type, an uncached Lottie
     * file or an SVG that is neither shape nor icon, parseComplete is silently skipped.
     */
    fun createRenderFromSpriteTemplateData(jsonString: String, parseComplete: (ElementRenderData<*>) -> Unit) {
        try {
            val data = Gson().fromJson(jsonString, SpriteWrapData::class.java).data
            val spiritsResource = TemplateResourceHelper.getSpiritResources(data)
            if (spiritsResource.isEmpty()) {
                parseSpriteTemplateDataToRenderData(data)?.let { parseComplete(it) }
            } else {
                FileLoadManager().downloadFiles("111", spiritsResource, object : DownloadCallback {
                    override fun onLoading(count: Int, current: Int) {
                    }

                    override fun onError(error: String) {
                    }

                    override fun onComplete(allSuccess: Boolean) {
                        parseSpriteTemplateDataToRenderData(data)?.let { parseComplete(it) }
                    }
                })
            }
        } catch (e: Exception) {
            JalvetecLogger.e(TAG, "json 解析失败 : $jsonString")
            e.printStackTrace()
        }
    }


    /**
     * Elements are produced in the iteration order of the struct map. Each key must also exist in
     * sprites, or that entry is skipped. A null struct yields an empty element list and a group
     * with no ids.
     */
    fun parseMaterialTemplateDataToRenderData(templateData: MaterialTemplateData): TemplateRenderData {
        val renderList = mutableListOf<ElementRenderData<*>>()
        val sprites = templateData.sprites
        val struct = templateData.struct
            struct?.entries?.forEach { entry ->
                val dataId = entry.key
                val structData = entry.value
                val data = sprites[dataId] ?: return@forEach
                val type = ElementFileType.Companion.valueOf(data.type)
                val bType = ElementBusinessType.Companion.valueOf(data.bType)
                when (type) {
                    ElementFileType.FILE_TYPE_IMG -> {
                        val createDataFromJson = ImageRenderData.createDataFromJson(dataId, data, structData)
                        // Only image elements get the business type copied onto their property
                        // here; the other builders receive it only through the raw sprite data.
                        createDataFromJson.property.bType = bType
                        renderList.add(createDataFromJson)
                    }
                    ElementFileType.FILE_TYPE_SVG -> {
                        var originSvgPathList: List<SVGPath> = mutableListOf()
                        var originSvgRect = RectF()
                        var gMatrix: Matrix? = null
                        // When CacheManager has no SVG path, the defaults declared above are
                        // passed on: an empty path list, an empty RectF and a null matrix.
                        val pathFilepath = CacheManager.getFilePath(data.data, FileType.SVG)
                        pathFilepath?.let {
                            // The lambda writes into the local vars above. The builders below use
                            // whatever those vars hold once parseSvgOriginPathList returns.
                            SvgSprite.parseSvgOriginPathList(it) { list, rectF, matrix ->
                                originSvgPathList = list
                                originSvgRect = rectF
                                gMatrix = matrix
                            }
                        }
                        // Here any business type other than shape becomes an icon. The
                        // single-sprite builder instead returns null for anything but shape or
                        // icon.
                        when (bType) {
                            ElementBusinessType.BUSINESS_TYPE_SHAPE ->
                                renderList.add(ShapeRenderData.createDataFromJson(dataId, originSvgPathList, originSvgRect, gMatrix, data, structData))
                            else -> renderList.add(IconRenderData.createDataFromJson(dataId, data, originSvgPathList, originSvgRect, gMatrix, structData))
                        }
                    }
                    ElementFileType.FILE_TYPE_TEXT -> {
                        val createDataFromJson = TextRenderData.createDataFromJson(dataId, data, structData)
                        renderList.add(createDataFromJson)
                    }
                    ElementFileType.FILE_TYPE_LINE -> {
                        val createDataFromJson = LineRenderData.createDataFromJson(dataId, data, structData)
                        renderList.add(createDataFromJson)
                    }
                    ElementFileType.FILE_TYPE_GIF -> {
                        val createDataFromJson = GifRenderData.createDataFromJson(dataId, data, structData)
                        renderList.add(createDataFromJson)
                    }
                    ElementFileType.FILE_TYPE_LOTTIE -> {
                        val dataPath = data.data
                        // An uncached Lottie JSON skips only this element, and the remaining
                        // struct entries are still processed.
                        val filePath = CacheManager.getFilePath(dataPath, FileType.JSON) ?: return@forEach
                        val lottieJsonFile = File(filePath)
                        // With a null cache key Lottie does not store the composition in its
                        // cache. value is null if parsing failed, and that null is passed to
                        // LottieRenderData.
                        val sourceJson = LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(lottieJsonFile), null).value
                        val createDataFromJson = LottieRenderData.createDataFromJson(dataId, data, sourceJson, structData)
                        renderList.add(createDataFromJson)
                    }
                    else -> {
                    }
                }
            }
        // Group ids follow renderList order. For struct keys a, b, c where b has no sprite, the
        // group lists only the ids of the a and c elements.
        val groupIds = mutableListOf<String>()
        renderList.forEach { groupIds.add(it.id) }
        val groupRenderData = GroupRenderData()
        groupRenderData.privData.renderIdList = groupIds
        return TemplateRenderData(groupRenderData, renderList)
    }




    /**
     * Each builder here gets an empty id, and a non-null result then receives a fresh id through
     * reGenericId. The result is null for unhandled file types, for SVGs whose business type is
     * neither shape nor icon, and for uncached Lottie JSON.
     */
    fun parseSpriteTemplateDataToRenderData(spriteTemplate:SpriteTemplateData): ElementRenderData<*>? {
        val spriteData = spriteTemplate.spriteData
        val structData = spriteTemplate.structData
        val type = ElementFileType.Companion.valueOf(spriteData.type)
        val bType = ElementBusinessType.Companion.valueOf(spriteData.bType)
        val createDataFromJson:ElementRenderData<*>? = when (type) {
            ElementFileType.FILE_TYPE_IMG -> {
                val createData = ImageRenderData.createDataFromJson("", spriteData, structData)
                // Like the template path, only the image element has its business type set
                // explicitly.
                createData.property.bType = bType
                createData
            }
            ElementFileType.FILE_TYPE_SVG -> {
                var originSvgPathList: List<SVGPath> = mutableListOf()
                var originSvgRect = RectF()
                var gMatrix: Matrix? = null
                // A missing cached SVG leaves the empty defaults, so a shape or icon is still
                // created with no paths.
                val pathFilepath = CacheManager.getFilePath(spriteData.data, FileType.SVG)
                pathFilepath?.let {
                    SvgSprite.parseSvgOriginPathList(it) { list, rectF, matrix ->
                        originSvgPathList = list
                        originSvgRect = rectF
                        gMatrix = matrix
                    }
                }
                when (bType) {
                    ElementBusinessType.BUSINESS_TYPE_SHAPE -> ShapeRenderData.createDataFromJson("", originSvgPathList, originSvgRect, gMatrix, spriteData, structData)
                    ElementBusinessType.BUSINESS_TYPE_ICON -> IconRenderData.createDataFromJson("", spriteData, originSvgPathList, originSvgRect, gMatrix, structData)
                    else -> null
                }
            }
            ElementFileType.FILE_TYPE_TEXT -> TextRenderData.createDataFromJson("", spriteData, structData)
            ElementFileType.FILE_TYPE_LINE -> LineRenderData.createDataFromJson("", spriteData, structData)
            ElementFileType.FILE_TYPE_GIF -> GifRenderData.createDataFromJson("", spriteData, structData)

            ElementFileType.FILE_TYPE_LOTTIE -> {
                val dataPath = spriteData.data
                // Returning null here exits the whole function, so reGenericId is not reached and
                // the callers skip their callback.
                val filePath = CacheManager.getFilePath(dataPath, FileType.JSON) ?: return null
                val lottieJsonFile = File(filePath)
                // The file path is checked for null and for a cached file before it is read.
                val sourceJson = LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(lottieJsonFile), null).value
                LottieRenderData.createDataFromJson("", spriteData, sourceJson, structData)
            }
            else -> null
        }
        // reGenericId is called on the element itself and the same instance is returned.
        return createDataFromJson?.let {
            createDataFromJson.reGenericId()
            it
        }
    }

}
