/*
 * A focus type that holds a background render and declares no members of its own.
 */
package com.jalvetec.business.canvas.render.editor

import com.jalvetec.business.canvas.render.element.BackgroundRender

class CanvasFocus(val background: BackgroundRender): IFocus {

}
