/*
 * Collects the downloadable files a template refers to, each as a DownloadBean pairing a path with
 * the file type that FileType.getFileType derives from it. getAllResourcePath is the combined
 * entry point: it calls getPageDataResource for page backgrounds and getSpiritsResource for a
 * sprite map, then joins the two lists. getSpiritResources applies the same per-sprite rules to a
 * single SpriteTemplateData. The helpers keep no state, and each call builds new collections from
 * its arguments.
 */
package com.jalvetec.business.model

import com.jalvetec.business.canvas.enum_.ElementFileType
import com.jalvetec.modulecache.DownloadBean
import com.jalvetec.modulecache.FileType
import java.util.concurrent.ConcurrentHashMap

class TemplateResourceHelper {
    companion object {
        /**
         * Reads the background of every page in map iteration order. Results go into a plain list,
         * so two pages that share a background yield two equal entries.
         */
        fun getPageDataResource(templateData: TemplateData): MutableList<DownloadBean> {
            val mutableList = mutableListOf<DownloadBean>()
            templateData.pages.entries.forEach {
                val type = it.value.background.type
                // Only backgrounds of type 2 or 3 are inspected. Every other background
                // contributes nothing.
                if (type == 2 || type == 3) {
                    val data = it.value.background.data
                    // Shadows the background type above, so from here on type means the file type
                    // derived from the data path.
                    val type = FileType.getFileType(data)
                    if (!data.isNullOrEmpty()) {
                        // Acts like continue and skips only this page. A path with no derivable
                        // file type is left out.
                        if (type.isNullOrEmpty()) { return@forEach }
                        mutableList.add(DownloadBean(data, type))
                    }
                }
            }
            return mutableList
        }


        /**
         * Media-like sprites contribute their data, first mask and retouch paths, and text sprites
         * contribute paths from style and wordart. Entries go into an insertion-ordered set, so a
         * file referenced by several sprites is kept once if DownloadBean treats the pairs as
         * equal.
         */
        fun getSpiritsResource(spriteHashMap: ConcurrentHashMap<String, SpriteData>): MutableList<DownloadBean> {
            val mutableSet: MutableSet<DownloadBean> = mutableSetOf()
            spriteHashMap.entries.forEach {
                val spriteTemplateData = it.value
                val type = it.value.type
                if (type == ElementFileType.FILE_TYPE_IMG.value ||
                    type == ElementFileType.FILE_TYPE_SVG.value ||
                    type == ElementFileType.FILE_TYPE_VIDEO.value ||
                    type == ElementFileType.FILE_TYPE_LOTTIE.value ||
                    type == ElementFileType.FILE_TYPE_GIF.value ||
                    type == ElementFileType.FILE_TYPE_CHART.value
                ) {
                    val data = spriteTemplateData.data
                    // This file type shadows the element type only inside the if block, so the
                    // text check further down still compares the sprite's element type.
                    val type = FileType.getFileType(data)
                    if (!data.isNullOrEmpty()) {
                        if (!type.isNullOrEmpty()) {
                            mutableSet.add(DownloadBean(data, type))
                        }
                    }
                    // Only the first mask element is used, converted with toString. Unlike data,
                    // it is added without checking the derived suffix.
                    val mask = spriteTemplateData.mask
                    mask?.let {
                        val str = if (mask.isEmpty()) "" else mask[0].toString()
                        if (str.isNotEmpty()) {
                            val nameStr = mask[0].toString()
                            val suffixStr = FileType.getFileType(mask[0].toString())
                            mutableSet.add(DownloadBean(nameStr, suffixStr))
                        }
                    }
                    spriteTemplateData.retouch?.let {
                        if (it.isNotEmpty()) {
                            mutableSet.add(
                                DownloadBean(
                                    it,
                                    FileType.getFileType(it)
                                )
                            )
                        }
                    }
                }
                if (type == ElementFileType.FILE_TYPE_TEXT.value) {
                    // style is read by position: index 0 as an optional path, index 8 as a
                    // selector, and index 9 as a path taken only when the selector equals 2.
                    val style = spriteTemplateData.style as ArrayList<Any?>
                    val wordart = spriteTemplateData.wordart
                    try {
                        // Guarantees that indexes 0, 8 and 9 exist. A style with fewer than 16
                        // entries adds nothing here, but wordart below is still read.
                        if (style.size >= 16) {
                            (style[0] as? String)?.let {
                                if (it.isNotEmpty()) {
                                    if (!FileType.getFileType(it).isNullOrEmpty()) {
                                        mutableSet.add(
                                            DownloadBean(it, FileType.getFileType(it))
                                        )
                                    }
                                }
                            }
                            // Compares the boxed element with the Int 2. For example, if style[8]
                            // is 2 and style[9] is a non-empty string, that string is added with
                            // its derived type.
                            if (style[8] == 2) {
                                val url = style[9].toString()
                                if (url.isNotEmpty()) {
                                    mutableSet.add(
                                        DownloadBean(
                                            style[9].toString(),
                                            FileType.getFileType(style[9].toString())
                                        )
                                    )
                                }
                            }
                        }
                        if (wordart != null) {
                            wordart.layer?.forEach {
                                // Only layers whose fillType converts to 2 contribute. A null or
                                // empty fill skips just that layer.
                                if (it.fillType.toInt() == 2) {
                                    if (it.fill.isNullOrEmpty()) return@forEach
                                    mutableSet.add(
                                        DownloadBean(
                                            it.fill!!,
                                            FileType.getFileType(it.fill!!)
                                        )
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception in the text branch is printed, and the remaining text
                        // lookups for this sprite are skipped. Entries added before the failure
                        // stay, and the loop continues with the next sprite.
                        e.printStackTrace()
                    }
                }
            }
            // The set iterates in insertion order, so the list keeps the first-seen order of
            // resources.
            return mutableSet.toMutableList()
        }
        /**
         * Follows the same rules as one iteration of getSpiritsResource, applied to a single
         * sprite. A sprite whose type matches neither branch yields an empty list.
         */
        fun getSpiritResources(sprite: SpriteTemplateData): MutableList<DownloadBean> {
            val mutableSet: MutableSet<DownloadBean> = mutableSetOf()
            val type = sprite.type
            if (type == ElementFileType.FILE_TYPE_IMG.value ||
                type == ElementFileType.FILE_TYPE_SVG.value ||
                type == ElementFileType.FILE_TYPE_VIDEO.value ||
                type == ElementFileType.FILE_TYPE_LOTTIE.value ||
                type == ElementFileType.FILE_TYPE_GIF.value ||
                type == ElementFileType.FILE_TYPE_CHART.value
            ) {
                val data = sprite.data
                // Shadows the element type only inside this block, so the text check below still
                // sees sprite.type.
                val type = FileType.getFileType(data)
                if (!data.isNullOrEmpty()) {
                    if (!type.isNullOrEmpty()) {
                        mutableSet.add(DownloadBean(data, type))
                    }
                }
                val mask = sprite.mask
                mask?.let {
                    val str = if (mask.isEmpty()) "" else mask[0].toString()
                    if (str.isNotEmpty()) {
                        val nameStr = mask[0].toString()
                        val suffixStr = FileType.getFileType(mask[0].toString())
                        mutableSet.add(DownloadBean(nameStr, suffixStr))
                    }
                }
                sprite.retouch?.let {
                    if (it.isNotEmpty()) {
                        mutableSet.add(
                            DownloadBean(
                                it,
                                FileType.getFileType(it)
                            )
                        )
                    }
                }
            }
            if (type == ElementFileType.FILE_TYPE_TEXT.value) {
                val style = sprite.style as ArrayList<Any?>
                val wordart = sprite.wordart
                try {
                    if (style.size >= 16) {
                        (style[0] as? String)?.let {
                            if (it.isNotEmpty()) {
                                if (!FileType.getFileType(it).isNullOrEmpty()) {
                                    mutableSet.add(
                                        DownloadBean(it, FileType.getFileType(it))
                                    )
                                }
                            }
                        }
                        if (style[8] == 2) {
                            val url = style[9].toString()
                            if (url.isNotEmpty()) {
                                mutableSet.add(
                                    DownloadBean(
                                        style[9].toString(),
                                        FileType.getFileType(style[9].toString())
                                    )
                                )
                            }
                        }
                    }
                    if (wordart != null) {
                        wordart.layer?.forEach {
                            if (it.fillType.toInt() == 2) {
                                if (it.fill.isNullOrEmpty()) return@forEach
                                mutableSet.add(
                                    DownloadBean(
                                        it.fill!!,
                                        FileType.getFileType(it.fill!!)
                                    )
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A failure here only cuts the text lookups short. The result holds whatever
                    // text paths were added before the exception.
                    e.printStackTrace()
                }
            }
            return mutableSet.toMutableList()
        }

        /**
         * Page backgrounds come first, then sprite resources. The two parts are not de-duplicated
         * against each other, so a file used both as a background and by a sprite appears twice.
         */
        fun getAllResourcePath( spriteHashMap: ConcurrentHashMap<String, SpriteData>,templateData: TemplateData): List<DownloadBean> {
            val beanList = mutableListOf<DownloadBean>()
            beanList.addAll(getPageDataResource(templateData))
            //获取素材
            val resource = getSpiritsResource(spriteHashMap)
            beanList.addAll(resource)
            return beanList
        }
    }
}
