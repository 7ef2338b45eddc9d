/*
 * Lets the user trim the video of the canvas's focused render, which is either a background or a
 * video element. initPreData reads that render's VideoData and registers its cached file with
 * EditVideoInfoMgr. The view model then delivers the total time, and after that the frame strip
 * that puts the editor view into cut mode. Track drags turn percentages into mStartTime/mEndTime
 * and push them to the render as an edit preview. OK writes them into the VideoData. Every dismiss
 * resets the render's edit time and EditVideoInfoMgr.
 */
package com.jalvetec.business.ui.dialog

import android.view.LayoutInflater
import com.jalvetec.business.R
import com.jalvetec.business.canvas.render.data.VideoData
import com.jalvetec.business.canvas.render.element.BackgroundRender
import com.jalvetec.business.canvas.render.element.VideoRender
import com.jalvetec.business.canvas.render.element.resource.content.CacheVideoResource
import com.jalvetec.business.canvas.render.element.resource.content.OptPlayState
import com.jalvetec.business.databinding.DialogFragmentVideoClipBinding
import com.jalvetec.business.ui.activity.DesignCanvasActivity
import com.jalvetec.business.ui.view.video.mode.IVideoTrackOperation
import com.jalvetec.business.ui.view.video.mode.VideoCutBean
import com.jalvetec.business.ui.view.video.mode.VideoInfoModel
import com.jalvetec.business.ui.view.video.util.EditVideoInfoMgr
import com.jalvetec.business.ui.view.video.vm.VideoEditViewModel
import com.jalvetec.business.utils.TimestampUtils
import com.jalvetec.laihuacommon.base.AppContext
import com.jalvetec.laihuacommon.base.BaseTranslucentDialogFragment
import com.jalvetec.laihuapublic.ext.visible
import com.jalvetec.modulecache.manager.CacheManager
import org.koin.androidx.viewmodel.ext.android.getViewModel

class VideoClipDialogFragment: BaseTranslucentDialogFragment<DialogFragmentVideoClipBinding>(){

    /**
     * Set only when the focused render is a BackgroundRender or VideoRender; while null, OK just
     * dismisses.
     */
    private var mVideoBean: VideoData?         = null

    /**
     * Set from the first value of each total-time emission and used as the denominator when
     * converting between milliseconds and cut fractions.
     */
    private var mVideoDuration                  = 0L                          //原视频时长

    /**
     * Until frames have arrived, editor seeks and cut-bar pauses are ignored.
     */
    private var mHasLoadedBitmapFrame           = false                       //是否已解析视频帧
    /**
     * Stays 0 until the first cut operation from the track.
     */
    private var mStartTime                      = 0L                          //剪辑开始时间
    private var mEndTime                        = 0L                          //剪辑结束时间


    private val mViewModel by lazy { getViewModel<VideoEditViewModel>() }

    /**
     * 视频音频播放状态
     */
    private var mOptPlayState: OptPlayState     = OptPlayState.PLAYING

    override fun getViewBinding(inflater: LayoutInflater): DialogFragmentVideoClipBinding {
        return DialogFragmentVideoClipBinding.inflate(layoutInflater)
    }

    /**
     * initPreData must run before initData, because initData first touches the lazy
     * mTimestampUtils, which snapshots EditVideoInfoMgr's video list.
     */
    override fun initView() {
        binding.toolbarLayout.textTopbar.text = getString(R.string.clip)
        initPreData()
        initListener()
        initData()
        try {
            initObserve()
        }catch (error: IllegalArgumentException){

        }

    }

    private fun initPreData() {
        if (activity == null){
            return
        }
        // Other render types leave mVideoBean null.
        when(val render = (activity as DesignCanvasActivity).canvasSurface.canvasProxy.focusedRender){
            is BackgroundRender -> {
                mVideoBean  = render.privData.video
            }
            is VideoRender -> {
                mVideoBean  = render.privData.video
            }
        }
        mVideoBean?.let {
            // Registered only when the cache returns a file path for the URL, as a one-entry list.
            CacheManager.getFilePath(it.url)?.let { filePath ->
                EditVideoInfoMgr.addVideoList(arrayListOf(VideoInfoModel(true, filePath)))
            }
        }
    }

    private fun initListener() {
        // Commits the cut to the bean, then applies it with isEdit false, unlike the preview calls
        // from the track listener.
        binding.toolbarLayout.ivTopbarOk.setOnClickListener {
            mVideoBean?.let {
                it.startTimeMs = mStartTime
                it.endTimeMs   = mEndTime
                //更新背景播放时间
                setPlayDuration(it.startTimeMs, it.endTimeMs, false)
            }
            dismiss()

        }
        binding.toolbarLayout.ivCancel.visible()
        binding.toolbarLayout.ivCancel.setOnClickListener {
            dismiss()
        }
        binding.vEditVideo.run {
            //视频预览播放暂停监听
            addOnVideoPlayListener({
                // The first callback pauses playback when its flag is true.
                if(it){
                    if (isPlaying()){
                        pause()
                    }
                }
            }){ startPCT, endPCT, newTimeMS, fromUser ->
                if (mHasLoadedBitmapFrame) {
                    // Seeks only while paused, so scrubbing a paused preview moves the render
                    // without fighting playback.
                    if (!isPlaying()){
                        seekTo(newTimeMS)
                    }
                }
            }
            //剪辑条变更触发
            cutBarChangeListener = {
                if (mHasLoadedBitmapFrame){
                    if (isPlaying()){
                        pause()
                    }
                }
            }
            //剪辑区间变更驱动
            addOnVideoTrackChangeListener(object : IVideoTrackOperation {
                // Example: startPCT 0.25, endPCT 0.75 and an 8000 ms video give 2000 and 6000 ms,
                // previewed with isEdit true.
                override fun onVideoCutOperation(startPCT: Float, endPCT: Float, area: Int) {
                    if (isPlaying()){
                        pause()
                    }
                    mStartTime = (startPCT * mVideoDuration).toLong()
                    mEndTime   = (endPCT * mVideoDuration).toLong()
                    setPlayDuration(mStartTime, mEndTime, true)
                }

            })
        }
        // The same render is resolved again here to feed its playback progress back into the
        // editor view.
        when(val render = (activity as DesignCanvasActivity).canvasSurface.canvasProxy.focusedRender){
            //背景更新视频帧
            is BackgroundRender -> {
                render.getVideoResource()?.let { resource ->
                    resource.setOnPlayProgressChangeListener {
                        if (mOptPlayState == OptPlayState.PLAYING) binding.vEditVideo.updateVideoPlayingProgress(it)
                    }
                    setOptPlayStateChangeListener(resource)
                }
            }
            //视频更新视频帧
            is VideoRender -> {
                render.getVideoResource()?.let { resource ->
                    resource.setOnPlayProgressChangeListener {
                        if (mOptPlayState == OptPlayState.PLAYING) binding.vEditVideo.updateVideoPlayingProgress(it)
                    }
                    setOptPlayStateChangeListener(resource)
                }
            }
        }
    }

    /**
     * On END, playback restarts if the last stored state was PLAYING, so the preview loops; any
     * other state is recorded.
     */
    private fun setOptPlayStateChangeListener(resource: CacheVideoResource) {
        resource.setOnPlayStateChange { state ->
            if (state == OptPlayState.END) {
                if (mOptPlayState == OptPlayState.PLAYING) play()
            } else {
                mOptPlayState = state
            }
        }
    }

    fun initData() {
        mViewModel.initVideoEdit(mTimestampUtils)
        // Result arrives through mVideoTotalTimeCurrentSpeed, which triggers the frame loading
        // below.
        mViewModel.loadVideoTotalTime(EditVideoInfoMgr.currSpeed)
    }

    fun initObserve() {
        // The pair carries total time first and current speed second.
        mViewModel.mVideoTotalTimeCurrentSpeed.observe(this,  {
            mVideoDuration = it.first

            // An end of 0 is treated as unset and replaced by the full length.
            if (mVideoBean?.endTimeMs == 0L){
                mVideoBean?.endTimeMs = it.first
            }

            val totalTime = it.first
            val currSpeed = it.second
            val cutInfo   = EditVideoInfoMgr.getCuteInfo()

            //剪辑完成/切换剪辑区间 影响总时间
            if (cutInfo.start == 0f && cutInfo.end == 1f){
                binding.vEditVideo.setVideoTime(totalTime)
            }else{
                doCutInfoChangeVideoTime(totalTime)
            }

            binding.vEditVideo.saveCurrentSpeedVideoTotalTime(totalTime)

            // Frames are requested only once; later emissions redraw the existing frames with the
            // current cut fractions.
            if (binding.vEditVideo.getOriginVideoFrame().isEmpty()){
                mViewModel.loadVideoFrameBitmap(AppContext, 7)
            }else{
                doCutInfoChangeVideoFrame(mStartTime * 1.0f / mVideoDuration, mEndTime * 1.0f/ mVideoDuration,  EditVideoInfoMgr.getCuteInfo().area, currSpeed)
            }

        })
        mViewModel.mVideoAllFrameBitmap.observe(this, {
            binding.vEditVideo.saveOriginVideoFrame(it)

            // Example: a bean with start 2000 and end 6000 on an 8000 ms video enters cut mode at
            // 0.25..0.75.
            mVideoBean?.let { bean ->
                val start = bean.startTimeMs * 1.0f / mVideoDuration
                val end   = bean.endTimeMs * 1.0f / mVideoDuration
                binding.vEditVideo.intoCutMode(VideoCutBean(start, end, 1))
            }
            // The flag is set after cut mode is entered, then playback starts.
            mHasLoadedBitmapFrame = true
            play()
        })

        mViewModel.mClearVideoFrame.observe(this, {
            binding.vEditVideo.clearVideoFrame()
        })

        mViewModel.mVideoFrameBitmap.observe(this, {
            binding.vEditVideo.setVideoFrame(it)
        })
    }

    private fun doCutInfoChangeVideoTime(videoTime: Long) {
        // Shows mEndTime minus mStartTime; the passed total time is not used.
        val newVideoTime = mEndTime - mStartTime
        binding.vEditVideo.setVideoTime(newVideoTime)
    }

    private fun doCutInfoChangeVideoFrame(start: Float, end: Float, area: Int, currSpeed: Float) {
        binding.vEditVideo.showAllVideoFrame(start, end, area, currSpeed)
    }

    /**
     * Runs on both OK and cancel; OK has already written the bean before this reset.
     */
    override fun dismiss() {
        super.dismiss()
        resetEditTime()
        EditVideoInfoMgr.reset()
    }

    override fun onDestroyView() {
        // Listeners are replaced with empty lambdas before the view goes away, since the progress
        // callback writes into binding.vEditVideo.
        clearResourceListeners()
        super.onDestroyView()
    }

    private fun clearResourceListeners() {
        activity?.let {
            val resource = when (val render = (it as DesignCanvasActivity).canvasSurface.canvasProxy.focusedRender) {
                is BackgroundRender -> render.getVideoResource()
                is VideoRender -> render.getVideoResource()
                else -> null
            }
            resource?.setOnPlayProgressChangeListener { }
            resource?.setOnPlayStateChange { }
        }
    }

    override fun isPassEvent(): Boolean  = true

    private fun seekTo(timeMS: Long){
        // Like the play helpers below, this resolves the focused render on each call and does
        // nothing without an activity or for other render types.
        activity?.let {
            when(val render = (it as DesignCanvasActivity).canvasSurface.canvasProxy.focusedRender){
                is BackgroundRender -> {
                    render.seekVideoTo(timeMS)
                }
                is VideoRender -> {
                    render.seekVideoTo(timeMS)
                }
            }
        }
    }

    private fun setPlayDuration(startTimeMS: Long, endTimeMS: Long, isEdit: Boolean){
        activity?.let {
            when(val render = (it as DesignCanvasActivity).canvasSurface.canvasProxy.focusedRender){
                is BackgroundRender -> {
                    render.setVideoPlayDuration(startTimeMS, endTimeMS, isEdit)
                }
                is VideoRender -> {
                    render.setPlayDuration(startTimeMS, endTimeMS, isEdit)
                }
            }
        }
    }

    /**
     * Returns false when there is no activity or the render is of another type.
     */
    private fun isPlaying(): Boolean {
        activity?.let {
            when(val render = (it as DesignCanvasActivity).canvasSurface.canvasProxy.focusedRender) {
                is BackgroundRender -> {
                    return render.isVideoPlaying()
                }
                is VideoRender -> {
                    return render.isPlaying
                }
            }
        }
        return false
    }

    private fun play() {
        activity?.let {
            when(val render = (it as DesignCanvasActivity).canvasSurface.canvasProxy.focusedRender) {
                is BackgroundRender -> render.playVideo()
                is VideoRender -> render.play()
            }
        }
    }

    private fun pause() {
        activity?.let {
            when(val render = (it as DesignCanvasActivity).canvasSurface.canvasProxy.focusedRender) {
                is BackgroundRender -> render.pauseVideo()
                is VideoRender -> render.pause()
            }
        }
    }

    /**
     * Evaluated on first use, so it captures the video list as it stands at that moment.
     */
    private val mTimestampUtils by lazy {
        TimestampUtils().apply {
            setData(EditVideoInfoMgr.getVideoList())
        }
    }

    /**
     * 重置编辑时间
     */
    private fun resetEditTime() {
        // Clears the edit range on the focused render's video resource, if it has one.
        activity?.let {
            when (val render = (it as DesignCanvasActivity).canvasSurface.canvasProxy.focusedRender) {
                is BackgroundRender -> {
                    render.getVideoResource()?.resetEditTime()
                }
                is VideoRender -> {
                    render.getVideoResource()?.resetEditTime()
                }
            }
        }
    }
}
