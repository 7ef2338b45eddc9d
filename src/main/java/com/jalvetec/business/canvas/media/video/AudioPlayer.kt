/*
 * Plays one audio file as a clip placed on a timeline between startTime and endTime, both in
 * milliseconds, using MediaPlayer wrapped in RxJava Completables. prepare() and seekTo() finish on
 * the player's prepared and seek-complete callbacks. seekTo() also stores the timeline position
 * that start() uses to schedule a delayed start and a delayed pause. pause() or another start()
 * cancels those pending timers.
 */
package com.jalvetec.business.canvas.media.video

import android.media.MediaPlayer
import com.jalvetec.laihuabase.utils.schedule
import com.jalvetec.xlog.JalvetecLogger
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class AudioPlayer(private val path: String, val sound: Sound) : IAudioPlayer {

    override var startTime: Int = 0
    override var endTime: Int = 0
    private var mediaPlayer: MediaPlayer = MediaPlayer()
    private var mStartDisposable: Disposable?=null
    private var mPauseDisposable: Disposable?=null
    /**
     * This is filled from the player once it is prepared, and is used to clamp endTime.
     */
    private var duration = 0

    var mState = State.Idle

    init {
        mediaPlayer.setDataSource(path)
        updateVolume()
    }

    override fun updateTime(time: Int) {
    }

    override fun prepare(): Completable {
        // Players already preparing, prepared, started, paused or stopped complete at once without
        // preparing again.
        if (mState != State.Idle && mState != State.End) {
            return Completable.complete()
        }
        return Completable.create { emitter ->
            // A released player cannot be used again, so a new one is created after release().
            if (mState == State.End) {
                // The new player gets the current sound volume again, but a value set only through
                // setVolume(Float) is lost.
                mediaPlayer = MediaPlayer()
                updateVolume()
            }
            mediaPlayer.setOnPreparedListener {
                JalvetecLogger.d("prepare ")
                duration = mediaPlayer.duration
                mState = State.Prepared
                if(!mediaPlayer.isLooping){
                    // Example: for a non-looping 3000 ms file with endTime 5000, endTime becomes
                    // 3000, so the scheduled pause matches the file's end.
                    endTime = Math.min(endTime, duration)
                }
                emitter.onComplete()
            }
            mediaPlayer.reset()
            mediaPlayer.setDataSource(path)
            mediaPlayer.prepareAsync()
            mediaPlayer.isLooping = sound.isLoop ?: false
            mState = State.Preparing
        }

    }

    /**
     * This is a timeline position, not a position in the file. Only seekTo() updates it, so
     * start() relies on a prior seek.
     */
    private var currentPosition: Int = 0

    override fun seekTo(time: Int): Completable {
        currentPosition = time
        // Maps timeline time to file position: before the clip it seeks to 0, inside it seeks to
        // the offset from startTime, and past endTime it leaves the player as it is.
        return if (time < startTime) {
            internalSeek(0)
        } else if (time in startTime..endTime) {
            internalSeek(time - startTime)
        } else {
            Completable.complete()
        }
    }

    private fun internalSeek(time: Int): Completable {
        return Completable.create { emitter ->
            mediaPlayer.setOnSeekCompleteListener {
                JalvetecLogger.d("seek complete current pos ${mediaPlayer.currentPosition}")
                emitter.onComplete()
            }
            mediaPlayer.seekTo(time)
        }
    }


    private val startAction=Runnable {
        internalStart()
    }
    private val pauseAction=Runnable {
        pause()
    }

    override fun start() {
        // Cancelling the old timers first stops repeated start() calls from stacking extra starts
        // or pauses.
        removeAllCallbacks()
        // Example: with startTime 2000, endTime 5000 and position 500, playback starts after 1500
        // ms and pauses after 4500 ms.
        if (currentPosition < startTime) {
            mStartDisposable=Completable.create{
                    emitter ->emitter.onComplete()
                }
                .delay(
                    (startTime - currentPosition).toLong(),
                    TimeUnit.MILLISECONDS
                )
                .schedule()
                .subscribe({ startAction.run() }, { e ->
                    e.printStackTrace()
                })

            mPauseDisposable=Completable.create{
                    emitter ->emitter.onComplete()

                }.delay(
                    (endTime - currentPosition).toLong(),
                    TimeUnit.MILLISECONDS
                )
                .schedule()
                .subscribe({ pauseAction.run() }, { e ->
                    e.printStackTrace()
                })
        } else if (currentPosition in startTime..endTime) {
            internalStart()
            mPauseDisposable=Completable.create{
                    emitter ->emitter.onComplete()
                }
                .delay(
                    (endTime - currentPosition).toLong(),
                    TimeUnit.MILLISECONDS
                )
                .schedule()
                .subscribe({ pauseAction.run() }, { e ->
                    e.printStackTrace()
                })
        }
    }

    override fun pause() {
        removeAllCallbacks()
        // The pause is skipped unless the state is Started, so pausing before playback begins only
        // cancels the timers.
        if (mState == State.Started) {
            mediaPlayer.pause()
            mState = State.Paused
        }
    }

    private fun removeAllCallbacks() {
        mStartDisposable?.let {
            if(!it.isDisposed){
                it.dispose()
            }
        }
        mPauseDisposable?.let {
            if(!it.isDisposed){
                it.dispose()
            }
        }
    }

    private fun internalStart() {
        mediaPlayer.start()
        mState = State.Started
    }

    override fun release() {
        mediaPlayer.release()
        mState = State.End
    }

    override fun updateVolume() {
        // The 0–100 volume maps to MediaPlayer's 0–1 range, so 50 becomes 0.5 for both channels.
        val volume = sound.volume * 1.0f / 100
        JalvetecLogger.d("更新音量" + volume + " -> " + sound.volume)
        mediaPlayer.setVolume(volume, volume);
    }

    fun updateVolume(volume: Int) {
        JalvetecLogger.d("========before volume:" + volume)
        // The new value is stored in sound so that a player rebuilt after release() keeps it.
        sound.volume = volume
        val volume = sound.volume * 1.0f / 100
        JalvetecLogger.d("更新音量" + volume + " -> " + sound.volume)
        mediaPlayer.setVolume(volume, volume);
    }

    override fun stop() {
        mediaPlayer.stop()
        mState = State.Stopped
    }

    fun setVolume(volume: Float) {
        // This changes only the live player and leaves sound.volume as it was.
        mediaPlayer.setVolume(volume, volume);
    }

    enum class State {
        Idle, Initialized, End, Error, Preparing, Prepared, Started, Paused, Stopped, PlaybackCompleted
    }
}
