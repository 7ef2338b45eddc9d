/*
 * Maps a list of clips, played end to end, onto one shared timeline. setData clears the old state,
 * then gives each clip a start and end time that add up from the clip before it, and stores a
 * total duration. Clip durations come from the demuxer the first time and from a cache after that.
 * Because clearDatas never empties that cache, cached durations carry over from one setData call
 * to the next. Lookups scale times by the global playback speed or by a cut range before they
 * return them.
 */
package com.jalvetec.business.utils

import com.jalvetec.business.ui.view.video.mode.VideoInfoModel
import com.jalvetec.business.ui.view.video.util.EditVideoInfoMgr
import com.jalvetec.mediakit.VideoDemuxer
import com.jalvetec.mediakit.VideoKit

class TimestampUtils {
    private val mPaths = ArrayList<VideoInfoModel>()
    private val mVideoKits = HashMap<String, VideoKit>()
    private val mTimeRangeMap = HashMap<String, Pair<Long, Long>>()
    private var mTotalDuration = 0L
    private val mVideoDurationCache = HashMap<String, Long>()
    private val mTimeOffsetCache = HashMap<String?, Long>()
    private val mVideoDataList = mutableListOf<Pair<String, Float>>()

    /**
     * For clips of 3000 ms and 5000 ms, this stores the ranges (0, 3000) and (3000, 8000), a total
     * of 8000, and the list entries 3.0 and 5.0 seconds.
     */
    fun setData(data: ArrayList<VideoInfoModel>) {
        clearDatas()
        mPaths.addAll(data)
        var startTime: Long = 0L
        for (videoInfoModel in mPaths){
            val videoDuration = getVideoDurationWithCache(videoInfoModel.path)
            mVideoDataList.add(Pair(videoInfoModel.path, videoDuration.toFloat()/1000))
            mTimeRangeMap[videoInfoModel.path] = Pair(startTime, startTime+videoDuration)
            startTime += videoDuration
            mTotalDuration += videoDuration
        }
    }

    fun getVideoDurationWithCache(path:String):Long{
        return if (mVideoDurationCache.containsKey(path)){
            mVideoDurationCache[path]!!
        } else {
            VideoDemuxer.getVideoDurationMs(path).apply {
                mVideoDurationCache[path] = this
            }
        }
    }

    private fun clearDatas(){
        mTotalDuration = 0L
        mPaths.clear()
        mTimeRangeMap.clear()
        mTimeOffsetCache.clear()
        mVideoKits.forEach {
            it.value.release()
        }
        mVideoKits.clear()
        mVideoDataList.clear()
    }

    /**
     * Ranges are divided by the current speed, so at speed 2 the range (3000, 8000) becomes (1500,
     * 4000). Neighbouring ranges share an end point, and a HashMap has no set order, so a time on
     * a boundary may match either clip. With no match it falls back to the first clip; if mPaths
     * is empty, that index throws.
     */
    fun getPath(timeMs: Long):String{
        var find = false
        mTimeRangeMap.forEach {
            val start = (it.value.first/EditVideoInfoMgr.currSpeed).toLong()
            val end = (it.value.second/EditVideoInfoMgr.currSpeed).toLong()
            find = (start <= timeMs && timeMs <= end)
            if (find) return it.key
        }
        return mPaths[0].path
    }

    /**
     * The offset is the sum of the durations of the clips before the matching one. A path that is
     * not in the list, including null, gets the total of all clips, and that result is cached too.
     */
    fun getTimeOffset(path: String?):Long{
        if (mTimeOffsetCache.containsKey(path)){
            return mTimeOffsetCache[path]!!
        }
        var timeOffset = 0L
        for (index in 0 until mPaths.size) {
            val videoInfo = mPaths[index]
            if (videoInfo.path == path){
                mTimeOffsetCache[path] = timeOffset
                return timeOffset
            }
            timeOffset += getVideoDurationWithCache(videoInfo.path)
        }
        mTimeOffsetCache[path] = timeOffset
        return timeOffset
    }

    /**
     * With a total of 10000, a start of 0.2 and an end of 0.9, a centre cut keeps 7000 and an
     * outer cut keeps 2000 + 1000 = 3000; at speed 2 these become 3500 and 1500. The cut is
     * applied only when end minus start is not exactly 1f.
     */
    fun getTotalVideoDurationMs(speed: Float, calcCute:Boolean):Long{
        if (mPaths.isEmpty()) return -1
        var total = mTotalDuration
        if (calcCute){
            val cuteInfoModel = EditVideoInfoMgr.getCuteInfo()
            if (cuteInfoModel.end - cuteInfoModel.start != 1f){
                //开启了裁剪功能
                val startTime = (mTotalDuration*cuteInfoModel.start).toLong()
                val endTime = (mTotalDuration*cuteInfoModel.end).toLong()
                total = if (cuteInfoModel.isCenterCute){
                    endTime - startTime
                } else {
                    startTime + (mTotalDuration - endTime)
                }
            }
        }
        return (total / speed).toLong()
    }

    /**
     * Returns the live list, so setData clears and refills whatever a caller holds.
     */
    fun getVideoDataList():MutableList<Pair<String, Float>>{
        return mVideoDataList
    }
}
