/*
 * Builds text render data either from fixed defaults or by parsing a sprite's escaped text and its
 * positional style strings into a text style and a text effect. createDataFromJson tries
 * spriteTextStyle first. When that returns null, it falls back to localized default text with the
 * body style. Both paths call setBaseFromJsonDefault with the same id, sprite and struct data. The
 * sid map gets empty placeholders for keys "0", "1" and "2" in init, and on the parsed path keys
 * "2" and "1" are copied into the font and effect sids afterwards.
 */
package com.jalvetec.business.canvas.render.data

import android.graphics.Color
import android.util.ArrayMap
import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.data.ListStyle.LIST_STYLE_NONE
import com.jalvetec.business.canvas.render.data.TextAlign.ALIGN_HORIZONTAL_CENTER
import com.jalvetec.business.model.SpriteData
import com.jalvetec.business.model.StructData
import com.jalvetec.business.model.TextEffectBean
import com.jalvetec.business.utils.ColorAnalysisUtil
import com.jalvetec.laihuacommon.base.AppContext

class TextRenderData(privData: TextPrivData) : SinglePosData<TextRenderData.TextPrivData>(privData) {
    companion object {
        /**
         * The caller's sids are copied after init, so they replace the empty placeholders for
         * matching keys. The box is always 200 by 200 at the given translation.
         */
        fun defaultData(
            sid: ArrayMap<String, String>,
            text: String,
            textStyle: TextStyle,
            defaultTransX: Float,
            defaultTransY: Float
        ): TextRenderData {
            return TextRenderData(
                TextPrivData(text, textStyle)
            ).apply {
                property.sid.putAll(sid)
                position.transX = defaultTransX
                position.transY = defaultTransY
                position.height = 200f
                position.width = 200f
            }
        }

        fun createDataFromJson(
            id: String,
            spriteData: SpriteData,
            structData: StructData?
        ): TextRenderData {
            var textRenderData = spriteTextStyle(id, spriteData, structData)
            // Null means parsing failed inside spriteTextStyle's try block. The fallback still
            // takes its base data from the same JSON.
            if (textRenderData == null) {
                val text = AppContext.getString(R.string.textrender_default_text)
                val textStyle = defaultBodyStyle()
                textRenderData = TextRenderData(TextPrivData(text, textStyle))
                textRenderData.setBaseFromJsonDefault(id, spriteData, structData)
            }
            return textRenderData
        }

        /**
         * The three default styles differ only in size (60, 80 and 120) and in bold, which the
         * subtitle and title styles set.
         */
        fun defaultBodyStyle(): TextStyle {
            return TextStyle(
                null,
                60f,
                Color.BLACK,
                bold = false, italic = false, strikethrough = false, underline = false,
                align = ALIGN_HORIZONTAL_CENTER,
                lineSpacingExtra = 1f,
                charSpacingExtra = 0f,
                listStyle = LIST_STYLE_NONE
            )
        }

        fun defaultSubTitleStyle(): TextStyle {
            return TextStyle(
                null,
                80f,
                Color.BLACK,
                bold = true, italic = false, strikethrough = false, underline = false,
                align = ALIGN_HORIZONTAL_CENTER,
                lineSpacingExtra = 1f,
                charSpacingExtra = 0f,
                listStyle = LIST_STYLE_NONE
            )
        }

        fun defaultTitleStyle(): TextStyle {
            return TextStyle(
                null,
                120f,
                Color.BLACK,
                bold = true, italic = false, strikethrough = false, underline = false,
                align = ALIGN_HORIZONTAL_CENTER,
                lineSpacingExtra = 1f,
                charSpacingExtra = 0f,
                listStyle = LIST_STYLE_NONE
            )
        }

        fun spriteTextStyle(id:String, spriteData: SpriteData, structData: StructData?): TextRenderData? {
            var text = spriteData.data
            // Removing carriage returns first turns each CRLF into a single newline.
            text = text.replace("\r", "")
            // Matches <br>, <br/> and <br /> and turns each into a newline.
            val br = Regex("<br\\s*/*>")
            text = br.replace(text, "\n")
            text = text.replace("&nbsp;", " ")
            text = text.replace("&lt;", "<")
            text = text.replace("&gt;", ">")
            text = text.replace("&quot;", "\"")
            text = text.replace("&qpos;", "'")
            text = text.replace("&apos;", "'")
            // &amp; is decoded last so that text such as "&amp;lt;" ends as "&lt;" and is not
            // decoded a second time into "<".
            text = text.replace("&amp;", "&")
            text = text.replace("/n", "\n")

            // This cast runs outside the try block below, so only failures inside that block
            // become a null result.
            val styles = spriteData.style as ArrayList<String>
            val wordart = spriteData.wordart
            // A missing index up to 15, or an entry that is not a number where one is parsed,
            // throws inside this block and makes the method return null.
            try {
                // Character spacing is scaled by size, so styles[12] of 6 with styles[1] of 60
                // gives 6 * 1000 / 60 = 100. List style is points for "0", number for "1" and none
                // for anything else.
                val textStyle = TextStyle(
                    FontStyle("", styles[15], styles[0]),
                    styles[1].toFloat(),
                    Color.BLACK,
                    styles[3].toInt() == 1,
                    styles[2].toInt() != 0,
                    styles[7].toInt() == 1,
                    styles[6].toInt() == 1,
                    TextAlign.getTextAlign(styles[4], styles[5]),
                    styles[13].toFloat(),
                    styles[12].toFloat() * 1000 / styles[1].toFloat(),
                    if (styles[14] == "0") {
                        ListStyle.LIST_STYLE_POINTS
                    } else if (styles[14] == "1") {
                        ListStyle.LIST_STYLE_NUMBER
                    } else {
                        ListStyle.LIST_STYLE_NONE
                    }
                )

                val textEffectBean = TextEffectBean()
                // These defaults stay when styles[8] is empty or outside 0 to 2: black with type
                // 1.
                var glowColor = "#FF000000"
                var glowType = 1
                if (!styles[8].isNullOrEmpty()) {
                    // Mode 0 converts styles[9] with rgba2ArgbString and keeps type 1. Mode 1
                    // keeps styles[9] as it is with type 2. Mode 2 resets to black with type 0.
                    when(styles[8].toInt()) {
                        0 -> {
                            glowColor = ColorAnalysisUtil.rgba2ArgbString(styles[9])
                        }
                        1 -> {
                            glowColor = styles[9]
                            glowType =  2
                        }
                        2 -> {
                            glowColor = "#FF000000"
                            glowType =  0
                        }
                    }
                }
                // styles[11] is converted, while styles[10] and the raw styles[9] are passed
                // unchanged next to the glow result.
                textEffectBean.fontColor =TextEffectBean.FontColor(
                    ColorAnalysisUtil.rgba2ArgbString(styles[11]),
                    styles[10],
                    glowColor,
                    styles[9],
                    glowType
                )

                val perspections = arrayListOf<TextEffectBean.Perspection>()
                // A null wordart or a null layer list leaves perspections empty; otherwise each
                // layer adds one entry.
                wordart?.layer?.forEach {
                    val pColor: String
                    val pColorType: Int
                    // Fill types map the same way as the glow modes. 0 gives a converted color
                    // with type 1, 1 gives type 2, 2 gives type 0 and any other value gives type
                    // 1. The last three keep fill raw.
                    if (it.fillType.toInt() == 0) {
                        pColor = ColorAnalysisUtil.rgba2ArgbString(it.fill)
                        pColorType = 1
                    } else {
                        pColor = it.fill
                        pColorType = if (it.fillType.toInt() == 1) {
                            2
                        } else if (it.fillType.toInt() == 2) {
                            0
                        } else {
                            1
                        }
                    }
                    var pDistance = 0
                    var pAngle = 0

                    // The offsets become a distance and an angle only when both are present;
                    // otherwise both stay 0.
                    if (!it.x.isNullOrEmpty() && !it.y.isNullOrEmpty()) {
                        pDistance = Math.hypot(it.x!!.toDouble(), it.y!!.toDouble()).toInt()
                        // atan2 takes x first, so the angle is measured from the y axis. With x of
                        // 3 and y of 4 this gives distance 5 and about 36.87 degrees, truncated to
                        // 36.
                        pAngle = Math.toDegrees(Math.atan2(it.x!!.toDouble(), it.y!!.toDouble())).toInt()
                    }

                    perspections.add(
                        TextEffectBean.Perspection().apply {
                            bColor = ColorAnalysisUtil.rgba2ArgbString(it.strokeColor)
                            bWidth = it.strokeWidth
                            this.pAngle = pAngle.toString()
                            this.pColor = pColor
                            this.pDistance = pDistance.toString()
                            this.pColorType = pColorType
                            pFuzziness = it.blur
                            // fill is also stored as the image URL, whatever its fill type.
                            pImageUrl = it.fill
                        }
                    )
                }
                textEffectBean.perspections = perspections
                val textRenderData = TextRenderData(TextPrivData(text, textStyle, textEffectBean))
                textRenderData.setBaseFromJsonDefault(id, spriteData, structData)
                return textRenderData
                    .apply {
                        val privData = this.privData
                        // sid "2" holds the font, sid "1" the text effect
                        privData.textStyle.fontStyle?.fontSid =
                            property.sid["2"] ?: ""
                        privData.textEffectBean?.effectSid =
                            property.sid["1"] ?: ""
                    }
            } catch (e: Exception) {
                // Failures are printed and returned as null, which createDataFromJson replaces
                // with default text.
                e.printStackTrace()
                return null
            }
        }
    }

    /**
     * Delegates to the primary constructor, so init still adds the sid placeholders.
     */
    constructor():this(TextPrivData())

    /**
     * The default textStyle argument is evaluated on each construction, so default instances never
     * share one style object.
     */
    data class TextPrivData(
        var text:String = "",
        var textStyle: TextStyle = defaultBodyStyle(),
        var textEffectBean: TextEffectBean? = null)

    init {
        // put replaces any value already held under these keys with an empty string.
        with(property.sid) {
            put("0", "")
            put("1", "")
            put("2", "")
        }
    }

}
