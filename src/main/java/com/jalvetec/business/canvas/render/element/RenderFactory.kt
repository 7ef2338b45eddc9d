/*
 * Turns canvas element descriptions into Render objects in three ways: from an existing
 * IRenderData, from a resource URL plus a default position and width, and from the sprite and
 * group models read from JSON. It can also deep-copy an existing render. The URL builders first
 * work out a default size and then wrap a defaultData record in the matching Render subclass. That
 * size comes from ContentImageResourceUtil, from a cached SVG parsed by SvgSprite, from a Lottie
 * composition read synchronously from a cached file, or from video info. Template text and JSON
 * text pass through adjustTextRenderFromTemplateData, which needs a copy of the property taken
 * before the TextRender is built.
 */
package com.jalvetec.business.canvas.render.element

import android.graphics.Matrix
import android.graphics.RectF

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.jalvetec.business.canvas.enum_.ElementBusinessType
import com.jalvetec.business.canvas.render.Render
import com.jalvetec.business.canvas.render.data.ChartRenderData
import com.jalvetec.business.canvas.render.data.ChartStyle
import com.jalvetec.business.canvas.render.data.GifRenderData
import com.jalvetec.business.canvas.render.data.GroupRenderData
import com.jalvetec.business.canvas.render.data.IRenderData
import com.jalvetec.business.canvas.render.data.IconRenderData
import com.jalvetec.business.canvas.render.data.ImageRenderData
import com.jalvetec.business.canvas.render.data.LineRenderData
import com.jalvetec.business.canvas.render.data.LottieRenderData
import com.jalvetec.business.canvas.render.data.Property
import com.jalvetec.business.canvas.render.data.ShapeRenderData
import com.jalvetec.business.canvas.render.data.TemplateRenderData
import com.jalvetec.business.canvas.render.data.TextRenderData
import com.jalvetec.business.canvas.render.data.TextStyle
import com.jalvetec.business.canvas.render.data.VideoRenderData
import com.jalvetec.business.canvas.render.element.resource.ContentImageResourceUtil
import com.jalvetec.business.canvas.render.element.resource.VideoResourceUtil
import com.jalvetec.business.canvas.render.helper.RendersManager
import com.jalvetec.business.canvas.render.svg.SVGPath
import com.jalvetec.business.canvas.render.svg.SvgSprite
import com.jalvetec.business.model.GroupData
import com.jalvetec.business.model.SpriteData
import com.jalvetec.business.model.StructData
import com.jalvetec.modulecache.manager.CacheManager

import java.io.File
import java.io.FileInputStream

import kotlin.math.floor

/**
 * Holds no fields, so every call builds fresh data and renders and shares no state with other
 * calls.
 */
object RenderFactory {

    /**
     * Picks the render class by the runtime type of data. ImageRenderData is split again by bType:
     * photo gives PhotoRender, custom gives MyImageRender, and any other value gives
     * IllustrationRender. GifRenderData always becomes GifRender here, never MyGifRender. Any
     * other IRenderData type returns null, which createGroupRenderFromTemplateData treats as an
     * unsupported child and skips.
     */
    fun createRenderFromData(data: IRenderData): Render? {
        return when(data) {
            is ImageRenderData -> {
                when {
                    data.bType == ElementBusinessType.BUSINESS_TYPE_PHOTO -> PhotoRender(data)
                    data.bType == ElementBusinessType.BUSINESS_TYPE_CUSTOM -> MyImageRender(data)
                    else -> IllustrationRender(data)
                }
            }
            is ShapeRenderData -> ShapeRender(data)
            is IconRenderData -> IconRender(data)
            is TextRenderData -> TextRender(data)
            is LineRenderData -> LineRender(data)
            is GifRenderData -> GifRender(data)
            is LottieRenderData -> LottieRender(data)
            is VideoRenderData -> VideoRender(data)
            is ChartRenderData -> ChartRender(data)
            else -> null
        }
    }

    /**
     * Compares the current height with a copy taken before construction to detect text that
     * wrapped onto extra lines. The threshold is floor(spacing * fontSize * 2 / 3); for example,
     * fontSize 30 and spacing 1.2 give 24. If the box grew by more than 24, it is widened by 50
     * and its old height is restored. Vertical text is never adjusted.
     */
    private fun adjustTextRenderFromTemplateData(textRender: TextRender, origProperty: Property) {
        val textData = textRender.textData
        val vertical = textData.textStyle.align.isVerticalText
        val property = textData.property
        val fontSize = textData.textStyle.textSize
        val spacing = textData.textStyle.lineSpacingExtra
        //若为模板进来的文本，且不是竖排文本，则检查是否文本框自己添加的文字换了行，若换行，则调整文本框的宽和高
        if (!vertical && (property.height - origProperty.height > floor(spacing * fontSize * 2 / 3))) {
            //调整文本框的宽高：宽改成50+orig.width，高恢复为orig.height
            property.width = 50 + origProperty.width
            // Restoring the old height assumes the extra 50 of width lets the text fit on its
            // original lines again.
            property.height = origProperty.height
            // The width and height were edited in place, so the matrix must be recomputed for the
            // drawn box to match them.
            textRender.updateMatrix()
        }
    }

    /**
     * Returns null only when the template has no children list. An empty list still yields a
     * group. The group is placed at transX/transY and scaled to defaultWidth while keeping its
     * aspect ratio: an original 400x200 group with defaultWidth 600 becomes 600x300.
     */
    fun createGroupRenderFromTemplateData(data: TemplateRenderData, transX: Float, transY: Float, defaultWidth: Float): GroupRender? {
        val renderList = mutableListOf<Render?>()
        val children = data.children ?: return null
        children.forEach {
            // This copy of the child's property is made before the render exists, so the text
            // check below can see any height change the render made to the shared property.
            val copyProperty = Property()
            copyProperty.set(it.primaryProperty)
            val render = createRenderFromData(it)
            if(render == null) { // 不兼容新增加的类型
                // Skips only this child; the remaining children are still processed.
                return@forEach
            }
            if (render is TextRender) {
                adjustTextRenderFromTemplateData(render, copyProperty)
            }
            renderList.add(render)
        }
        // Children are ordered by z-index before the group takes them, so the group's list follows
        // stacking order.
        RendersManager.sortRenderByZIndex(renderList)
        // Nulls were never added above, so every element is a Render when the list is handed to
        // the group.
        val groupRender = GroupRender(data.renderData, renderList as MutableList<Render>)
        // Runs before the snapshot below, so the original size and aspect ratio use the bounds
        // this call sets.
        groupRender.reInitViewBox()
        //根据对应widget类型的实际大小，调整默认大小和位置
        val origGroupProperty = Property()
        // Kept unchanged so updateProperty can compare it with the edited property and the aspect
        // ratio uses the pre-resize values.
        origGroupProperty.set(groupRender.groupRenderData.property)
        val groupProperty = groupRender.groupRenderData.property
        groupProperty.transX = transX
        groupProperty.transY = transY
        groupProperty.width = defaultWidth
        // Height follows the original ratio: width 400 and height 200 with defaultWidth 600 give
        // 600 * 200 / 400 = 300.
        groupProperty.height = defaultWidth * origGroupProperty.height / origGroupProperty.width
        // Save, then updateProperty with the old and new properties, then updateMatrix. copyRender
        // repeats this same order for images and groups.
        groupRender.onSaveOriginalProperty()
        groupRender.updateProperty(origGroupProperty, groupProperty, true)
        groupRender.updateMatrix()
        return groupRender
    }

    /**
     * ContentImageResourceUtil.calculateImageSize derives the width and height from the image URL
     * and the defaultWidth limit. Only the position is taken from the arguments as given.
     */
    fun createIllustrationRender(sid: String?,
                                 imageUrl: String,
                                 defaultTransX: Float,
                                 defaultTransY: Float,
                                 defaultWidth: Float): ImageRender {
        //需要根据大小限制计算宽高
        val size = ContentImageResourceUtil.calculateImageSize(imageUrl, defaultWidth)
        val data = ImageRenderData.defaultData(sid, imageUrl, size.width, size.height, defaultTransX, defaultTransY)
        return IllustrationRender(data)
    }

    /**
     * Same as createIllustrationRender, but the size comes from calculateGifSize.
     */
    fun createGifRender(sid: String?,
                        gifUrl: String,
                        defaultTransX: Float,
                        defaultTransY: Float,
                        defaultWidth: Float): GifRender {
        //需要根据大小限制计算宽高
        val size = ContentImageResourceUtil.calculateGifSize(gifUrl, defaultWidth)
        val data = GifRenderData.defaultData(sid, gifUrl, size.width, size.height, defaultTransX, defaultTransY)
        return GifRender(data)
    }

    /**
     * Lottie size comes from the composition bounds, scaled so the width equals defaultWidth:
     * bounds 200x100 with defaultWidth 300 give 300x150. If no cached path exists or parsing
     * yields no value, the element falls back to a defaultWidth square and gets a null
     * composition.
     */
    fun createLottieRender(sid: String?,
                           lottieUrl: String,
                           defaultTransX: Float,
                           defaultTransY: Float,
                           defaultWidth: Float): LottieRender {
        //需要根据大小限制计算宽高
        var composition: LottieComposition? = null
        CacheManager.getFilePath(lottieUrl, "3002")?.also{
            val lottieFile = File(it)
            // The composition is loaded synchronously on the calling thread; the value is null
            // when parsing fails.
            composition = LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(lottieFile), null).value
        }

        // The composition is a var assigned inside a lambda, so Kotlin cannot smart-cast it, hence
        // the !! after the null check.
        val data = if (composition != null) {
            val w = composition!!.bounds.width()
            val h = composition!!.bounds.height()
            LottieRenderData.defaultData(sid, lottieUrl, composition, defaultWidth, h * defaultWidth / w, defaultTransX, defaultTransY)
        } else
            LottieRenderData.defaultData(sid, lottieUrl, composition, defaultWidth, defaultWidth, defaultTransX, defaultTransY)

        return LottieRender(data)
    }

    /**
     * Same sizing as createIllustrationRender; only the resulting render class differs.
     */
    fun createPhotoRender(sid: String?,
                                 imageUrl: String,
                                 defaultTransX: Float,
                                 defaultTransY: Float,
                                 defaultWidth: Float): ImageRender {
        //需要根据大小限制计算宽高
        val size = ContentImageResourceUtil.calculateImageSize(imageUrl, defaultWidth)
        val data = ImageRenderData.defaultData(sid, imageUrl, size.width, size.height, defaultTransX, defaultTransY)
        return PhotoRender(data)
    }

    /**
     * Same sizing as createIllustrationRender, returning MyImageRender.
     */
    fun createMyImageRender(sid: String?,
                                 imageUrl: String,
                                 defaultTransX: Float,
                                 defaultTransY: Float,
                                 defaultWidth: Float): MyImageRender {
        //需要根据大小限制计算宽高
        val size = ContentImageResourceUtil.calculateImageSize(imageUrl, defaultWidth)
        val data = ImageRenderData.defaultData(sid, imageUrl, size.width, size.height, defaultTransX, defaultTransY)
        return MyImageRender(data)
    }

    /**
     * Same sizing as createGifRender, but wrapped in MyGifRender.
     */
    fun createMyGifRender(sid: String?,
                           gifUrl: String,
                           defaultTransX: Float,
                           defaultTransY: Float,
                           defaultWidth: Float): MyGifRender {
        //需要根据大小限制计算宽高
        val size = ContentImageResourceUtil.calculateGifSize(gifUrl, defaultWidth)
        val data = GifRenderData.defaultData(sid, gifUrl, size.width, size.height, defaultTransX, defaultTransY)
        return MyGifRender(data)
    }

    /**
     * The width always becomes defaultMaxWidth, and the height keeps the viewBox ratio: a 24x12
     * viewBox with defaultMaxWidth 300 gives scale 12.5 and a size of 300x150. If the SVG is not
     * cached, the data gets an empty path list, an empty RectF, a null matrix and a 0x0 size.
     */
    fun createShapeRender(sid: String?,
                          svgUrl: String,
                          defaultTransX: Float,
                          defaultTransY: Float,
                          defaultMaxWidth: Float): ShapeRender {
        var originSvgPathList: List<SVGPath> = mutableListOf()
        var originSvgRect = RectF()
        var gMatrix: Matrix? = null
        var boundLocalWidth = 0f
        var boundLocalHeight = 0f
        CacheManager.getFilePath(svgUrl, "3001")?.also{
            // The data below uses whatever this callback has assigned by the time
            // parseSvgOriginPathList returns.
            SvgSprite.parseSvgOriginPathList(it) { pathList, viewBoxRect, gElementMatrix ->
                originSvgPathList = pathList
                originSvgRect = viewBoxRect
                gMatrix = gElementMatrix
                val scale = defaultMaxWidth / viewBoxRect.width()
                boundLocalWidth = viewBoxRect.width() * scale
                boundLocalHeight = viewBoxRect.height() * scale
            }
        }

        val data = ShapeRenderData.defaultData(
            sid, svgUrl,
            originSvgPathList,
            originSvgRect,
            gMatrix,
            boundLocalWidth, boundLocalHeight, defaultTransX, defaultTransY
        )
        return ShapeRender(data)
    }

    /**
     * Identical to createShapeRender in parsing and sizing; only the data and render types differ.
     */
    fun createIconRender(sid: String?,
                          svgUrl: String,
                          defaultTransX: Float,
                          defaultTransY: Float,
                          defaultMaxWidth: Float): IconRender {
        var originSvgPathList: List<SVGPath> = mutableListOf()
        var originSvgRect = RectF()
        var gMatrix: Matrix? = null
        var boundLocalWidth = 0f
        var boundLocalHeight = 0f
        CacheManager.getFilePath(svgUrl, "3001")?.also{
            SvgSprite.parseSvgOriginPathList(it) { pathList, viewBoxRect, gElementMatrix ->
                originSvgPathList = pathList
                originSvgRect = viewBoxRect
                gMatrix = gElementMatrix
                val scale = defaultMaxWidth / viewBoxRect.width()
                boundLocalWidth = viewBoxRect.width() * scale
                boundLocalHeight = viewBoxRect.height() * scale
            }
        }

        val data = IconRenderData.defaultData(
            sid, svgUrl,
            originSvgPathList,
            originSvgRect,
            gMatrix,
            boundLocalWidth, boundLocalHeight, defaultTransX, defaultTransY
        )
        return IconRender(data)
    }

    fun createTextRender(sid: String?,
                        text: String,
                        textStyle: TextStyle,
                        defaultTransX: Float,
                        defaultTransY: Float,
                        defaultWidth: Float): TextRender {
        val data = TextRenderData.defaultData(sid, text, textStyle, defaultTransX, defaultTransY)
        // Only the width is forced. The height stays whatever TextRenderData.defaultData set.
        data.property.width = defaultWidth
        return TextRender(data)
    }

    fun createLineRender(sid: String?,
                         defaultTransX: Float,
                         defaultTransY: Float,
                         strokeWidth: Float,
                         json: String,
                         defaultWidth: Float, defaultHeight: Float): LineRender {
        // Every value is passed straight through; nothing here measures or scales the line.
        val data = LineRenderData.defaultData(sid,
            defaultTransX,
            defaultTransY,
            strokeWidth,
            json,
            defaultWidth,
            defaultHeight)

        return LineRender(data)
    }

    fun createVideoRender(sid: String?,
                        videoUrl: String,
                        defaultTransX: Float,
                        defaultTransY: Float,
                        defaultWidth: Float): VideoRender {
        // defaultWidth is truncated to Int before the lookup.
        val videoInfo = VideoResourceUtil.getVideoInfo(videoUrl, defaultWidth.toInt())
        // When isLandscape is true, width and height are swapped: info width 1080 and height 1920
        // produce an element 1920 wide and 1080 tall. Null info gives 0x0.
        val width = if (videoInfo == null) 0 else if (videoInfo.isLandscape) videoInfo.height else videoInfo.width
        val height =  if (videoInfo == null) 0 else if (videoInfo.isLandscape) videoInfo.width else videoInfo.height
        val data = VideoRenderData.defaultData(sid, videoUrl, width, height, defaultTransX, defaultTransY)
        return VideoRender(data)
    }

    /**
     * The chart size is fixed at 800x800 and ignores any width argument.
     */
    fun createChartRender(sid: String?,
                          chartDataUrl: String,
                          chartData: ChartStyle,
                          defaultTransX: Float,
                          defaultTransY: Float): ChartRender {
        //创建一个默认大小的图表（800*800）
        val data = ChartRenderData.defaultData(sid, chartDataUrl, chartData, 800f, 800f, defaultTransX, defaultTransY)
        return ChartRender(data)
    }

    /**
     * Builds a new render of the same class around a deep copy of its data, then gives it a new
     * uuid. Branches are matched in order, and any class not listed returns null.
     */
    private fun copyRenderInternal(render: Render): Render? {
        val newRender: Render? = when (render) {
            is IllustrationRender -> {
                val data = render.imageData.deepCopy()
                (data as ImageRenderData)
                IllustrationRender(data)
            }
            is PhotoRender -> {
                val data = render.imageData.deepCopy()
                (data as ImageRenderData)
                PhotoRender(data)
            }
            is MyImageRender -> {
                val data = render.imageData.deepCopy()
                (data as ImageRenderData)
                MyImageRender(data)
            }
            is ShapeRender -> {
                val data = render.shapeData.deepCopy()
                (data as ShapeRenderData)
                ShapeRender(data)
            }
            is IconRender -> {
                val data = render.iconData.deepCopy()
                (data as IconRenderData)
                IconRender(data)
            }
            is LineRender -> {
                val data = render.lineData.deepCopy()
                (data as LineRenderData)
                LineRender(data)
            }
            is TextRender -> {
                val data = render.textData.deepCopy()
                (data as TextRenderData)
                TextRender(data)
            }
            is GifRender -> {
                val data = render.gifData.deepCopy()
                (data as GifRenderData)
                GifRender(data)
            }
            is LottieRender -> {
                val data = render.lottieData.deepCopy()
                (data as LottieRenderData)
                LottieRender(data)
            }
            is VideoRender -> {
                val data = render.data.deepCopy()
                (data as VideoRenderData)
                VideoRender(data)
            }
            is ChartRender -> {
                val data = render.chartData.deepCopy()
                (data as ChartRenderData)
                ChartRender(data)
            }
            is GroupRender -> {
                // Groups are copied recursively. A child whose copy is null is dropped from both
                // the render list and the id list.
                val list = mutableListOf<Render>()
                val uuids = mutableListOf<String>()
                render.walkChildren { child, _ ->
                    val newRenderInternal = copyRenderInternal(child)
                    newRenderInternal?.apply {
                        list.add(this)
                        // The child's uuid is read after its own copyRenderInternal call has
                        // regenerated it, so the group's childrenRenderIds point at the new
                        // children, not the originals.
                        uuids.add(this.renderData.uuid)
                    }
                }
                // copy() swaps in the new child ids, and deepCopy then produces the data the new
                // group owns.
                val data = render.groupRenderData.copy(
                        childrenRenderIds = uuids
                )
                val copyData = (data.deepCopy() as GroupRenderData)
                GroupRender(copyData, list)
            }
            else -> null
        }
        //重置uuid
        newRender?.renderData?.genericUuid()
        return newRender
    }

    /**
     * Copies the render and shifts it by skewing on both axes: transX 100 and transY 50 with
     * skewing 20 become 120 and 70. Returns null when the class is not copyable.
     */
    fun copyRender(originalRender: Render, skewing: Float): Render? {
        return copyRenderInternal(originalRender)?.apply {
            //需要进行偏移处理
            lock(false)
            // Images and groups go through the save and updateProperty sequence so the render can
            // react to the move. Other renders only have their translation bumped.
            if (this is ImageRender || this is GroupRender) {
                val render = this
                val origMatrix = Property()
                // This is the pre-shift property; updateProperty needs it to compute the change.
                origMatrix.set(render.renderData.primaryProperty)
                val copyMatrix = render.renderData.primaryProperty
                copyMatrix.transX += skewing
                copyMatrix.transY += skewing
                render.updateMatrix()
                render.onSaveOriginalProperty()
                render.updateProperty(origMatrix, copyMatrix, true)
            } else {
                this.renderData.primaryProperty.transX += skewing
                this.renderData.primaryProperty.transY += skewing
            }
            // Runs for both branches so the final matrix reflects the shifted translation.
            this.updateMatrix()
        }
    }


    /**
     * ImageRenderData.createDataFromJson builds the data from the sprite and its optional
     * structData. The next two builders share it and differ only in render class.
     */
    fun createIllustrationRenderFormJson(id: String, spriteData: SpriteData, structData: StructData?): ImageRender {
        val data = ImageRenderData.createDataFromJson(id, spriteData, structData)
        return IllustrationRender(data)
    }

    fun createMyImageRenderFormJson(id: String, spriteData: SpriteData, structData: StructData?): MyImageRender {
        val data = ImageRenderData.createDataFromJson(id, spriteData, structData)
        return MyImageRender(data)
    }

    fun createPhotoRenderFormJson(id: String, spriteData: SpriteData, structData: StructData?): ImageRender {
        val data = ImageRenderData.createDataFromJson(id, spriteData, structData)
        return PhotoRender(data)
    }

    /**
     * The SVG is parsed as in createIconRender, but no scaling is done. Size and position come
     * from the JSON data, and the viewBox only supplies the paths and bounds. An uncached file
     * leaves an empty path list, an empty RectF and a null matrix.
     */
    fun createIconRenderFormJson(id: String,
                                  spriteData: SpriteData,
                                  structData: StructData?): IconRender {
        var originSvgPathList: List<SVGPath> = mutableListOf()
        var originSvgRect = RectF()
        var gMatrix: Matrix? = null
        CacheManager.getFilePath(spriteData.data, "3001")?.also{
            SvgSprite.parseSvgOriginPathList(it) { pathList, viewBoxRect, gElementMatrix ->
                originSvgPathList = pathList
                originSvgRect = viewBoxRect
                gMatrix = gElementMatrix
            }
        }
        val data = IconRenderData.createDataFromJson(
            id,
            spriteData,
            originSvgPathList,
            originSvgRect,
            gMatrix,
            structData
        )
        return IconRender(data)
    }

    /**
     * Same parsing as createIconRenderFormJson. Note that ShapeRenderData.createDataFromJson takes
     * spriteData after the SVG values, unlike the icon variant.
     */
    fun createShapeRenderFormJson(id: String,
                                  spriteData: SpriteData,
                                  structData: StructData?): ShapeRender {
        var originSvgPathList: List<SVGPath> = mutableListOf()
        var originSvgRect = RectF()
        var gMatrix: Matrix? = null
        CacheManager.getFilePath(spriteData.data, "3001")?.also{
            SvgSprite.parseSvgOriginPathList(it) { pathList, viewBoxRect, gElementMatrix ->
                originSvgPathList = pathList
                originSvgRect = viewBoxRect
                gMatrix = gElementMatrix
            }
        }

        val data = ShapeRenderData.createDataFromJson(
            id,
            originSvgPathList,
            originSvgRect,
            gMatrix,
            spriteData,
            structData
        )
        return ShapeRender(data)
    }

    fun createVideoRenderFormJson(id: String,
                                 spriteData: SpriteData,
                                 structData: StructData?): VideoRender {
        // Video size and position come entirely from the JSON data, with no landscape swap here.
        val data = VideoRenderData.createDataFromJson(id, spriteData, structData)
        return VideoRender(data)
    }

    fun createMyGifRenderFormJson(id: String,
                                   spriteData: SpriteData,
                                   structData: StructData?): MyGifRender {
        // Uses the same GifRenderData parsing as createGifRenderFormJson, wrapped in MyGifRender.
        val data = GifRenderData.createDataFromJson(id, spriteData, structData)
        return MyGifRender(data)
    }

    fun createGifRenderFormJson(id: String,
                                  spriteData: SpriteData,
                                  structData: StructData?): GifRender {
        val data = GifRenderData.createDataFromJson(id, spriteData, structData)
        return GifRender(data)
    }


    fun createChartRenderFormJson(id: String,
                                  chartStyle: ChartStyle,
                                 spriteData: SpriteData,
                                 structData: StructData?): ChartRender {
        // Unlike createChartRender, no fixed 800x800 size is applied; the size comes from the JSON
        // data.
        val data = ChartRenderData.createDataFromJson(id, chartStyle, spriteData, structData)
        return ChartRender(data)
    }

    fun createLottieRenderFormJson(id: String,
                                   spriteData: SpriteData,
                                   structData: StructData?): LottieRender {
        // The composition is null when no cached file exists, and that null is passed on to
        // createDataFromJson.
        val composition = CacheManager.getFilePath(spriteData.data, "3002")?.let {
            val lottieFile = File(it)
            LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(lottieFile), null).value
        }
        val data = LottieRenderData.createDataFromJson(id, spriteData, composition, structData)
        return LottieRender(data)
    }

    fun createTextRenderFormJson(id: String,
                                 spriteData: SpriteData,
                                 structData: StructData?): TextRender {
        val data = TextRenderData.createDataFromJson(id, spriteData, structData)
        // Copied before TextRender is constructed, so the wrap check compares against the size
        // stored in the JSON.
        val copyProperty = Property()
        copyProperty.set(data.property)
        //虽然是由json数据中的文本数据生成文本元素，但要判断是否存在两种情况，一种是json数据原来就是用户添加的文本，另一种是json来自模板
        val render = TextRender(data)
        // Runs for every JSON text, whether the user added it or it came from a template; the
        // height check decides whether anything changes.
        adjustTextRenderFromTemplateData(render, copyProperty)
        return render
    }

    fun createLineRenderFormJson(id: String,
                                 spriteData: SpriteData,
                                 structData: StructData?): LineRender {
        val data = LineRenderData.createDataFromJson(id, spriteData, structData)
        return LineRender(data)
    }

    /**
     * Rebuilds the group's structure from its surface, transform, zIndex and state, then orders
     * the already built children by z-index. Unlike the template path, no view box reset, resize
     * or matrix update happens here.
     */
    fun createGroupRenderFormJson(id: String,
                                  groupData: GroupData,
                                  renderList: List<Render>): GroupRender {
        val zIndex = groupData.zIndex
        val surface = groupData.surface
        val transform = groupData.transform
        val state = groupData.state
        val structData = StructData(surface, transform, zIndex, state)
        val property = Property()
        property.setPropertyFormJson(structData)
        val renderData = GroupRenderData(groupData.sid, property, groupData.data, id)
        // sortedBy is stable and returns a new list, so children with equal zIndex keep their
        // input order and the caller's list is left untouched.
        val renderList2 = renderList.sortedBy {
            it.renderData.primaryProperty.zIndex
        }
        return GroupRender(renderData, renderList2.toMutableList())
    }
}
