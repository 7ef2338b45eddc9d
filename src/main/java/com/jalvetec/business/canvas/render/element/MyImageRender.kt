/*
 * Another ImageRender subclass with an empty body that passes its ImageRenderData straight up.
 */
package com.jalvetec.business.canvas.render.element

import com.jalvetec.business.canvas.render.data.ImageRenderData

class MyImageRender(imageData: ImageRenderData) : ImageRender(imageData) {

}
