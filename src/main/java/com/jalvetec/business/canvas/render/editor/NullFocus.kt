/*
 * The shared NULL instance serves as an IFocus that carries no render.
 */
package com.jalvetec.business.canvas.render.editor

class NullFocus : IFocus {

    companion object {
        val NULL = NullFocus()
    }
}
