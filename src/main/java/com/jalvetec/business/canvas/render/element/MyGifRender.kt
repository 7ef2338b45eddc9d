/*
 * Adds nothing to GifRender, only passing the GIF data through.
 */
package com.jalvetec.business.canvas.render.element

import com.jalvetec.business.canvas.render.data.GifRenderData

class MyGifRender(gifData: GifRenderData) : GifRender(gifData)
