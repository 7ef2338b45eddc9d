package com.jalvetec.laihuacommon.event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 一对多事件
 */
class MultiLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)
    private val observers = LinkedHashSet<Observer<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        observers.add(observer)
        // The internal observer is bound only with the first owner. Later observers are only added
        // to the set and are fed through that single registration.
        if (!hasObservers())
            super.observe(owner, internalObserver)
    }

    override fun removeObservers(owner: LifecycleOwner) {
        observers.clear()
        super.removeObservers(owner)
    }

    /**
     * Only delivers when pending was set by setValue. A re-delivery of the last value when an
     * owner becomes active again is swallowed, so each value reaches each observer once.
     */
    private val internalObserver = Observer<T> { t ->
        if (pending.compareAndSet(true, false)) {
            for (observer in observers)
                observer.onChanged(t)
        }
    }

    override fun setValue(t: T?) {
        // Set before super.setValue because the dispatch inside it is synchronous and reads the
        // flag.
        pending.set(true)
        super.setValue(t)
    }
    fun call() {
        // Emits null so the event can be fired without a payload.
        setValue(null)
    }
}
