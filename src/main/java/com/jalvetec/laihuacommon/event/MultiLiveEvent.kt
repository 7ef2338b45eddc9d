/*
 * Sends each value to every observer registered through observe, using one internal observer
 * attached forever to the base LiveData. setValue raises the pending flag, and the internal
 * observer clears it and calls each observer whose owner is started, marking the others as missed.
 * Each registration also adds a lifecycle observer that replays the current value to a missed
 * observer when its owner starts again, and drops the observer when its owner is destroyed.
 */
package com.jalvetec.laihuacommon.event

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 一对多事件
 */
class MultiLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)
    private val observers = LinkedHashMap<Observer<in T>, LifecycleOwner>()
    private val missed = HashSet<Observer<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        // The observer is stored before the internal observer is attached. When observeForever
        // then dispatches a value that is already pending, this observer receives it too.
        observers[observer] = owner
        // The internal observer is registered once for the whole event. Each observer is kept with
        // its own owner, fed while that owner is started (a value sent while it is stopped comes
        // when it starts again) and dropped when it is destroyed.
        if (!hasObservers())
            super.observeForever(internalObserver)
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // remove returns true only for an observer marked as missed, so it gets one
                // replay, and that replay is the latest value. Two values sent while the owner was
                // stopped arrive as one.
                if (event == Lifecycle.Event.ON_START && missed.remove(observer)) {
                    @Suppress("UNCHECKED_CAST")
                    observer.onChanged(value as T)
                }
                if (event == Lifecycle.Event.ON_DESTROY) {
                    observers.remove(observer)
                    missed.remove(observer)
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }

    override fun removeObservers(owner: LifecycleOwner) {
        // This step must run before the map entries are removed, because the owner lookup depends
        // on them.
        missed.removeAll { observers[it] === owner }
        observers.values.removeAll { it === owner }
        super.removeObservers(owner)
    }

    private val internalObserver = Observer<T> { t ->
        if (pending.compareAndSet(true, false)) {
            for ((observer, owner) in observers)
                if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
                    observer.onChanged(t)
                else
                    missed.add(observer)
        }
    }

    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }
    fun call() {
        setValue(null)
    }
}
