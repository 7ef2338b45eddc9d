/*
 * Declares an audio player whose prepare and seekTo complete asynchronously as RxJava
 * Completables, plus playback controls.
 */
package com.jalvetec.business.canvas.media.video

import io.reactivex.Completable

interface IAudioPlayer {
    var startTime: Int
    var endTime: Int

    fun prepare(): Completable

    fun updateTime(time: Int)

    fun updateVolume()

    fun seekTo(time: Int):Completable

    fun pause()

    fun start()

    fun stop()

    fun release()

    companion object
}
