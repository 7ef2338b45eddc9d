/*
 * Turns template JSON into render data for the canvas. createRenderFromTemplateData parses the
 * JSON with Gson and collects the files its sprites need. When there are such files it downloads
 * them before handing the model to parseMaterialTemplateDataToRenderData; when there are none it
 * parses at once. The parser walks the struct map, looks up each entry's sprite and picks a
 * render-data factory from the sprite's file and business types. SVG and Lottie files are read
 * from CacheManager, so they must be cached before parsing runs. The result pairs a group listing
 * the id of every built element with the element list itself.
 */
package com.jalvetec.business.manager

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
import com.jalvetec.business.model.TemplateResourceHelper
import com.jalvetec.modulecache.DownloadCallback
import com.jalvetec.modulecache.manager.CacheManager
import com.jalvetec.modulecache.manager.FileLoadManager
import com.jalvetec.xlog.JalvetecLogger

import java.io.File
import java.io.FileInputStream

object MaterialTemplateDataUtil {
    private const val TAG = "MaterialTemplateDataUtil"
    /**
     * The result arrives only through parseComplete; if Gson or any step in the try block throws,
     * the input JSON is logged and this function does not invoke the callback.
     */
    fun createRenderFromTemplateData(
        jsonString: String,
        parseComplete: (TemplateRenderData) -> Unit
    ) {
        try {
            val data = Gson().fromJson(jsonString, MaterialTemplateData::class.java)
            // An empty resource list means there is nothing to fetch, so parsing runs right away
            // on the caller's thread.
            val resourceList = TemplateResourceHelper.getSpiritsResource(data.sprites)
            if (resourceList.isEmpty()) {
                parseMaterialTemplateDataToRenderData(data)?.run { parseComplete(this) }
                return
            }
            // The completion handler parses whether or not every download succeeded, since
            // allSuccess is not checked; the parser then works with whatever files ended up in the
            // cache.
            FileLoadManager().downloadFiles("111", resourceList, object : DownloadCallback {
                override fun onLoading(count: Int, current: Int) {
                }

                override fun onComplete(allSuccess: Boolean) {
                    parseMaterialTemplateDataToRenderData(data)?.run { parseComplete(this) }
                }

                override fun onError(error: String) {
                }

            })
        } catch (excepton: Exception) {
            JalvetecLogger.e(TAG, "json 解析失败 : $jsonString")
            excepton.printStackTrace()
        }

    }

    /**
     * Builds one element for each struct entry that has a matching sprite, in the map's iteration
     * order, and a null struct yields an empty group with no elements. Example: struct keys a and
     * b with only a present in sprites gives elements [a] and renderIdList [a].
     */
    fun parseMaterialTemplateDataToRenderData(
        templateData: MaterialTemplateData
    ): TemplateRenderData? {
        val elements = arrayListOf<ElementRenderData>()
        val sprites = templateData.sprites
        val structs = templateData.struct
        structs?.forEach { entry ->
            val id = entry.key
            val structData = entry.value
            val spriteData = sprites[id] ?: return@forEach
            // valueOf throws IllegalArgumentException for a name that is not in the enum; on
            // createRenderFromTemplateData's empty-resource path, that exception ends in its catch
            // block.
            val fileType = ElementFileType.valueOf(spriteData.type)
            val businessType = ElementBusinessType.valueOf(spriteData.bType)
            when (fileType) {
                ElementFileType.FILE_TYPE_IMG -> {
                    elements.add(ImageRenderData.createDataFromJson(id, spriteData, structData).apply {
                        // Image elements get their business type assigned here, after the factory
                        // has built them.
                        property.bType = businessType
                    })
                }
                ElementFileType.FILE_TYPE_SVG -> {
                    // These defaults stand when the SVG file is not found in the cache: no paths,
                    // an empty view box and no group matrix.
                    var originSvgPathList: List<SVGPath> = arrayListOf()
                    var originSvgRect = RectF()
                    var gMatrix: Matrix? = null
                    spriteData.data.let {
                        CacheManager.getFilePath(it, "3001")?.run {
                            SvgSprite.parseSvgOriginPathList(this) { svgPathList, viewBoxRectF, gtag ->
                                originSvgPathList = svgPathList
                                originSvgRect = viewBoxRectF
                                gMatrix = gtag
                            }
                        }
                    }

                    // Only icon and shape SVGs produce elements, and any other business type drops
                    // the sprite. The two factories take the same parsed values in a different
                    // argument order.
                    when (businessType) {
                        ElementBusinessType.BUSINESS_TYPE_ICON -> {
                            elements.add(IconRenderData.createDataFromJson(
                                id,
                                spriteData,
                                originSvgPathList,
                                originSvgRect,
                                gMatrix,
                                structData
                            )
                            )
                        }
                        ElementBusinessType.BUSINESS_TYPE_SHAPE -> {
                            elements.add(
                                    ShapeRenderData.createDataFromJson(
                                            id,
                                            originSvgPathList,
                                            originSvgRect,
                                            gMatrix,
                                            spriteData,
                                            structData
                                    )
                            )
                        }
                        else -> {}
                    }
                }
                ElementFileType.FILE_TYPE_TEXT -> {
                    elements.add(TextRenderData.createDataFromJson(id, spriteData, structData))
                }
                ElementFileType.FILE_TYPE_LINE -> {
                    elements.add(LineRenderData.createDataFromJson(id, spriteData, structData))
                }
                ElementFileType.FILE_TYPE_GIF -> {
                    elements.add(GifRenderData.createDataFromJson(id, spriteData, structData))
                }
                ElementFileType.FILE_TYPE_LOTTIE -> {
                    // The Lottie file must already be cached; an element without one is skipped.
                    val lottiePathFile = File(spriteData.data.let {
                        CacheManager.getFilePath(it, "3002")
                    } ?: return@forEach)
                    // The composition is parsed synchronously from the cached file on the calling
                    // thread.
                    val composition = LottieCompositionFactory.fromJsonInputStreamSync(
                        FileInputStream(lottiePathFile),
                        null
                    ).value
                    elements.add(LottieRenderData.createDataFromJson(id, spriteData, composition, structData))
                }
                else -> {}
            }
        }

        // Ids are collected after the loop, so the group lists exactly the elements that were
        // built and leaves out skipped entries.
        val renderIdList = arrayListOf<String>()
        elements.forEach {
            renderIdList.add(it.id)
        }
        // privData is cast to GroupPrivData so the id list can be set, which ties the group to the
        // element list returned alongside it.
        val groupRenderData = GroupRenderData().apply {
            (this.privData as GroupRenderData.GroupPrivData).renderIdList = renderIdList
        }
        return TemplateRenderData(groupRenderData, elements)
    }
}
