/*
 * Parses SVG markup from a string or a raw resource into a tree of SvgObject nodes, then turns
 * that tree into drawable paths. An XML pull parser is walked with a stack of open containers, and
 * every element with an id is recorded for use elements, url(#…) paints and gradient links. CSS
 * class rules from style elements are collected as the text arrives and merged into the tree after
 * the whole document is read. parserToPath then walks the tree depth first with a copied State per
 * element, carrying the inherited paint values and the current matrix, and emits one SVGPath per
 * visible shape. Instances are built only through getFromString or getFromResource, so the tree is
 * complete before parserToPath runs.
 */
package com.jalvetec.business.canvas.render.svg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.Xml
import androidx.core.graphics.PathParser
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream
import java.io.StringReader
import kotlin.math.min

/**
 * An SVG document parsed into a tree of groups and shapes. parserToPath turns the shapes into
 * paths with their fill and stroke paints; group transforms are not applied to those paths, they
 * are read from the tree (see PathUtils.getGroupMatrix).
 */
class SVG private constructor() {

    /**
     * Bottom of the parse stack: every top-level element ends up in its children, and readRoot
     * fills its own id and style.
     */
    var rootElement: Svg = Svg()
        private set

    /**
     * The view box as the viewBox attribute lists it: left and top hold its origin, right and bottom
     * its width and height. Null when the document has none.
     */
    var documentViewBox: RectF? = null
        private set

    /**
     * Raw width and height attribute strings of the root element, kept unparsed so documentWidth
     * and documentHeight can still see a "%" suffix.
     */
    private var width: String? = null
    private var height: String? = null
    /**
     * Filled while parsing, so at render time a reference resolves even to an element declared
     * later in the document; a repeated id replaces the earlier entry.
     */
    private val idMap = HashMap<String, SvgObject>()
    /**
     * Class name to its declarations; a later rule for the same class overrides earlier ones key
     * by key, because the maps are joined with +.
     */
    private val classRules = HashMap<String, Map<String, String>>()

    /**
     * The width attribute of the root element in pixels; the view box width when it is missing or
     * relative, -1 when neither is known.
     */
    val documentWidth: Float
        get() = parseLength(width, -1f)?.takeIf { width?.endsWith("%") != true } ?: documentViewBox?.right ?: -1f

    /**
     * Follows the same rule as documentWidth. For example, height="300" gives 300; height="50%" is
     * dropped and the view box height is used; a missing height with no view box gives -1.
     */
    val documentHeight: Float
        get() = parseLength(height, -1f)?.takeIf { height?.endsWith("%") != true } ?: documentViewBox?.bottom ?: -1f

    /**
     * Besides real properties, style holds private marker keys (CLASS, INLINE, HREF); applyStyle
     * never reads them, so they do not affect drawing.
     */
    open class SvgObject {
        var id: String? = null

        /**
         * Style properties declared on the element itself.
         */
        val style = HashMap<String, String>()
    }

    /**
     * parse pushes each container onto its stack, so the elements that follow until its end tag
     * become its children.
     */
    open class SvgContainer : SvgObject() {
        val children = ArrayList<SvgObject>()
    }

    /**
     * Used only for the root; nested svg elements become a Group.
     */
    class Svg : SvgContainer()

    /**
     * Built for g, a, switch and nested svg elements.
     */
    open class Group : SvgContainer() {
        var transform: Matrix? = null
    }

    /**
     * Content of defs, clip paths, masks, symbols and gradients: kept for references, not drawn.
     */
    class NotRendered(val name: String) : SvgContainer()

    /**
     * offset goes through parseOpacity, so "50%" and "0.5" both give 0.5, clamped to 0..1; only
     * the colour of the first stop is ever used.
     */
    class Stop(val offset: Float) : SvgObject()

    /**
     * path is in the element's own coordinates; addShape transforms a copy, so the tree can be
     * rendered again.
     */
    class Shape(val path: Path) : SvgObject() {
        var transform: Matrix? = null
    }

    /**
     * href is the referenced id without its '#'.
     */
    class Use(val href: String, val x: Float, val y: Float) : SvgObject() {
        var transform: Matrix? = null
    }

    /**
     * Values inherited down the tree while rendering. The defaults are the SVG initial values:
     * black fill, no stroke, width 1, miter limit 4.
     */
    private class State(
        var fill: Int? = Color.BLACK,
        var fillOpacity: Float = 1f,
        var evenOdd: Boolean = false,
        var stroke: Int? = null,
        var strokeWidth: Float = 1f,
        var strokeOpacity: Float = 1f,
        var strokeCap: Paint.Cap = Paint.Cap.BUTT,
        var strokeJoin: Paint.Join = Paint.Join.MITER,
        var strokeMiter: Float = 4f,
        var color: Int = Color.BLACK,
        var opacity: Float = 1f,
        var visible: Boolean = true,
        val matrix: Matrix = Matrix()
    ) {
        /**
         * The matrix is duplicated so that preConcat on a child's state cannot change its parent's
         * or a sibling's matrix.
         */
        fun copy(): State = State(
            fill, fillOpacity, evenOdd, stroke, strokeWidth, strokeOpacity, strokeCap, strokeJoin,
            strokeMiter, color, opacity, visible, Matrix(matrix)
        )
    }

    /**
     * Adds one SVGPath to paths for every visible shape, in document order. The view box is fitted
     * into the canvas size (centred, aspect ratio kept).
     */
    fun parserToPath(canvas: Canvas, paths: ArrayList<SVGPath>) {
        // A fresh State per call, so repeated calls with different canvas sizes do not compound.
        val state = State()
        // The positive check avoids dividing by a zero view box size.
        documentViewBox?.let { box ->
            if (box.right > 0 && box.bottom > 0) {
                // Example: view box 0 0 100 50 on a 400×400 canvas gives scale min(4, 8) = 4, so
                // the content spans 400×200.
                val scale = min(canvas.width / box.right, canvas.height / box.bottom)
                state.matrix.postTranslate(-box.left, -box.top)
                state.matrix.postScale(scale, scale)
                // For the same example, the offset is ((400 - 400) / 2, (400 - 200) / 2) = (0,
                // 100), which centres the content vertically.
                state.matrix.postTranslate((canvas.width - box.right * scale) / 2f, (canvas.height - box.bottom * scale) / 2f)
            }
        }
        // The root's own style is applied first, so fill or stroke set on the svg element reach
        // every descendant.
        applyStyle(rootElement, state)
        renderChildren(rootElement, state, paths, 0)
    }

    /**
     * Each child gets the same parent state; renderObject copies it, so one sibling's style never
     * leaks into the next.
     */
    private fun renderChildren(container: SvgContainer, parentState: State, paths: ArrayList<SVGPath>, depth: Int) {
        for (child in container.children) {
            renderObject(child, parentState, paths, depth)
        }
    }

    private fun renderObject(obj: SvgObject, parentState: State, paths: ArrayList<SVGPath>, depth: Int) {
        // Each nested container or use adds one level, which also stops a use that points at
        // itself or an ancestor from recursing endlessly. Defs-like content is reached only
        // through a use of a symbol.
        if (depth > MAX_DEPTH || obj is NotRendered || obj is Stop) return
        // The style is applied to a copy, then an invisible element prunes its whole subtree.
        val state = parentState.copy()
        applyStyle(obj, state)
        if (!state.visible) return
        when (obj) {
            is SvgContainer -> renderChildren(obj, state, paths, depth + 1)
            is Use -> {
                // Both are pre-concatenated, so a point p maps to current × transform ×
                // translate(x, y) × p: the x/y offset acts inside the use transform.
                obj.transform?.let { state.matrix.preConcat(it) }
                state.matrix.preTranslate(obj.x, obj.y)
                // An unknown id draws nothing.
                idMap[obj.href]?.let {
                    // renderObject would skip a NotRendered node, so a symbol's style and children
                    // are handled here directly. Any other NotRendered target returns early in
                    // renderObject.
                    if (it is NotRendered && it.name == "symbol") {
                        applyStyle(it, state)
                        if (state.visible) renderChildren(it, state, paths, depth + 1)
                    } else {
                        renderObject(it, state, paths, depth + 1)
                    }
                }
            }
            is Shape -> addShape(obj, state, paths)
        }
    }

    private fun addShape(shape: Shape, state: State, paths: ArrayList<SVGPath>) {
        // Combined matrix for this shape alone; the shape transform is added to a copy, not to
        // state.
        val matrix = Matrix(state.matrix)
        shape.transform?.let { matrix.preConcat(it) }
        // The tree's path is copied so that transforming it here leaves the parsed shape
        // untouched.
        val path = Path(shape.path)
        path.fillType = if (state.evenOdd) Path.FillType.EVEN_ODD else Path.FillType.WINDING
        path.transform(matrix)
        val fillPaint = state.fill?.let {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                color = it
                // Alpha is the colour's own alpha times fill-opacity, truncated. For example,
                // opaque red with fill-opacity 0.5 gives 127.
                alpha = (Color.alpha(it) * state.fillOpacity).toInt().coerceIn(0, 255)
            }
        }
        // A stroke is made only for a stroke colour with a positive width; a zero or
        // percentage-of-zero width gives none.
        val strokePaint = state.stroke?.takeIf { state.strokeWidth > 0f }?.let {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                color = it
                alpha = (Color.alpha(it) * state.strokeOpacity).toInt().coerceIn(0, 255)
                // The width is scaled by the matrix, like the path. For example, stroke-width 1
                // under a view box scale of 4 becomes 4 pixels.
                strokeWidth = matrix.mapRadius(state.strokeWidth)
                strokeCap = state.strokeCap
                strokeJoin = state.strokeJoin
                strokeMiter = state.strokeMiter
            }
        }
        // Shapes with neither fill nor stroke, such as fill="none" with no stroke, add nothing.
        if (fillPaint == null && strokePaint == null) return
        // Element opacity is kept apart from the paint alphas. Shapes without an id get an empty
        // id.
        paths.add(SVGPath(path, fillPaint, strokePaint, shape.id ?: "", state.opacity.coerceIn(0f, 1f)))
    }

    private fun applyStyle(obj: SvgObject, state: State) {
        // opacity and display apply to the element only; the rest is inherited by the children.
        // "inherit" keeps the parent's value, which state already holds.
        val props = obj.style.filterValues { it.trim() != "inherit" }
        // color is read before fill and stroke, so currentColor on the same element uses the new
        // value; an unparsable color keeps the old one.
        props["color"]?.let { value -> parseColor(value, state)?.let { state.color = it } }
        // parsePaint returns null for "none", which turns the inherited fill off.
        props["fill"]?.let { state.fill = parsePaint(it, state) }
        props["fill-opacity"]?.let { state.fillOpacity = parseOpacity(it) }
        props["fill-rule"]?.let { state.evenOdd = it == "evenodd" }
        props["stroke"]?.let { state.stroke = parsePaint(it, state) }
        // A value that is not a number leaves the inherited width. Percentages use reference 0 and
        // so give 0.
        props["stroke-width"]?.let { value -> parseLength(value, 0f)?.let { state.strokeWidth = it } }
        props["stroke-opacity"]?.let { state.strokeOpacity = parseOpacity(it) }
        props["stroke-linecap"]?.let {
            state.strokeCap = when (it) {
                "round" -> Paint.Cap.ROUND
                "square" -> Paint.Cap.SQUARE
                else -> Paint.Cap.BUTT
            }
        }
        props["stroke-linejoin"]?.let {
            state.strokeJoin = when (it) {
                "round" -> Paint.Join.ROUND
                "bevel" -> Paint.Join.BEVEL
                else -> Paint.Join.MITER
            }
        }
        // A non-numeric miter limit keeps the inherited one.
        props["stroke-miterlimit"]?.let { value -> value.toFloatOrNull()?.let { state.strokeMiter = it } }
        // The factor multiplies into the state that children copy. For example, opacity 0.5 on a
        // group and 0.5 on its shape give 0.25 in the SVGPath.
        props["opacity"]?.let { state.opacity *= parseOpacity(it) }
        // Hiding stops rendering of the subtree, so a descendant cannot show itself again.
        if (props["display"] == "none" || props["visibility"] == "hidden") {
            state.visible = false
        }
    }

    /**
     * A fill or stroke value: null for none; a gradient reference gives the colour of its first
     * stop.
     */
    private fun parsePaint(value: String, state: State): Int? {
        if (value.startsWith("url(")) {
            // For example, "url(#g1) red" gives the id "g1".
            val id = value.substringAfter("#").substringBefore(")").trim()
            // When the id is not a container, the fallback colour after ")" is used ("red" above);
            // with no fallback the result is null, meaning no paint.
            val gradient = idMap[id] as? SvgContainer ?: return value.substringAfter(")").trim().takeIf { it.isNotEmpty() }?.let { parseColor(it, state) }
            // A gradient without any stop, even through its link, gives no paint.
            val stop = firstStop(gradient) ?: return null
            val stopState = state.copy()
            // A missing stop-color is black; currentColor on a stop resolves to the referencing
            // element's color.
            val color = stop.style["stop-color"]?.let { parseColor(it, stopState) } ?: Color.BLACK
            val opacity = stop.style["stop-opacity"]?.let { parseOpacity(it) } ?: 1f
            // Example: stop-color #ff0000 with stop-opacity 0.5 gives alpha 127 and red 255.
            return Color.argb((Color.alpha(color) * opacity).toInt(), Color.red(color), Color.green(color), Color.blue(color))
        }
        return parseColor(value, state)
    }

    private fun firstStop(gradient: SvgContainer): Stop? {
        // The first Stop child wins; any later stops are ignored.
        gradient.children.firstOrNull { it is Stop }?.let { return it as Stop }
        // A gradient may take its stops from the gradient it links to.
        val href = (gradient as? NotRendered)?.style?.get(HREF) ?: return null
        // Only one link is followed; a gradient linked to itself gives null.
        val linked = idMap[href] as? SvgContainer ?: return null
        return if (linked === gradient) null else linked.children.firstOrNull { it is Stop } as? Stop
    }

    private fun parseColor(value: String, state: State): Int? {
        val v = value.trim()
        return when {
            // Null means "no paint" to callers, while an unrecognised name falls back to black
            // further down.
            v == "none" || v.isEmpty() -> null
            v == "transparent" -> Color.TRANSPARENT
            v == "currentColor" -> state.color
            v.startsWith("#") -> parseHexColor(v)
            v.startsWith("rgb") -> {
                // Also matches rgba(…); arguments must be comma-separated.
                val parts = v.substringAfter("(").substringBefore(")").split(',').map { it.trim() }
                if (parts.size < 3) return null
                // Percentages scale by 2.55 and values are truncated. For example, rgb(255, 50%,
                // 0) gives 255, 127, 0; an unreadable channel is 0.
                fun channel(s: String): Int =
                    (if (s.endsWith("%")) (s.dropLast(1).toFloatOrNull() ?: 0f) * 2.55f else s.toFloatOrNull() ?: 0f)
                        .toInt().coerceIn(0, 255)
                // A fourth argument is read as opacity. For example, 0.5 becomes alpha 127.
                val alpha = if (parts.size >= 4) (parseOpacity(parts[3]) * 255).toInt() else 255
                Color.argb(alpha, channel(parts[0]), channel(parts[1]), channel(parts[2]))
            }
            else -> COLOUR_NAMES[v.lowercase()] ?: try {
                Color.parseColor(v.lowercase())
            } catch (e: IllegalArgumentException) {
                Color.BLACK
            }
        }
    }

    /**
     * Three digits are doubled, so "#f80" gives ff8800. Lengths other than 3, 6 or 8, and non-hex
     * digits, give black.
     */
    private fun parseHexColor(value: String): Int? {
        val hex = value.substring(1)
        return try {
            when (hex.length) {
                3 -> Color.rgb(
                    Integer.parseInt("${hex[0]}${hex[0]}", 16),
                    Integer.parseInt("${hex[1]}${hex[1]}", 16),
                    Integer.parseInt("${hex[2]}${hex[2]}", 16)
                )
                6 -> Color.rgb(
                    Integer.parseInt(hex.substring(0, 2), 16),
                    Integer.parseInt(hex.substring(2, 4), 16),
                    Integer.parseInt(hex.substring(4, 6), 16)
                )
                // #rrggbbaa
                8 -> Color.argb(
                    Integer.parseInt(hex.substring(6, 8), 16),
                    Integer.parseInt(hex.substring(0, 2), 16),
                    Integer.parseInt(hex.substring(2, 4), 16),
                    Integer.parseInt(hex.substring(4, 6), 16)
                )
                else -> Color.BLACK
            }
        } catch (e: NumberFormatException) {
            Color.BLACK
        }
    }

    private fun parseOpacity(value: String): Float {
        val v = value.trim()
        // Example: "50%" gives 0.5, "150%" gives 1, "-1" gives 0, and unreadable text gives 1
        // (fully opaque).
        val f = if (v.endsWith("%")) (v.dropLast(1).toFloatOrNull() ?: 100f) / 100f else v.toFloatOrNull() ?: 1f
        return f.coerceIn(0f, 1f)
    }

    // ---------------------------------------------------------------- parsing

    private fun parse(input: InputStream) {
        parse(Xml.newPullParser().apply {
            // With namespaces off, prefixed names arrive as "svg:rect" and attributes as
            // "xlink:href"; names are stripped after ':' below, and hrefOf looks up the literal
            // attribute name.
            setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            // A null encoding lets the parser detect the encoding from the document.
            setInput(input, null)
        })
    }

    private fun parse(parser: XmlPullParser) {
        val stack = ArrayList<SvgContainer>()
        var rootFound = false
        // Depth inside elements that are skipped whole, such as metadata or text.
        var ignoreDepth = 0
        var inStyle = false
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> {
                    val name = parser.name.substringAfter(':')
                    // Inside a skipped element, nested tags are only counted, so the matching end
                    // tag can be found.
                    if (ignoreDepth > 0) {
                        ignoreDepth++
                    } else if (!rootFound) {
                        // The first start tag must be svg; parsing stops with an error otherwise.
                        if (name != "svg") throw SVGParseException("Root element is not <svg>: $name")
                        rootFound = true
                        readRoot(parser)
                        stack.add(rootElement)
                    } else if (name == "style") {
                        inStyle = true
                    } else {
                        val parent = stack.last()
                        val obj = createObject(name, parser)
                        // Unknown elements, and shapes rejected by createObject (such as a rect of
                        // zero width), are skipped together with all their content.
                        if (obj == null) {
                            ignoreDepth = 1
                        } else {
                            // The id is registered before the node is added, so later use elements
                            // can find it.
                            readCommon(obj, parser)
                            parent.children.add(obj)
                            if (obj is SvgContainer) {
                                stack.add(obj)
                            } else {
                                // Leaf elements: their content is skipped.
                                ignoreDepth = 1
                            }
                        }
                    }
                }
                XmlPullParser.END_TAG -> {
                    val name = parser.name.substringAfter(':')
                    if (ignoreDepth > 0) {
                        ignoreDepth--
                    } else if (name == "style") {
                        inStyle = false
                    } else if (stack.size > 1) {
                        stack.removeAt(stack.size - 1)
                    }
                }
                XmlPullParser.TEXT -> {
                    // Each text chunk is parsed on its own, so a rule split across chunks is read
                    // only in parts.
                    if (inStyle) parseCss(parser.text ?: "")
                }
            }
            event = parser.next()
        }
        // For example, an empty document never sees a start tag.
        if (!rootFound) throw SVGParseException("Document has no <svg> element")
        // Class rules may appear after the elements that use them, so they are applied last,
        // under the style attribute.
        if (classRules.isNotEmpty()) applyClassRules(rootElement)
    }

    private fun readRoot(parser: XmlPullParser) {
        width = parser.getAttributeValue(null, "width")
        height = parser.getAttributeValue(null, "height")
        // Only exactly four numbers are accepted. For example, "0 0 24 24" gives RectF(0, 0, 24,
        // 24), where right and bottom hold the width and height.
        parser.getAttributeValue(null, "viewBox")?.let { value ->
            val numbers = splitNumbers(value)
            if (numbers.size == 4) {
                documentViewBox = RectF(numbers[0], numbers[1], numbers[2], numbers[3])
            }
        }
        // The root's id and style are read like any other element's.
        readCommon(rootElement, parser)
    }

    private fun createObject(name: String, parser: XmlPullParser): SvgObject? {
        fun attr(n: String): String? = parser.getAttributeValue(null, n)
        fun num(n: String, ref: Float = 0f): Float = parseLength(attr(n), ref) ?: 0f
        // The reference size for percentage lengths: the view box size, otherwise the document
        // size, which is -1 when neither is known.
        val vbWidth = documentViewBox?.right ?: documentWidth
        val vbHeight = documentViewBox?.bottom ?: documentHeight
        return when (name) {
            "g", "a", "switch" -> Group().apply { transform = parseTransform(attr("transform")) }
            "svg" -> Group().apply {
                // A nested svg contributes only its x/y offset; its own viewBox, width and height
                // are not read.
                val x = num("x", vbWidth)
                val y = num("y", vbHeight)
                if (x != 0f || y != 0f) transform = Matrix().apply { setTranslate(x, y) }
            }
            "defs", "symbol", "clipPath", "mask", "pattern", "marker", "linearGradient", "radialGradient" ->
                NotRendered(name).apply {
                    // The linked gradient's id is stored so that firstStop can borrow its stops.
                    hrefOf(parser)?.let { style[HREF] = it }
                }
            "stop" -> Stop(parseOpacity(attr("offset") ?: "0"))
            "use" -> hrefOf(parser)?.let { href ->
                Use(href, num("x", vbWidth), num("y", vbHeight)).apply { transform = parseTransform(attr("transform")) }
            }
            "path" -> attr("d")?.let { d ->
                try {
                    // Malformed path data raises a RuntimeException; it is caught, and the element
                    // is skipped.
                    PathParser.createPathFromPathData(d)
                } catch (e: RuntimeException) {
                    null
                }
            }?.let { shapeOf(it, parser) }
            "rect" -> {
                val w = num("width", vbWidth)
                val h = num("height", vbHeight)
                // Zero or negative sizes skip the rect and its content.
                if (w <= 0f || h <= 0f) return null
                var rx = parseLength(attr("rx"), vbWidth)
                var ry = parseLength(attr("ry"), vbHeight)
                // A missing radius takes the other's value, and both missing give 0. For example,
                // rx="5" alone gives rx = ry = 5.
                if (rx == null) rx = ry ?: 0f
                if (ry == null) ry = rx
                val path = Path()
                val rect = RectF(num("x", vbWidth), num("y", vbHeight), 0f, 0f)
                rect.right = rect.left + w
                rect.bottom = rect.top + h
                if (rx > 0f || ry > 0f) {
                    // Radii are capped at half the side. For example, rx 30 on width 40 becomes
                    // 20.
                    path.addRoundRect(rect, min(rx, w / 2), min(ry, h / 2), Path.Direction.CW)
                } else {
                    path.addRect(rect, Path.Direction.CW)
                }
                shapeOf(path, parser)
            }
            "circle" -> {
                // A percentage radius is taken of the view box width only.
                val r = num("r", vbWidth)
                if (r <= 0f) return null
                shapeOf(Path().apply { addCircle(num("cx", vbWidth), num("cy", vbHeight), r, Path.Direction.CW) }, parser)
            }
            "ellipse" -> {
                val cx = num("cx", vbWidth)
                val cy = num("cy", vbHeight)
                val rx = num("rx", vbWidth)
                val ry = num("ry", vbHeight)
                if (rx <= 0f || ry <= 0f) return null
                shapeOf(Path().apply { addOval(RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW) }, parser)
            }
            "line" -> shapeOf(Path().apply {
                moveTo(num("x1", vbWidth), num("y1", vbHeight))
                lineTo(num("x2", vbWidth), num("y2", vbHeight))
            }, parser)
            "polyline", "polygon" -> {
                // splitNumbers accepts commas or spaces between coordinates.
                val points = splitNumbers(attr("points") ?: "")
                // Fewer than two points, meaning four numbers, skip the element.
                if (points.size < 4) return null
                val path = Path()
                path.moveTo(points[0], points[1])
                var i = 2
                // A trailing odd number is ignored. For example, "0,0 10,0 10,10" gives
                // moveTo(0,0), then lineTo(10,0) and lineTo(10,10); a polygon is then closed.
                while (i + 1 < points.size) {
                    path.lineTo(points[i], points[i + 1])
                    i += 2
                }
                if (name == "polygon") path.close()
                shapeOf(path, parser)
            }
            else -> null
        }
    }

    private fun shapeOf(path: Path, parser: XmlPullParser): Shape =
        Shape(path).apply { transform = parseTransform(parser.getAttributeValue(null, "transform")) }

    /**
     * Only local "#id" references are kept, with the '#' removed; xlink:href wins over href, and
     * other values give null.
     */
    private fun hrefOf(parser: XmlPullParser): String? =
        (parser.getAttributeValue(null, "xlink:href") ?: parser.getAttributeValue(null, "href"))
            ?.trim()?.takeIf { it.startsWith("#") }?.substring(1)

    /**
     * Reads id and the style: presentation attributes first, then the style attribute over them.
     */
    private fun readCommon(obj: SvgObject, parser: XmlPullParser) {
        // Attributes outside STYLE_PROPERTIES, id and class are dropped. The style attribute is
        // handled after the loop.
        for (i in 0 until parser.attributeCount) {
            val name = parser.getAttributeName(i)
            val value = parser.getAttributeValue(i).trim()
            when (name) {
                "id" -> {
                    obj.id = value
                    // Registers the element for use, url(#…) and gradient-link lookups; a later
                    // element with the same id replaces it.
                    idMap[value] = obj
                }
                "class" -> obj.style[CLASS] = value
                "style" -> {}
                else -> if (name in STYLE_PROPERTIES) obj.style[name] = value
            }
        }
        // Read after the loop, so inline declarations override presentation attributes whatever
        // order the attributes appear in. The raw text is kept for applyClassRules to read again.
        parser.getAttributeValue(null, "style")?.let {
            obj.style[INLINE] = it
            parseDeclarations(it, obj.style)
        }
    }

    /**
     * Example: "fill: red !important; stroke:blue" gives fill=red and stroke=blue. Parts without a
     * key before ':' are skipped, and a value keeps any later colons.
     */
    private fun parseDeclarations(text: String, into: MutableMap<String, String>) {
        for (declaration in text.split(';')) {
            val colon = declaration.indexOf(':')
            if (colon <= 0) continue
            val key = declaration.substring(0, colon).trim()
            val value = declaration.substring(colon + 1).replace("!important", "").trim()
            if (key in STYLE_PROPERTIES) into[key] = value
        }
    }

    /**
     * Reads simple class rules such as ".cls-1,.cls-2{fill:#fff}".
     */
    private fun parseCss(css: String) {
        // Comments are removed first, so a rule inside a comment is not read.
        val text = css.replace(Regex("/\\*.*?\\*/", RegexOption.DOT_MATCHES_ALL), "")
        // Each "selectors { declarations }" block is matched. Only selectors starting with '.' are
        // kept, so "rect" and "#id" rules are ignored.
        Regex("([^{}]+)\\{([^}]*)\\}").findAll(text).forEach { match ->
            val declarations = HashMap<String, String>()
            parseDeclarations(match.groupValues[2], declarations)
            match.groupValues[1].split(',').map { it.trim() }.filter { it.startsWith(".") }.forEach { selector ->
                val className = selector.substring(1)
                classRules[className] = (classRules[className] ?: emptyMap()) + declarations
            }
        }
    }

    /**
     * Walks every container, including defs and gradients, so class-styled stops get their colours
     * too.
     */
    private fun applyClassRules(obj: SvgObject) {
        obj.style[CLASS]?.let { classes ->
            val fromRules = HashMap<String, String>()
            // For a key set by several classes, the class listed last in the attribute wins. For
            // example, class="a b" takes b's fill.
            classes.split(' ').filter { it.isNotBlank() }.forEach { c -> classRules[c]?.let { fromRules.putAll(it) } }
            // Rules override presentation attributes but not the style attribute, which is read
            // again over them.
            obj.style.putAll(fromRules)
            obj.style[INLINE]?.let { parseDeclarations(it, obj.style) }
        }
        if (obj is SvgContainer) obj.children.forEach { applyClassRules(it) }
    }

    private fun parseTransform(value: String?): Matrix? {
        // Absent or blank gives null, so the renderer adds no transform.
        if (value.isNullOrBlank()) return null
        val matrix = Matrix()
        // Unknown functions are ignored; a known one with too few arguments adds the identity.
        Regex("(matrix|translate|scale|rotate|skewX|skewY)\\s*\\(([^)]*)\\)").findAll(value).forEach { match ->
            val args = splitNumbers(match.groupValues[2])
            val m = Matrix()
            when (match.groupValues[1]) {
                "matrix" -> if (args.size == 6) {
                    // The SVG order a b c d e f maps to Android's row-major [a c e; b d f; 0 0 1].
                    m.setValues(floatArrayOf(args[0], args[2], args[4], args[1], args[3], args[5], 0f, 0f, 1f))
                }
                "translate" -> if (args.isNotEmpty()) m.setTranslate(args[0], args.getOrElse(1) { 0f })
                "scale" -> if (args.isNotEmpty()) m.setScale(args[0], args.getOrElse(1) { args[0] })
                "rotate" -> if (args.size >= 3) m.setRotate(args[0], args[1], args[2]) else if (args.isNotEmpty()) m.setRotate(args[0])
                "skewX" -> if (args.isNotEmpty()) m.setSkew(Math.tan(Math.toRadians(args[0].toDouble())).toFloat(), 0f)
                "skewY" -> if (args.isNotEmpty()) m.setSkew(0f, Math.tan(Math.toRadians(args[0].toDouble())).toFloat())
            }
            // Listed transforms apply right to left.
            matrix.preConcat(m)
        }
        // Example: "translate(10) scale(2)" maps x to 2x + 10.
        return matrix
    }

    companion object {
        /**
         * The nesting limit used by renderObject.
         */
        private const val MAX_DEPTH = 32
        /**
         * The leading '-' keeps these keys out of STYLE_PROPERTIES, so parseDeclarations never
         * writes them and applyStyle never reads them.
         */
        private const val CLASS = "-class"
        private const val INLINE = "-inline"
        private const val HREF = "-href"

        /**
         * Only these names survive from attributes, inline styles and CSS rules.
         */
        private val STYLE_PROPERTIES = setOf(
            "fill", "fill-opacity", "fill-rule", "stroke", "stroke-width", "stroke-opacity",
            "stroke-linecap", "stroke-linejoin", "stroke-miterlimit", "opacity", "display",
            "visibility", "color", "stop-color", "stop-opacity"
        )

        /**
         * The colour keywords of SVG and CSS, each name with its RRGGBB.
         */
        private val COLOUR_NAMES: Map<String, Int> = """
            aliceblue f0f8ff antiquewhite faebd7 aqua 00ffff aquamarine 7fffd4 azure f0ffff beige f5f5dc bisque ffe4c4
            black 000000 blanchedalmond ffebcd blue 0000ff blueviolet 8a2be2 brown a52a2a burlywood deb887 cadetblue 5f9ea0
            chartreuse 7fff00 chocolate d2691e coral ff7f50 cornflowerblue 6495ed cornsilk fff8dc crimson dc143c cyan 00ffff
            darkblue 00008b darkcyan 008b8b darkgoldenrod b8860b darkgray a9a9a9 darkgreen 006400 darkgrey a9a9a9
            darkkhaki bdb76b darkmagenta 8b008b darkolivegreen 556b2f darkorange ff8c00 darkorchid 9932cc darkred 8b0000
            darksalmon e9967a darkseagreen 8fbc8f darkslateblue 483d8b darkslategray 2f4f4f darkslategrey 2f4f4f
            darkturquoise 00ced1 darkviolet 9400d3 deeppink ff1493 deepskyblue 00bfff dimgray 696969 dimgrey 696969
            dodgerblue 1e90ff firebrick b22222 floralwhite fffaf0 forestgreen 228b22 fuchsia ff00ff gainsboro dcdcdc
            ghostwhite f8f8ff gold ffd700 goldenrod daa520 gray 808080 grey 808080 green 008000 greenyellow adff2f
            honeydew f0fff0 hotpink ff69b4 indianred cd5c5c indigo 4b0082 ivory fffff0 khaki f0e68c lavender e6e6fa
            lavenderblush fff0f5 lawngreen 7cfc00 lemonchiffon fffacd lightblue add8e6 lightcoral f08080 lightcyan e0ffff
            lightgoldenrodyellow fafad2 lightgray d3d3d3 lightgreen 90ee90 lightgrey d3d3d3 lightpink ffb6c1
            lightsalmon ffa07a lightseagreen 20b2aa lightskyblue 87cefa lightslategray 778899 lightslategrey 778899
            lightsteelblue b0c4de lightyellow ffffe0 lime 00ff00 limegreen 32cd32 linen faf0e6 magenta ff00ff maroon 800000
            mediumaquamarine 66cdaa mediumblue 0000cd mediumorchid ba55d3 mediumpurple 9370db mediumseagreen 3cb371
            mediumslateblue 7b68ee mediumspringgreen 00fa9a mediumturquoise 48d1cc mediumvioletred c71585
            midnightblue 191970 mintcream f5fffa mistyrose ffe4e1 moccasin ffe4b5 navajowhite ffdead navy 000080
            oldlace fdf5e6 olive 808000 olivedrab 6b8e23 orange ffa500 orangered ff4500 orchid da70d6 palegoldenrod eee8aa
            palegreen 98fb98 paleturquoise afeeee palevioletred db7093 papayawhip ffefd5 peachpuff ffdab9 peru cd853f
            pink ffc0cb plum dda0dd powderblue b0e0e6 purple 800080 red ff0000 rosybrown bc8f8f royalblue 4169e1
            saddlebrown 8b4513 salmon fa8072 sandybrown f4a460 seagreen 2e8b57 seashell fff5ee sienna a0522d silver c0c0c0
            skyblue 87ceeb slateblue 6a5acd slategray 708090 slategrey 708090 snow fffafa springgreen 00ff7f
            steelblue 4682b4 tan d2b48c teal 008080 thistle d8bfd8 tomato ff6347 turquoise 40e0d0 violet ee82ee
            wheat f5deb3 white ffffff whitesmoke f5f5f5 yellow ffff00 yellowgreen 9acd32
        """.trim().split(Regex("\\s+")).chunked(2).associate { (name, hex) -> name to (0xFF000000.toInt() or hex.toInt(16)) }

        @JvmStatic
        @Throws(SVGParseException::class)
        fun getFromString(svg: String): SVG {
            return SVG().apply {
                try {
                    parse(Xml.newPullParser().apply {
                        setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                        setInput(StringReader(svg))
                    })
                } catch (e: SVGParseException) {
                    // A parse error is rethrown unchanged; any other failure, such as malformed
                    // XML, is wrapped in SVGParseException.
                    throw e
                } catch (e: Exception) {
                    throw SVGParseException("SVG parse error: ${e.message}", e)
                }
            }
        }

        @JvmStatic
        @Throws(SVGParseException::class)
        fun getFromResource(context: Context, resourceId: Int): SVG {
            return SVG().apply {
                try {
                    // The use block closes the resource stream whether or not parsing succeeds.
                    context.resources.openRawResource(resourceId).use { parse(it) }
                } catch (e: SVGParseException) {
                    throw e
                } catch (e: Exception) {
                    throw SVGParseException("SVG parse error: ${e.message}", e)
                }
            }
        }

        /**
         * Numbers separated by commas and/or white space; "1-2" and ".5.5" give two numbers each.
         */
        private fun splitNumbers(text: String): List<Float> =
            Regex("[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?").findAll(text).mapNotNull { it.value.toFloatOrNull() }.toList()

        /**
         * A length in user units; percentages are taken of reference. Null when value is missing
         * or not a number.
         */
        private fun parseLength(value: String?, reference: Float): Float? {
            val v = value?.trim() ?: return null
            val number = Regex("^[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?").find(v)?.value?.toFloatOrNull() ?: return null
            // The unit is the text from the first letter or '%'. For example, "12pt" gives 16,
            // "1in" gives 96, and "50%" of reference 200 gives 100; unknown units such as "px"
            // keep the number.
            return when (v.substring(v.indexOfFirst { it.isLetter() || it == '%' }.let { if (it < 0) v.length else it })) {
                "%" -> number * reference / 100f
                "pt" -> number * 96f / 72f
                "pc" -> number * 16f
                "in" -> number * 96f
                "cm" -> number * 96f / 2.54f
                "mm" -> number * 96f / 25.4f
                "em" -> number * 16f
                "ex" -> number * 8f
                else -> number
            }
        }
    }
}
