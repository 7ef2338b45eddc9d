/*
 * Three playback states: playing, paused, and ended.
 */
package com.jalvetec.business.canvas.render.element.resource.content

enum class OptPlayState {
    PLAYING, PAUSE, END
}
