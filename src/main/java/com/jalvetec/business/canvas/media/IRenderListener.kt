/*
 * Callback contract for rendering. The type argument of onRenderingUpdate is RENDER or MIX_AUDIO,
 * naming the stage the progress belongs to.
 */
package com.jalvetec.business.canvas.media

interface IRenderListener {
    companion object {
        const val RENDER = 0 //视频组装渲染
        const val MIX_AUDIO = 1 //混音渲染
    }

    fun onRenderStart()
    fun onRenderingUpdate(workId: String, progress: Int, type: Int)
    fun onRenderingCancel()
    fun onRenderFailure(failureId: Int)
    fun onRenderEnd()
}
