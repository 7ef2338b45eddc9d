/*
 * Picks the editor box that draws the handles for a selected element or for the canvas background
 * and handles gestures on it. createEditorBoxFromFocus looks at the kind of focus. For a
 * RenderFocus it passes the wrapped render to createEditorBoxFromRender. For a CanvasFocus it
 * builds a background editor from the focus's background.
 */
package com.jalvetec.business.canvas.render.editor

import com.jalvetec.business.canvas.render.Render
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

object EditorBoxRenderFactory {


    fun createEditorBoxFromRender(render: Render):IEditorBoxRender{
        // Dispatch goes by runtime type and the first matching branch wins; GifRender and
        // MyGifRender both get a GifEditorBoxRender. Any other render type throws, so a new
        // element type needs a branch here before it can be edited.
        return when(render){
            is ImageRender -> ImageEditorBoxRender(render)
            is TextRender -> TextEditorBoxRender(render)
            is LineRender -> LineEditorBoxRender(render)
            is ShapeRender-> ShapeEditorBoxRender(render)
            is IconRender -> IconEditorBoxRender(render)
            is GifRender -> GifEditorBoxRender(render)
            is LottieRender -> LottieEditorBoxRender(render)
            is VideoRender -> VideoEditorBoxRender(render)
            is MyGifRender -> GifEditorBoxRender(render)
            is ChartRender -> ChartEditorBoxRender(render)
            is GroupRender -> GroupEditBoxRender(render)
            else -> throw Exception("Unknown render type.")
        }
    }

    fun createEditorBoxFromFocus(focus: IFocus): IEditorBoxRender?{
        // Returns null for a focus that is neither a RenderFocus nor a CanvasFocus, so callers
        // must cope with having no editor box.
        return when(focus){
            is RenderFocus -> {
                createEditorBoxFromRender(focus.render)
            }
            is CanvasFocus -> {
                CanvasBgEditBoxRender(focus.background)
            }
            else -> null
        }
    }
}
