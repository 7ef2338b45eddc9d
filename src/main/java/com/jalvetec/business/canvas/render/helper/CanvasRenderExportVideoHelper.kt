/*
 * Exports a CanvasRender's timeline to an MP4 file. Constructing the helper pauses surface
 * rendering and close() resumes it, so the helper should be closed when the export finishes.
 * exportVideo draws every frame into a bitmap scaled to fit a 1080x1920 or 1920x1080 box and feeds
 * it to an encoder from EncodeFactory. It then collects audio sources from the background and from
 * each VideoRender whose file is cached. mergeVideo uses FFmpeg to cut each source's audio segment
 * and mux it, volume-adjusted, over the encoded video. Thread interruption is checked between
 * stages; it raises an InterruptedException that both methods catch, returning null.
 */
package com.jalvetec.business.canvas.render.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.Size
import com.jalvetec.business.canvas.media.EncodeFactory
import com.jalvetec.business.canvas.media.IRenderListener
import com.jalvetec.business.canvas.media.encode.BaseEncode
import com.jalvetec.business.canvas.render.CanvasRender
import com.jalvetec.business.canvas.render.data.VideoData
import com.jalvetec.business.canvas.render.element.VideoRender
import com.jalvetec.modulecache.manager.CacheManager
import com.jalvetec.xlog.JalvetecLogger
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CanvasRenderExportVideoHelper(
    private val context: Context,
    private val canvasRender: CanvasRender
) : AutoCloseable {
    companion object {
        private const val TAG = "CanvasRenderExportVideo"
    }

    /**
     * Computed once at construction; the scale and size fields below read it, so it must be
     * declared above them.
     */
    private val fix1080pInfo: Pair<Float, Size> = getVideoFixSizeIn1080p()
    /**
     * One random work id per helper instance; it is passed to the encoder model.
     */
    private val videoId = UUID.randomUUID().toString()

    /**
     * Portrait or square canvases (width <= height) target 1080x1920, landscape ones 1920x1080.
     * The smaller of the two standard/canvas ratios becomes the scale, and the output size is the
     * canvas size times that scale. A 1080x1920 canvas gives ratio 1 and 1080x1920.
     */
    private fun getVideoFixSizeIn1080p(): Pair<Float, Size> {
        val canvasSize = canvasRender.canvasSize
        val canvasWidth = canvasSize.width
        val canvasHeight = canvasSize.height
        val is1080p = canvasWidth <= canvasHeight
        val standardWidth: Int = if (is1080p) 1080 else 1920
        val standardHeight: Int = if (is1080p) 1920 else 1080
        val widthRatio = standardWidth * 1f / canvasSize.width
        val heightRatio = standardHeight * 1f / canvasSize.height
        // Landscape example: an 800x600 canvas gives widthRatio 2.4 and heightRatio 1.8, so the
        // scale is 1.8 and the output is 1440x1080.
        val scaleRatio: Float = if (widthRatio > heightRatio) heightRatio else widthRatio
        val dstWidth = (canvasSize.width * scaleRatio).toInt()
        val dstHeight = (canvasSize.height * scaleRatio).toInt()
        return scaleRatio to Size(dstWidth, dstHeight)
    }

    private val scaleRatio: Float = fix1080pInfo.first
    private val dstVideoWidth: Int = fix1080pInfo.second.width
    private val dstVideoHeight: Int = fix1080pInfo.second.height

    private fun getVideoLengthMs(): Long {
        return canvasRender.getDurationMs()
    }

    /**
     * Builds an FFmpeg time string: 3723456 ms gives 01:02:03.456.
     */
    private fun formatTimeMs(timeMs: Long): String {
        val ms = (timeMs % 1000).toInt()
        val second = (timeMs / 1000 % 60).toInt()
        val minute = (timeMs / 1000 / 60 % 60).toInt()
        val hour = (timeMs / 1000 / 60 / 60).toInt()
        return String.format("%02d:%02d:%02d.%03d", hour, minute, second, ms)
    }

    /**
     * The four lists are parallel and read by the same index. Returns the merged file path,
     * returns exportVideoPath unchanged when there is no audio source, and returns null on any
     * FFmpeg failure or exception.
     */
    private fun mergeVideo(
        exportDir: File,
        exportVideoPath: String,
        videoPathArray: List<String>,
        videoStartTimesArray: List<Long>,
        videoDurationArray: List<Long>,
        volumeArray: List<Float>
    ): String? {
        var outputPath: String? = null
        try {
            var ret: Int
            val exportDirPath = exportDir.absolutePath

            // No audio sources means no FFmpeg run, and the encoded video is the result.
            if (videoPathArray.isEmpty()) {
                return exportVideoPath
            }

            // The callbacks only log errors; success is judged from the value each runCommand
            // returns, which must be 0.
            val ffmpegListener = object : RxFFmpegInvoke.IFFmpegListener {
                override fun onFinish() {
                }

                override fun onProgress(progress: Int, progressTime: Long) {
                }

                override fun onCancel() {
                }

                override fun onError(message: String?) {
                    JalvetecLogger.d("onError: $message")
                }
            }

            val audioPathArray = arrayListOf<String>()

            // The return inside the inline forEachIndexed leaves mergeVideo itself, so the first
            // failed extraction aborts the whole merge.
            run {
                checkIfInterrupted()
                videoPathArray.forEachIndexed { index, s ->
                    val audioPath = "$exportDirPath/${index}.mp4"
                    audioPathArray.add(audioPath)

                    // Seeks into the source by the clip's start time and keeps its length: start
                    // 2000 ms and end 5000 ms give -ss 00:00:02.000 -t 00:00:03.000.
                    val startTime = formatTimeMs(videoStartTimesArray[index])
                    val last = formatTimeMs(videoDurationArray[index])
                    val retAudio = RxFFmpegInvoke.getInstance().runCommand(
                        RxFFmpegCommandList()
                            .append("-i")
                            .append(s)
                            .append("-acodec")
                            .append("copy")
                            .append("-vn")
                            .append("-ss")
                            .append(startTime)
                            .append("-t")
                            .append(last)
                            .append(audioPath)
                            .build(),
                        ffmpegListener
                    )
                    if (retAudio != 0) {
                        return null
                    }
                }
            }

            checkIfInterrupted()
            // Written next to video.mp4, since exportDir is the same cacheDir the encoder wrote
            // into.
            outputPath = "$exportDirPath/out.mp4"
            // With several tracks, FFmpeg input 0 is the video and inputs 1..n are the tracks. For
            // two tracks the filter reads
            // "[1:a]aformat=…,volume=v1[a1];[2:a]aformat=…,volume=v2[a2];[a1][a2]amerge". Video is
            // stream-copied and audio is encoded to AAC.
            ret = if (audioPathArray.size > 1) {
                RxFFmpegInvoke.getInstance().runCommand(
                    RxFFmpegCommandList()
                        .append("-i")
                        .append(exportVideoPath)
                        .let { cmd ->
                            audioPathArray.forEach { audioPath ->
                                cmd.append("-i").append(audioPath)
                            }
                            cmd
                        }
                        .append("-filter_complex")
                        .let { cmd ->
                            val filterBuilder = StringBuilder()
                            // index is incremented before use, so labels start at 1 to match the
                            // FFmpeg input number, while volumeArray is read at index - 1.
                            var index = 0
                            audioPathArray.forEach { _ ->
                                index += 1
                                filterBuilder.append("[$index:a]aformat=sample_fmts=fltp:channel_layouts=stereo,volume=${volumeArray[index - 1]}[a$index];")
                            }
                            index = 0
                            audioPathArray.forEach { _ ->
                                index += 1
                                filterBuilder.append("[a$index]")
                            }
                            filterBuilder.append("amerge")
                            cmd.append(filterBuilder.toString())
                        }
                        .append("-vcodec")
                        .append("copy")
                        .append("-acodec")
                        .append("aac")
                        .append(outputPath)
                        .build(),
                    ffmpegListener
                )
            } else {
                // With a single track no amerge is needed; its volume goes through a plain -af
                // filter.
                RxFFmpegInvoke.getInstance().runCommand(
                    RxFFmpegCommandList()
                        .append("-i")
                        .append(exportVideoPath)
                        .append("-i")
                        .append(audioPathArray[0])
                        .append("-af")
                        .append("volume=${volumeArray[0]}")
                        .append("-vcodec")
                        .append("copy")
                        .append("-acodec")
                        .append("aac")
                        .append(outputPath)
                        .build(),
                    ffmpegListener
                )
            }
            // A non-zero exit drops the path, so the caller gets null rather than a partial
            // out.mp4.
            if (ret != 0) {
                outputPath = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return outputPath
    }

    /**
     * Blocking call; progress is posted to the main thread. Example: fps 30 gives step 33 ms, and
     * 10000 ms gives 301 frames, the last drawn at 300 × 33 = 9900 ms. Returns the merged file,
     * the raw video when no cached audio exists, or null on error or interruption.
     */
    fun exportVideo(
        cacheDir: File,
        bitrate: Int,
        fps: Int,
        onRenderingUpdate: ((progress: Int) -> Unit)? = null
    ): String? {
        var encode: BaseEncode? = null
        try {
            val exportVideoFile = File(cacheDir, "video.mp4")
            val step = (1000 / fps).toLong()
            // The +1 adds the frame at time 0 on top of duration × fps.
            val totalFrame = ((getVideoLengthMs() / 1000f) * fps).toInt() + 1
            val exportVideoPath = exportVideoFile.absolutePath
            val model = EncodeFactory.EncodeModel(
                exportVideoPath,
                dstVideoWidth,
                dstVideoHeight,
                videoId,
                bitrate,
                fps = fps
            )
            encode = EncodeFactory.create(context, model, object : IRenderListener {
                override fun onRenderingUpdate(workId: String, progress: Int, type: Int) {
                    // Each progress update launches its own coroutine on Dispatchers.Main, so the
                    // callback may touch UI.
                    CoroutineScope(Dispatchers.Main).launch {
                        onRenderingUpdate?.invoke(progress)
                    }
                }

                override fun onRenderStart() {
                }

                override fun onRenderEnd() {
                }

                override fun onRenderFailure(failureId: Int) {
                }

                override fun onRenderingCancel() {
                }
            })

            encode.totalFrame = totalFrame

            encode.startEncoder()

            // Bitmap is sized to the output, and the canvas scale below maps canvas coordinates
            // into it, so renders keep drawing in canvas units.
            val bitmap = Bitmap.createBitmap(dstVideoWidth, dstVideoHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.scale(scaleRatio, scaleRatio)

            var timeMs = 0L

            // Start and end hooks bracket the frame loop; the finally block runs the end hook even
            // when drawing fails or is interrupted.
            canvasRender.onStartExportVideo(cacheDir)

            try {
                for (i in 0 until totalFrame) {
                    checkIfInterrupted()
                    // The same bitmap is reused for every frame, so it is cleared to white before
                    // each draw.
                    canvas.drawColor(Color.WHITE)
                    canvasRender.exportCanvasAtTime(canvas, timeMs)

                    val usTimeStamp = timeMs * 1000 * 1000
                    encode.encodeFrame(bitmap, usTimeStamp)
                    timeMs += step
                }
            } catch (e: Exception) {
                // The bitmap is recycled here because the rethrow skips the recycle below; the
                // outer catch then finishes the encoder.
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
                throw e
            } finally {
                canvasRender.onEndExportVideo()
            }

            encode.encodeDone()
            // the encoder is finished, later failures must not finish it again
            encode = null

            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }

            checkIfInterrupted()
            val videoPathArray = ArrayList<String>()
            val videoStartTimesArray = ArrayList<Long>()
            val videoDurationMsArray = ArrayList<Long>()
            val volumeArray = ArrayList<Float>()

            // Adds a source only when CacheManager returns a local path for its url. All four
            // lists are appended together so they stay aligned.
            fun addAudioTrack(data: VideoData) {
                val videoPath = CacheManager.getFilePath(data.url)
                if (videoPath != null) {
                    videoPathArray.add(videoPath)
                    videoStartTimesArray.add(data.startTimeMs)
                    videoDurationMsArray.add(data.endTimeMs - data.startTimeMs)
                    volumeArray.add(data.volume)
                }
            }

            val bg = canvasRender.canvasBgRender
            // The background video is added first, so it becomes FFmpeg input 1 when merging.
            bg.background.privData.video?.let { data ->
                addAudioTrack(data)
            }

            // Video elements follow in the order of renders.
            canvasRender.renders.forEach {
                if (it is VideoRender) {
                    it.data.privData.video?.let { data ->
                        addAudioTrack(data)
                    }
                }
            }

            checkIfInterrupted()
            return mergeVideo(
                cacheDir,
                exportVideoFile.absolutePath,
                videoPathArray,
                videoStartTimesArray,
                videoDurationMsArray,
                volumeArray
            )
        } catch (e: Exception) {
            // Any failure, including interruption, ends here. encode is still non-null only if the
            // failure came before encodeDone above, so the encoder is not finished twice.
            e.printStackTrace()
            try {
                encode?.encodeDone()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Thread.interrupted() also clears the thread's interrupt flag.
     */
    @Throws(InterruptedException::class)
    private fun checkIfInterrupted() {
        if (Thread.interrupted()) {
            throw InterruptedException()
        }
    }

    /**
     * Undoes the pause made in init.
     */
    override fun close() {
        canvasRender.resumeRenderToSurface()
    }

    /**
     * Runs after the property initializers above, so the output size is computed before surface
     * rendering is paused.
     */
    init {
        canvasRender.pauseRenderToSurface()
    }
}
