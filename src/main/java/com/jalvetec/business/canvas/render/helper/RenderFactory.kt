/*
 * Builds canvas element renders from four kinds of input: existing render data, template data, a
 * source URL plus placement defaults, and saved JSON sprite data; it also deep-copies existing
 * renders. The URL and JSON builders for SVG and Lottie content first look up a locally cached
 * file through CacheManager, parse it, derive a size, and wrap the resulting default data in the
 * matching render class. Both the template path and the JSON text path pass each TextRender
 * through adjustTextRenderFromTemplateData, using a position snapshot taken before the render is
 * constructed. The group builders order their children by zIndex before building a GroupRender.
 * The object holds no state, so its methods can be called in any order.
 */
package com.jalvetec.business.canvas.render.helper

import android.graphics.Matrix
import android.graphics.RectF
import android.util.ArrayMap
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.jalvetec.business.canvas.enum_.ElementBusinessType
import com.jalvetec.business.canvas.enum_.MaterialSidType
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.data.ChartRenderData
import com.jalvetec.business.canvas.render.data.ChartStyle
import com.jalvetec.business.canvas.render.data.GifRenderData
import com.jalvetec.business.canvas.render.data.GroupRenderData
import com.jalvetec.business.canvas.render.data.IRenderData
import com.jalvetec.business.canvas.render.data.IconRenderData
import com.jalvetec.business.canvas.render.data.ImageRenderData
import com.jalvetec.business.canvas.render.data.LineRenderData
import com.jalvetec.business.canvas.render.data.LottieRenderData
import com.jalvetec.business.canvas.render.data.Position
import com.jalvetec.business.canvas.render.data.ShapeRenderData
import com.jalvetec.business.canvas.render.data.TemplateRenderData
import com.jalvetec.business.canvas.render.data.TextRenderData
import com.jalvetec.business.canvas.render.data.TextStyle
import com.jalvetec.business.canvas.render.data.VideoRenderData
import com.jalvetec.business.canvas.render.data.config.RenderInitConfig
import com.jalvetec.business.canvas.render.data.config.ResConfig
import com.jalvetec.business.canvas.render.element.ChartRender
import com.jalvetec.business.canvas.render.element.GifRender
import com.jalvetec.business.canvas.render.element.GroupRender
import com.jalvetec.business.canvas.render.element.IconRender
import com.jalvetec.business.canvas.render.element.ImageRender
import com.jalvetec.business.canvas.render.element.LineRender
import com.jalvetec.business.canvas.render.element.LottieRender
import com.jalvetec.business.canvas.render.element.MyGifRender
import com.jalvetec.business.canvas.render.element.ShapeRender
import com.jalvetec.business.canvas.render.element.TextRender
import com.jalvetec.business.canvas.render.element.VideoRender
import com.jalvetec.business.canvas.render.element.resource.ContentImageResourceUtil
import com.jalvetec.business.canvas.render.element.resource.VideoResourceUtil
import com.jalvetec.business.canvas.render.svg.SVGPath
import com.jalvetec.business.canvas.render.svg.SvgSprite
import com.jalvetec.business.model.GroupData
import com.jalvetec.business.model.SpriteData
import com.jalvetec.business.model.StructData
import com.jalvetec.modulecache.manager.CacheManager
import java.io.File
import java.io.FileInputStream
import kotlin.math.floor

object RenderFactory {

    /**
     * Picks the render class from the runtime type of data; any IRenderData implementation not
     * listed here yields null. An exception thrown while constructing the render or assigning its
     * config is printed and turned into null, so callers must handle a null result.
     */
    fun createRenderFromData(data: IRenderData, config: RenderInitConfig = RenderInitConfig.CUSTOM): ElementRender<*>? {
        var elRender: ElementRender<*>? = null
        try {
            elRender = when (data) {
                is ImageRenderData -> {
                    ImageRender(data)
                }
                is ShapeRenderData -> {
                    ShapeRender(data)
                }
                is IconRenderData -> {
                    IconRender(data)
                }
                is TextRenderData -> {
                    TextRender(data)
                }
                is LineRenderData -> {
                    LineRender(data)
                }
                is GifRenderData -> {
                    GifRender(data)
                }
                is LottieRenderData -> {
                    LottieRender(data)
                }
                is VideoRenderData -> {
                    VideoRender(data)
                }
                is ChartRenderData -> {
                    ChartRender(data)
                }
                else -> {
                    null
                }
            }
            // The config is set only after construction and only when a render was built.
            elRender?.initConfig = config
        } catch (e: Exception) {
            e.printStackTrace()
            // Clears the variable so that a render built before the exception is not returned.
            elRender = null
        }
        return elRender
    }

    /**
     * 矫正文字高宽, 优化模版数据中文字高度数据
     * 非竖排文字高度增量超过 字号大小*行间距*2/3 时, 还原为原始高度
     */
    private fun adjustTextRenderFromTemplateData(textRender: TextRender, origPosition: Position) {
        // Compares the render's current data position with origPosition, a copy taken before the
        // TextRender was built. A difference can only appear if the render's data position changed
        // after that snapshot.
        val privData = textRender.textData.privData
        val isVerticalText = privData.textStyle.align.isVerticalText()
        val position = textRender.textData.position
        val mCurTextSize = privData.textStyle.textSize
        val mCurLineSpace = privData.textStyle.lineSpacingExtra
        // Worked example: textSize 30 and lineSpacingExtra 1.5 give 1.5 * 30 * 2 / 3 = 30, floored
        // to 30. If the height went from 100 to 140, the growth of 40 exceeds 30, so the block
        // below runs.
        val adjustHeight = floor((mCurLineSpace * mCurTextSize * 2 / 3).toDouble()).toFloat()
        if (!isVerticalText && position.height - origPosition.height > adjustHeight) {
            // When the height is reset, the width becomes the original width plus 50, not the
            // current width plus 50. updateMatrix runs afterwards so that the transform matches
            // the new size.
            position.width = origPosition.width + 50
            position.height = origPosition.height
            textRender.updateMatrix()
        }
    }

    /**
     * Returns null only when children is null; an empty list gives an empty group. Each child is
     * built by createRenderFromData with the default config, and children whose render is null are
     * skipped without notice.
     */
    fun createGroupRenderFromTemplateData(data: TemplateRenderData, transX: Float, transY: Float, defaultWidth: Float): GroupRender? {

        val renderList = mutableListOf<ElementRender<*>>()

        val children = data.children ?: return null
        children.forEach {
            // The snapshot must be taken before the render is created so that
            // adjustTextRenderFromTemplateData can measure how far the height has changed.
            val origPosition = Position()
            origPosition.set(it.position)
            val render = createRenderFromData(it)
            if (render != null) {
                if (render is TextRender) {
                    adjustTextRenderFromTemplateData(render, origPosition)
                }
                renderList.add(render)
            }
        }
        // Orders the children by zIndex before the group takes ownership of them.
        RendersManager.sortRenderByZIndex(renderList)
        val render = GroupRender(data.renderData, renderList)
        // Only the group receives the caller's offsets and width; each child keeps the default
        // config it was created with.
        render.initConfig = RenderInitConfig(true, ResConfig(transX, transY, defaultWidth, 0f))
        return render
    }

    fun createIllustrationRender(sid: ArrayMap<String, String>, imageUrl: String,
                                 defaultTransX: Float, defaultTransY: Float, defaultWidth: Float)
            : ImageRender {
        // Sizes the image with ContentImageResourceUtil.calculateBitmapSize, using defaultWidth,
        // and places it at the default translation.
        val imageSize = ContentImageResourceUtil.calculateBitmapSize(imageUrl, defaultWidth)
        val newData = ImageRenderData.defaultData(sid, imageUrl,
                imageSize.width, imageSize.height,
                defaultTransX, defaultTransY)
        return ImageRender(newData)
    }

    fun createGifRender(sid: ArrayMap<String, String>, gifUrl: String,
                        defaultTransX: Float, defaultTransY: Float, defaultWidth: Float)
            : GifRender {
        // Does the same as createIllustrationRender, except that it passes an extra type argument
        // to the size calculation.
        val imageSize = ContentImageResourceUtil.calculateBitmapSize(gifUrl, defaultWidth, "3005")
        val newData = GifRenderData.defaultData(sid, gifUrl,
                imageSize.width, imageSize.height,
                defaultTransX, defaultTransY)
        return GifRender(newData)
    }

    fun createLottieRender(sid: ArrayMap<String, String>, lottieUrl: String,
                           defaultTransX: Float, defaultTransY: Float, defaultWidth: Float)
            : LottieRender {
        val renderData: LottieRenderData
        // Loads the Lottie composition synchronously from the cached file. When no cached path
        // exists, the composition stays null.
        val path = CacheManager.getFilePath(lottieUrl, "3002")
        var composition: LottieComposition? = null
        path?.let {
            val file = File(it)
            val fis = FileInputStream(file)
            // The synchronous factory returns a LottieResult; its value is null when parsing
            // fails, which leads to the square fallback below.
            composition = LottieCompositionFactory.fromJsonInputStreamSync(fis, null).value
        }

        if (composition != null) {
            // The non-null assertion is needed because composition is a var that the lambda above
            // writes to, so Kotlin cannot smart-cast it.
            val rawWidth = composition!!.bounds.width()
            val rawHeight = composition!!.bounds.height()

            val width = defaultWidth
            // Keeps the aspect ratio: bounds of 400 x 300 with defaultWidth 200 give a height of
            // 300 * 200 / 400 = 150.
            val height = rawHeight * width / rawWidth

            renderData = LottieRenderData.defaultData(sid, lottieUrl, composition, width, height,
                    defaultTransX, defaultTransY)
        } else {
            // With no composition, the element becomes a defaultWidth square and a null
            // composition is passed on.
            val width = defaultWidth
            val height = defaultWidth
            renderData = LottieRenderData.defaultData(sid, lottieUrl, composition, width, height,
                    defaultTransX, defaultTransY)
        }

        return LottieRender(renderData)
    }

    fun createMyGifRender(sid: ArrayMap<String, String>, gifUrl: String,
                          defaultTransX: Float, defaultTransY: Float, defaultWidth: Float)
            : MyGifRender {
        val imageSize = ContentImageResourceUtil.calculateBitmapSize(gifUrl, defaultWidth, "3005")
        val newData = GifRenderData.defaultData(sid, gifUrl,
                imageSize.width, imageSize.height,
                defaultTransX, defaultTransY)
        // Builds the same GifRenderData as createGifRender; only the render class differs.
        return MyGifRender(newData)
    }

    fun createShapeRender(sid: ArrayMap<String, String>,
                          svgUrl: String, defaultTransX: Float,
                          defaultTransY: Float, defaultMaxWidth: Float): ShapeRender {
        // These defaults (an empty path list, an empty RectF, a null matrix and 0 x 0 bounds) are
        // used when no cached file exists. The parsed values reach defaultData only if
        // parseSvgOriginPathList invokes the callback before it returns.
        var originSvgPathList: List<SVGPath> = mutableListOf()
        var originSvgRect = RectF()
        var gMatrix: Matrix? = null
        var boundSize: Array<Float> = arrayOf(0f, 0f)
        val path = CacheManager.getFilePath(svgUrl, "3001")
        if (path != null) {
            SvgSprite.parseSvgOriginPathList(path) { svgPathList: List<SVGPath>, viewBoxRectF: RectF, element: Matrix? ->
                originSvgPathList = svgPathList
                originSvgRect = viewBoxRectF
                gMatrix = element
                // Scales the viewBox so that its width equals defaultMaxWidth: a 100 x 50 viewBox
                // with defaultMaxWidth 300 gives a scale of 3 and bounds of 300 x 150.
                val scale = defaultMaxWidth / viewBoxRectF.width()
                boundSize[0] = viewBoxRectF.width() * scale
                boundSize[1] = viewBoxRectF.height() * scale
            }
        }
        val shapeRenderData = ShapeRenderData.defaultData(sid, svgUrl, originSvgPathList, originSvgRect,
                gMatrix, boundSize[0], boundSize[1], defaultTransX, defaultTransY)
        return ShapeRender(shapeRenderData)
    }

    fun createIconRender(sid: ArrayMap<String, String>,
                         svgUrl: String, defaultTransX: Float,
                         defaultTransY: Float, defaultMaxWidth: Float): IconRender {
        // Parses and scales the SVG exactly as createShapeRender does, but produces IconRenderData
        // and an IconRender.
        var originSvgPathList: List<SVGPath> = mutableListOf()
        var originSvgRect = RectF()
        var gMatrix: Matrix? = null
        var boundSize: Array<Float> = arrayOf(0f, 0f)
        val path = CacheManager.getFilePath(svgUrl, "3001")
        if (path != null) {
            SvgSprite.parseSvgOriginPathList(path) { svgPathList: List<SVGPath>, viewBoxRectF: RectF, element: Matrix? ->
                originSvgPathList = svgPathList
                originSvgRect = viewBoxRectF
                gMatrix = element
                val scale = defaultMaxWidth / viewBoxRectF.width()
                boundSize[0] = viewBoxRectF.width() * scale
                boundSize[1] = viewBoxRectF.height() * scale
            }
        }
        val iconRenderData = IconRenderData.defaultData(sid, svgUrl, originSvgPathList, originSvgRect,
                gMatrix, boundSize[0], boundSize[1], defaultTransX, defaultTransY)
        return IconRender(iconRenderData)
    }

    fun createTextRender(sid: ArrayMap<String, String>, text: String, textStyle: TextStyle,
                         defaultTransX: Float, defaultTransY: Float, defaultWidth: Float): TextRender {
        TextRenderData.defaultData(sid, text, textStyle,
                defaultTransX, defaultTransY).apply {
            // Only the width is overridden; the height stays at whatever defaultData set. The
            // return inside apply exits createTextRender itself.
            position.width = defaultWidth
            return TextRender(this)
        }
    }

    fun createLineRender(sid: ArrayMap<String, String>, defaultTransX: Float,
                         defaultTransY: Float, strokeWidth: Float, json: String,
                         defaultWidth: Float, defaultHeight: Float): LineRender {
        // Passes the JSON string and sizes straight through to LineRenderData without interpreting
        // them.
        val data = LineRenderData.defaultData(sid, defaultTransX, defaultTransY, strokeWidth, json, defaultWidth, defaultHeight)
        return LineRender(data)
    }

    fun createVideoRender(sid: ArrayMap<String, String>,
                          videoUrl: String, defaultTransX: Float,
                          defaultTransY: Float, defaultWidth: Float): VideoRender {
        // The width is passed to the lookup as an Int, so any fractional part is truncated.
        val videoInfo = VideoResourceUtil.getVideoInfo(videoUrl, defaultWidth.toInt())
        val width = videoInfo?.let {
            // When isLandscape is true, the reported width and height are swapped: info of 720 x
            // 1280 gives a render 1280 wide and 720 high. Missing video info gives 0 x 0.
            if (it.isLandscape) it.height else it.width
        } ?: 0
        val height = videoInfo?.let {
            if (it.isLandscape) it.width else it.height
        } ?: 0
        val data = VideoRenderData.defaultData(sid, videoUrl, width, height, defaultTransX, defaultTransY)
        return VideoRender(data)
    }

    fun createChartRender(sid: ArrayMap<String, String>, chartDataUrl: String, chartData: ChartStyle,
                          defaultTransX: Float, defaultTransY: Float): ChartRender {
        // Every chart starts at a fixed 800 x 800, whatever the style or the caller's context.
        val data = ChartRenderData.defaultData(sid, chartDataUrl, chartData,
                800f, 800f, defaultTransX, defaultTransY)
        return ChartRender(data)
    }

    /**
     * Deep-copies the data and rebuilds a render of the same class; any class not listed returns
     * null. reGenerateId at the end gives every copy, including each nested child, a fresh id.
     */
    private fun copyRenderInternal(render: ElementRender<*>): ElementRender<*>? {
        var newRender: ElementRender<*>? = null
        when (render) {
            is ImageRender -> {
                newRender = ImageRender(render.imageData.deepCopy() as ImageRenderData)
            }
            is ShapeRender -> {
                newRender = ShapeRender(render.shapeData.deepCopy() as ShapeRenderData)
            }
            is IconRender -> {
                newRender = IconRender(render.iconData.deepCopy() as IconRenderData)
            }
            is LineRender -> {
                newRender = LineRender(render.lineData.deepCopy() as LineRenderData)
            }
            is TextRender -> {
                newRender = TextRender(render.textData.deepCopy() as TextRenderData)
            }
            is GifRender -> {
                newRender = GifRender(render.gifData.deepCopy() as GifRenderData)
            }
            is LottieRender -> {
                newRender = LottieRender(render.lottieData.deepCopy() as LottieRenderData)
            }
            is VideoRender -> {
                newRender = VideoRender(render.data.deepCopy() as VideoRenderData)
            }
            is ChartRender -> {
                newRender = ChartRender(render.chartData.deepCopy() as ChartRenderData)
            }
            is GroupRender -> {
                val childRenderList = mutableListOf<ElementRender<*>>()
                val childIdList = mutableListOf<String>()
                // Children are copied recursively, and any child whose copy is null is dropped.
                // The id list is read after the child copy has already regenerated its id, so the
                // new group lists the ids of the new children.
                render.walkChildren { child, _ ->
                    val copyRender = copyRenderInternal(child)
                    if (copyRender != null) {
                        childRenderList.add(copyRender)
                        childIdList.add(copyRender.id)
                    }
                }
                val newRenderData = render.groupRenderData.deepCopy() as GroupRenderData
                (newRenderData.privData as GroupRenderData.GroupPrivData).renderIdList = childIdList
                newRender = GroupRender(newRenderData.deepCopy() as GroupRenderData, childRenderList)
            }
        }
        newRender?.reGenerateId()
        return newRender
    }

    /**
     * Returns null when the render type cannot be copied. The copy is unlocked and shifted
     * diagonally by skewing: a position of (100, 50) with skewing 20 becomes (120, 70).
     */
    fun copyRender(originalRender: ElementRender<*>, skewing: Float): ElementRender<*>? {
        val render = copyRenderInternal(originalRender) ?: return null
        render.lock(false)
        if (render is ImageRender || render is GroupRender) {
            // Image and group copies also record the pre-shift position, save the shifted state as
            // their original property, and report the change from old to new through
            // updateProperty.
            val oldPosition = Position()
            oldPosition.set(render.renderData.position)  // 存一份旧的数据，便于还原
            render.renderData.position.apply { // 直接修改数据，并且更新
                transX += skewing
                transY += skewing
            }
            render.updateMatrix()
            render.onSaveOriginalProperty() //更新原始数据
            render.updateProperty(oldPosition, render.renderData.position, true)
        } else {
            render.renderData.position.apply {
                transX += skewing
                transY += skewing
            }
        }
        // Every branch reaches this call, so each copy's matrix reflects the shifted position.
        render.updateMatrix()
        return render
    }

    /// 从Json 中创建
    fun createIllustrationRenderFormJson(id: String, spriteData: SpriteData, structData: StructData?): ImageRender {
        // Builds the image data entirely from the sprite and the optional struct data, under the
        // given id.
        val newData = ImageRenderData.createDataFromJson(id, spriteData, structData)
        return ImageRender(newData)
    }

    fun createIconRenderFormJson(id: String, spriteData: SpriteData, structData: StructData?): IconRender {
        var originSvgPathList: List<SVGPath> = mutableListOf()
        var originSvgRect = RectF()
        var gMatrix: Matrix? = null

        val data = spriteData.data
        // The SVG is parsed from the cached copy of spriteData.data, but no bound size is computed
        // here; sizing is left to createDataFromJson. Without a cached file, the empty defaults
        // are passed on.
        val path = CacheManager.getFilePath(data, "3001")
        if (path != null) {
            SvgSprite.parseSvgOriginPathList(path) { svgPathList: List<SVGPath>, viewBoxRectF: RectF, element: Matrix? ->
                originSvgPathList = svgPathList
                originSvgRect = viewBoxRectF
                gMatrix = element
            }
        }

        val renderData = IconRenderData.createDataFromJson(id,spriteData,originSvgPathList,originSvgRect,gMatrix,structData)
        return IconRender(renderData)
    }

    fun createShapeRenderFormJson(id: String, spriteData: SpriteData, structData: StructData?): ShapeRender {
        var originSvgPathList: List<SVGPath> = mutableListOf()
        var originSvgRect = RectF()
        var gMatrix: Matrix? = null

        val data = spriteData.data
        // Parses the SVG the same way as the icon JSON builder. Note that
        // ShapeRenderData.createDataFromJson takes spriteData after the matrix, in a different
        // argument order from the icon builder.
        val path = CacheManager.getFilePath(data, "3001")
        if (path != null) {
            SvgSprite.parseSvgOriginPathList(path) { svgPathList: List<SVGPath>, viewBoxRectF: RectF, element: Matrix? ->
                originSvgPathList = svgPathList
                originSvgRect = viewBoxRectF
                gMatrix = element
            }
        }

        val renderData = ShapeRenderData.createDataFromJson(id,originSvgPathList, originSvgRect, gMatrix, spriteData, structData )
        return ShapeRender(renderData)
    }

    fun createVideoRenderFormJson(id: String, spriteData: SpriteData, structData: StructData?): VideoRender {
        // Builds the video data from JSON without calling VideoResourceUtil, so no size is derived
        // here.
        val data = VideoRenderData.createDataFromJson(id, spriteData, structData)
        return VideoRender(data)
    }

    fun createMyGifRenderFormJson(id: String, spriteData: SpriteData, structData: StructData?): MyGifRender {
        // Shares GifRenderData.createDataFromJson with createGifRenderFormJson; only the render
        // class differs.
        val data = GifRenderData.createDataFromJson(id, spriteData, structData)
        return MyGifRender(data)
    }

    fun createGifRenderFormJson(id: String, spriteData: SpriteData, structData: StructData?): GifRender {
        val data = GifRenderData.createDataFromJson(id, spriteData, structData)
        return GifRender(data)
    }

    fun createChartRenderFormJson(id: String, chartStyle: ChartStyle, spriteData: SpriteData,
                                  structData: StructData?): ChartRender {
        // The chart style is supplied separately from the sprite data instead of being read from
        // it.
        val data = ChartRenderData.createDataFromJson(id, chartStyle, spriteData, structData)
        return ChartRender(data)
    }

    fun createLottieRenderFormJson(id: String, spriteData: SpriteData, structData: StructData?): LottieRender {
        val data = spriteData.data
        val path = CacheManager.getFilePath(data, "3002")
        // The composition is null when there is no cached file or parsing fails. Unlike
        // createLottieRender, no size is derived here.
        val composition = path?.let {
            val file = File(it)
            val fis = FileInputStream(file)
            LottieCompositionFactory.fromJsonInputStreamSync(fis, null).value
        }
        val renderData = LottieRenderData.createDataFromJson(id,spriteData,composition,structData)
        return LottieRender(renderData)
    }

    fun createTextRenderFormJson(id: String, spriteData: SpriteData, structData: StructData?): TextRender {
        val data = TextRenderData.createDataFromJson(id, spriteData, structData)
        // The position must be snapshotted before TextRender is constructed, just as in the
        // template path, so the height check can detect any growth.
        val orgPos = Position()
        orgPos.set(data.position)

        val render = TextRender(data)
        adjustTextRenderFromTemplateData(render, orgPos)
        return render
    }

    /// 此处主动传入 renderList,按照 zIndex 进行排序
    fun createGroupRenderFormJson(id: String, groupData: GroupData, renderList: List<ElementRender<*>>): GroupRender {
        // Rebuilds a StructData from the group's surface, transform, zIndex and state so that the
        // position can restore them.
        val originData = StructData(
                groupData.surface,groupData.transform,groupData.zIndex,
                groupData.state)

        // Each sid entry is read as a list whose index 1 is the type and index 0 is the value.
        // Only types found in MaterialSidType.SID_VALUE_LIST are kept, and a later entry with the
        // same type overwrites an earlier one. If sid is not an ArrayList, the safe cast yields
        // null and the map stays empty.
        val newIdList = ArrayMap<String,String>()

        (groupData.sid as? ArrayList<ArrayList<String>>)?.forEach {
            if (MaterialSidType.SID_VALUE_LIST.contains(it[1])){
                newIdList[it[1]] = it[0]
            }
        }

        // valueOf throws IllegalArgumentException when bType is not the name of an enum constant;
        // nothing here catches it.
        val bType = ElementBusinessType.valueOf(groupData.bType)

        val renderData = GroupRenderData().also {
            (it.privData as GroupRenderData.GroupPrivData).renderIdList = groupData.data
            it.property.bType = bType
            it.property.id = id
            it.property.sid.putAll(newIdList)
            it.position.formJson = originData
        }

        // sortedBy is stable, so renders with equal zIndex keep their input order. It returns a
        // new list and leaves the caller's list unchanged.
        val sortedRenderList = renderList.sortedBy { render ->
            render.elementData.property.zIndex
        }

        return GroupRender(renderData ,sortedRenderList)
    }
}
