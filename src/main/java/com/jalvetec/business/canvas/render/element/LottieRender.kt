/*
 * Plays a Lottie animation from a locally cached JSON file as a canvas element, either looping
 * live or posed at a requested time. Loading fills the composition in privData and a
 * LottieDrawable, and startAni then drives mProgress from 0 to 1 over the composition duration on
 * the main thread, invalidating on each update. Every draw reads mProgress, scales the drawable
 * from its intrinsic size to the view box and paints it centred on the origin. Timed rendering
 * stops the live animator and computes mProgress from the time instead.
 */
package com.jalvetec.business.canvas.render.element

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Matrix
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.jalvetec.business.canvas.render.ElementRender
import com.jalvetec.business.canvas.render.data.LottieRenderData
import com.jalvetec.laihuapublic.utils.FileUtils
import com.jalvetec.modulecache.FileType
import com.jalvetec.modulecache.manager.CacheManager
import com.jalvetec.xlog.JalvetecLogger
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LottieRender(val lottieData: LottieRenderData) : ElementRender<LottieRenderData.LottiePrivData>(lottieData) {
    //LottieDrawable
    private var mLottieDrawable: LottieDrawable? = null

    //进度
    private var mProgress = 0f

    //drawable缩放
    var mScaleX: Float = 1f
    var mScaleY: Float = 1f

    //动画
    private var mAnimation: ValueAnimator? = null

    var lottieUrl: String
        get() = privData.lottieUrl
        set(value) {
            if (privData.lottieUrl != value) {
                privData.lottieUrl = value
                // Width is read before reloading so the element keeps its width and only its
                // height follows the new composition's aspect, e.g. width 300 with bounds 400x200
                // gives height 150.
                val width = position.width
                initDate()
                privData.lottieComposition?.let {
                    position.height = width * it.bounds.height() / it.bounds.width()
                }
            }
            updateMatrix()
            onUpdateViewBoxByUser()
            invalidate()
        }

    init {
        initDate()
        updateMatrix()
    }

    fun initDate(): Boolean {
        try {
            initLottieComposition()
        } catch (e: Exception) {
            e.printStackTrace()
            JalvetecLogger.e("加载Lottie ${privData.lottieUrl}失败")
        }
        // True whenever a drawable exists, including one left from an earlier successful load when
        // the new file is missing or fails.
        return mLottieDrawable != null
    }

    private fun initLottieComposition(): Boolean {
        val path = CacheManager.getFilePath(privData.lottieUrl, FileType.JSON)
        if (path != null && FileUtils.isFileExists(path)) {
            mLottieDrawable = LottieDrawable()
            JalvetecLogger.d("initLottieComposition composition is null ?${privData.lottieComposition == null}")
            // Parses synchronously on the calling thread with no cache key, and value is null when
            // parsing fails, which skips the block below.
            privData.lottieComposition = LottieCompositionFactory.fromJsonInputStreamSync(
                FileInputStream(File(path)), null
            ).value
            privData.lottieComposition?.let {
                mLottieDrawable?.composition = it
                // 开始动画
                stopAni()
                // Both calls only queue coroutines on the main dispatcher, so mAnimation is
                // assigned later, not by the time this returns.
                startAni()
                return true
            }
        } else {
            stopAni()
        }
        return false
    }

    /**
     * 开始动画
     */
    private fun startAni() {
        GlobalScope.launch(Dispatchers.Main) {
            // 开始动画
            mLottieDrawable?.takeIf { it.composition != null }?.let {
                val ani = ValueAnimator.ofFloat(0f, 1f)
                ani.duration = it.composition.duration.toLong()
                JalvetecLogger.d("动画时长 ${it.composition.duration}")
                ani.repeatCount = ValueAnimator.INFINITE
                ani.repeatMode = ValueAnimator.RESTART
                // The fraction is stored rather than applied, and the drawable takes it at the
                // next draw.
                ani.addUpdateListener { animator ->
                    mProgress = animator.animatedFraction
                    invalidate()
                }
                ani.start()
                mAnimation = ani
            }
        }
    }

    /**
     * 结束动画
     */
    private fun stopAni() {
        GlobalScope.launch(Dispatchers.Main) {
            mAnimation?.cancel()
            mAnimation = null
        }
    }

    private fun drawBitmapToCanvas(canvas: Canvas) {
        // 计算缩放，drawable的大小是组件大小,需要缩放当前尺寸
        mLottieDrawable?.let {
            val documentRect = position.viewBox
            // Maps the drawable's intrinsic size onto the view box, e.g. a 200x100 view box over a
            // 400x400 drawable gives scales 0.5 and 0.25.
            mScaleX = documentRect.width() / it.intrinsicWidth
            mScaleY = documentRect.height() / it.intrinsicHeight
        }
        val matrix = Matrix()
        val count = canvas.save()
        canvas.concat(matrix)
        try {
            // The translation comes before the scale, so it is in view-box units and puts the view
            // box's centre at the current origin.
            canvas.translate(
                -(position.viewBox.width() * 0.5).toFloat(),
                -(position.viewBox.height() * 0.5).toFloat()
            )
            mLottieDrawable?.let { drawable ->
                canvas.scale(mScaleX, mScaleY)
                drawable.progress = mProgress
                drawable.draw(canvas)
            }
        } finally {
            canvas.restoreToCount(count)
        }
    }

    override fun release() {
        super.release()
        stopAni()
    }

    override fun renderInternal(canvas: Canvas) {
        // Restarts live playback when no animator has been assigned, such as after timed rendering
        // stopped it.
        if (mAnimation == null) {
            startAni()
        }
        drawBitmapToCanvas(canvas)
    }

    /**
     * 根据时间计算进度
     */
    private fun calculateProgressAtTime(timeMs: Long): Float {
        var resourceDurationMs = (privData.lottieComposition?.duration ?: 1f).toLong()
        if (resourceDurationMs <= 0) {
            resourceDurationMs = 1L
        }
        // Negative times clamp to 0 and the animation wraps per duration, e.g. 4500 ms over 2000
        // ms gives 0.25; with no composition the duration is 1, so progress is always 0.
        return ((if (timeMs < 0) 0L else timeMs) % resourceDurationMs).toFloat() / resourceDurationMs
    }

    override fun renderAtTimeFrameInternal(canvas: Canvas, timeMs: Long) {
        canvas.save()
        // Cancels the live animator so its update listener cannot overwrite the time-derived
        // progress.
        stopAni()
        mProgress = calculateProgressAtTime(timeMs)
        drawBitmapToCanvas(canvas)
        canvas.restore()
    }

    override fun getResourceDurationMs(): Long {
        // Truncates before doubling, so 2000.7 ms reports 4000, and no composition reports 0.
        return (privData.lottieComposition?.duration ?: 0f).toLong() * 2L
    }

    override fun isDynamic(): Boolean {
        return true
    }

}
