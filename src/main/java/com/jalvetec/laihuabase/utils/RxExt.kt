/*
 * Kotlin extensions for RxJava 2: a += operator that collects Disposables into a
 * CompositeDisposable, and paired scheduler shortcuts for Observable, Single and Completable. Each
 * schedule() subscribes on the io pool and delivers results on the Android main thread. Each
 * scheduleForThread() keeps both subscription and delivery on the computation pool.
 */
package com.jalvetec.laihuabase.utils

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 使用自定义运算符重载"+="简化"add"方法调用
 */
operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    // Lets callers write disposables += subscription, so every subscription added this way is
    // disposed together when the composite is cleared or disposed.
    this.add(disposable)
}

fun <T> Observable<T>.schedule(): Observable<T> {
    return this.compose { upstream ->
        upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}

/**
 * Both steps use the computation pool, so downstream operators and subscribers run off the main
 * thread and must not touch views directly.
 */
fun <T> Observable<T>.scheduleForThread(): Observable<T> {
    return this.compose { upstream ->
        upstream
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
    }
}

fun <T> Single<T>.schedule(): Single<T> {
    return this.compose { upstream ->
        upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}

fun <T> Single<T>.scheduleForThread(): Single<T> {
    return this.compose { upstream ->
        upstream
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
    }
}

fun Completable.schedule(): Completable {
    return this.compose { upstream ->
        upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}

fun Completable.scheduleForThread(): Completable {
    return this.compose { upstream ->
        upstream
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
    }
}
