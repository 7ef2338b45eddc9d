/*
 * Keeps one video edit session's state in a process-wide singleton: source videos, recorded and
 * background audio, one cut entry, speed, aspect ratio, background color and fill type. The list
 * getters return new ArrayList copies, but the models inside are shared, and cuteInfoList is
 * exposed directly. getInfoModel packs the current speed, the cut list and a given resolution into
 * an EditInfoModel.
 */
package com.jalvetec.business.ui.view.video.util

import com.jalvetec.business.ui.view.video.mode.AudioInfoModel
import com.jalvetec.business.ui.view.video.mode.CutInfoModel
import com.jalvetec.business.ui.view.video.mode.EditInfoModel
import com.jalvetec.business.ui.view.video.mode.VideoInfoModel

object EditVideoInfoMgr {
    const val FIT_XY = 1
    const val EDGE_ALIGNMENT = 2
    private const val DEBUG_ID = "F2658617026A611A"
    private const val DEFAULT_BG_COLOR = "#000000"
    var videoId = DEBUG_ID
        private set
    private val mRecordList = ArrayList<AudioInfoModel>()
    private val mBgSoundList = ArrayList<AudioInfoModel>()
    val cuteInfoList = ArrayList<CutInfoModel>()
    var currSpeed = 1.0f
        private set
    /**
     * Staged speed: setSpeed writes here, and only applySpeedSet copies it to currSpeed, so
     * getInfoModel keeps the old speed until it is applied.
     */
    var tempSpeed = 1.0f
        private set
    var ratio = Pair(16, 9)
    var originRatio = Pair(16, 9)
    var bgColor = DEFAULT_BG_COLOR
    var fillType = EDGE_ALIGNMENT
    var originVideoTime : Long = 0
    private val mVideoInfoList = ArrayList<VideoInfoModel>()
    var isBothSides = false

    init {
        cuteInfoList.add(CutInfoModel(0f, 1f, 1))
        generatorVideoID()
    }

    /**
     * originRatio, originVideoTime, the video list and isBothSides are left unchanged. The cut
     * list is reseeded with the default entry so that getCuteInfo still finds index 0.
     */
    fun reset() {
        generatorVideoID()
        mRecordList.clear()
        mBgSoundList.clear()
        cuteInfoList.clear()
        currSpeed = 1.0f
        tempSpeed = 1.0f
        ratio = Pair(16, 9)
        bgColor = DEFAULT_BG_COLOR
        fillType = EDGE_ALIGNMENT
        cuteInfoList.add(CutInfoModel(0f, 1f, 1))
    }

    fun clearVideoList() {
        mVideoInfoList.clear()
    }

    fun addVideoList(list: ArrayList<VideoInfoModel>) {
        clearVideoList()
        mVideoInfoList.addAll(list)
    }

    fun getVideoList(): ArrayList<VideoInfoModel> {
        return ArrayList(mVideoInfoList)
    }

    fun hasRecord(): Boolean {
        return mRecordList.isNotEmpty()
    }

    fun deleteRecord() {
        mRecordList.clear()
    }

    fun addRecord(model: AudioInfoModel) {
        mRecordList.add(model)
    }

    fun getRecordList(): ArrayList<AudioInfoModel> {
        return ArrayList(mRecordList)
    }

    fun getBackgroundMusicList(): ArrayList<AudioInfoModel> {
        return ArrayList(mBgSoundList)
    }

    fun addBackgroundMusic(audioInfoModel: AudioInfoModel) {
        mBgSoundList.add(audioInfoModel)
    }

    fun deleteBackgroundMusic() {
        mBgSoundList.clear()
    }

    /**
     * A non-null result means at least one track is present; only the first track's path is
     * returned.
     */
    fun hasBackgroundMusic(): String? {
        return when {
            mBgSoundList.isEmpty() -> null
            else -> mBgSoundList[0].path
        }
    }

    fun setSpeed(speed: Float) {
        tempSpeed = speed
    }

    fun applySpeedSet() {
        currSpeed = tempSpeed
    }

    fun getCuteInfo(): CutInfoModel {
        return cuteInfoList[0]
    }

    /**
     * Replaces the entry rather than appending, so the list keeps exactly one. isBothSides is true
     * only for a clip that is not a center cut.
     */
    fun addCutInfo(cutInfoModel: CutInfoModel) {
        cuteInfoList.clear()
        isBothSides = cutInfoModel.isClip && !cutInfoModel.isCenterCute
        cuteInfoList.add(cutInfoModel)
    }

    @Suppress("EmptyFunctionBlock")
    private fun generatorVideoID() {
    }

    fun getInfoModel(resolution: Resolution): EditInfoModel {
        return EditInfoModel(
            videoId = videoId,
            width = resolution.width.toInt(),
            height = resolution.height.toInt(),
            speed = currSpeed,
            cutRangeList = cuteInfoList,
            useHardwareAccelerated = false
        )
    }

    fun setVideoTrackVolume(volume: Float) {
        mVideoInfoList.forEach {
            it.volume = volume
        }
    }

    /**
     * Reads only the first item, since setVideoTrackVolume gives every item the same value; an
     * empty list reports 1.0.
     */
    fun getVideoTrackVolume(): Float {
        if (mVideoInfoList.isEmpty()) {
            return 1.0f
        }
        return mVideoInfoList[0].volume
    }

}
