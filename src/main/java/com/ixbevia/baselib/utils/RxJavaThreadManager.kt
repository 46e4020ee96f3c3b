package com.ixbevia.baselib.utils

import android.text.TextUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

/**
 * RxJava线程管理
 * Rx工作线程管理
 */
class RxJavaThreadManager private constructor() {

    /**
     * Keys are shared app-wide through the single Instance. An entry stays after its task
     * completes, until the key is reused or disposeAll runs.
     */
    var dataMap = ConcurrentHashMap<String, Disposable>()

    companion object {
        // Only THREAD_UI is ever tested. Any other value, including null, selects Schedulers.io().
        val THREAD_WORK = 1
        val THREAD_UI = 2

        val Instance: RxJavaThreadManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { RxJavaThreadManager() }
    }

    /**
     * 添加任务
     * @param key 任务标识
     */
    fun addTaskByKey(key: String, value: Disposable) {
        // Starting a task under a key already in use cancels the earlier task first, so each key
        // holds at most one task.
        if (dataMap.containsKey(key)) {
            disposeByKey(key)
        }
        dataMap[key] = value
    }

    /**
     * 根据 key 取消任务
     */
    fun disposeByKey(key: String) {
        val disposable = dataMap[key]
        // An entry that is already disposed is not removed here; the next addTaskByKey for the key
        // replaces it.
        disposable?.takeUnless { it.isDisposed }?.apply {
            dispose()
            dataMap.remove(key)
        }

    }

    /**
     * 取消所有任务
     */
    fun disposeAll() {
        dataMap.forEach { (_, disposable) ->
            disposable.apply {
                if (!isDisposed) {
                    dispose()
                }
            }
        }
        dataMap.clear()
    }

    /**
     *  定时或延时执行任务
     * @param complete 任务完成的回调
     * @param task 不需要返回
     * @param key 任务标识
     */
    fun interval(
        complete: Runnable? = null,
        task: Runnable,
        delayMillis: Long = 0,
        intervalMillis: Long = 1,
        lastMillis: Long = 1,
        timeUnit: TimeUnit = TimeUnit.SECONDS,
        key: String
    ) {
        // An empty key means nothing is scheduled, and neither task nor complete ever runs.
        if (TextUtils.isEmpty(key)) return

        // lastMillis is compared with the tick index, which starts at 0, and takeUntil emits the
        // matching tick before completing. With the defaults (delay 0, interval 1, last 1,
        // seconds) the task runs at 0 s and 1 s, then complete runs. A negative lastMillis never
        // matches, so the task repeats until disposed.
        Observable.interval(delayMillis, intervalMillis, timeUnit)
            .takeUntil { num -> num == lastMillis }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                // Registering here lets a later call with the same key cancel this loop.
                override fun onSubscribe(d: Disposable) {
                    addTaskByKey(key, d)
                }

                override fun onNext(o: Any) {
                    task.run()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                    complete?.run()
                }
            })
    }

    /**
     * 在子线程执行任务，执行完成后在主线程回调
     * @param runnable 不需要返回
     * @param callback 回调
     * @param key 任务标识
     */
    fun execute(
        runnable: Runnable,
        callback: Runnable? = null,
        key: String
    ) {
        if (TextUtils.isEmpty(key)) return

        // Observable.create sends an exception from runnable to onError. Because of that, callback
        // runs only when runnable returns normally.
        Observable.create<Any> { emitter ->
            runnable.run()
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    addTaskByKey(key, d)
                }

                override fun onNext(o: Any) {

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                    callback?.run()
                }
            })
    }

    /**
     * 异步任务处理及回调
     * @param preThreadType 异步任务执行前回调线程类型
     * @param preRunnable 异步任务执行前回调方法，可为null
     * @param taskThreadType 主任务执行线程类型
     * @param task 不需要返回
     * @param callbackThreadType 异步任务返回后回调线程类型
     * @param callback 异步任务返回后回调
     * @param delayMillis 延时执行任务
     * @param key 任务标识
     */
    fun post(
        preThreadType: Int? = THREAD_WORK,
        preRunnable: Runnable? = null,
        taskThreadType: Int? = THREAD_WORK,
        task: Runnable,
        callbackThreadType: Int? = THREAD_UI,
        callback: Runnable? = null,
        delayMillis: Long?,
        timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
        key: String
    ) {
        if (TextUtils.isEmpty(key)) return

        //异步任务执行前回调线程选择（默认为子线程）
        val preScheduler = if (preThreadType != null && preThreadType == THREAD_UI) {
            AndroidSchedulers.mainThread()
        } else {
            Schedulers.io()
        }
        //主任务线程选择(默认子线程)
        val taskScheduler = if (taskThreadType != null && taskThreadType == THREAD_UI) {
            AndroidSchedulers.mainThread()
        } else {
            Schedulers.io()
        }
        //异步任务返回后回调线程选择（默认子线程）
        val completeScheduler = if (callbackThreadType != null && callbackThreadType == THREAD_UI) {
            AndroidSchedulers.mainThread()
        } else {
            Schedulers.io()
        }
        // delay waits on RxJava's computation scheduler, and a null delay means none. Each
        // observeOn then moves to the scheduler chosen above, so preRunnable, task and callback
        // can each run on a different thread.
        Observable.just("")
            .delay(delayMillis ?: 0, timeUnit)
            .observeOn(preScheduler)
            .map { s -> preRunnable?.run() ?: s }
            .observeOn(taskScheduler)
            .map { task.run() }
            .observeOn(completeScheduler)
            .subscribe(object : Observer<Unit> {

                override fun onSubscribe(d: Disposable) {
                    addTaskByKey(key, d)
                }

                override fun onNext(t: Unit) {
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                // Skipped if preRunnable or task throws, because the error goes only to
                // printStackTrace.
                override fun onComplete() {
                    callback?.run()
                }
            })
    }

    /**
     * 在子线程执行任务，执行完成后在主线程回调
     * @param runnable 不需要返回
     * @param key 任务标识
     */
    fun execute(runnable: Runnable, key: String) {
        execute(runnable, callback = null, key = key)
    }

    /**
     * 定时或延时执行任务
     * @param complete 任务完成的回调
     * @param task 不需要返回
     * @param key 任务标识
     */
    fun interval(
        complete: Runnable?,
        task: Runnable,
        delayMillis: Long,
        intervalMillis: Long,
        lastMillis: Long,
        key: String
    ) {
        // Interval overloads without a TimeUnit always use seconds.
        interval(complete, task, delayMillis, intervalMillis, lastMillis, TimeUnit.SECONDS, key)
    }

    /**
     * 定时或延时执行任务
     * @param complete 任务完成的回调
     * @param task 不需要返回
     * @param key 任务标识
     */
    fun interval(complete: Runnable?, task: Runnable, delayMillis: Long, intervalMillis: Long, key: String) {
        interval(complete, task, delayMillis, intervalMillis, 1, TimeUnit.SECONDS, key)
    }

    /**
     * 延时执行任务
     * @param complete 任务完成的回调
     * @param task 不需要返回
     * @param key 任务标识
     */
    fun interval(complete: Runnable?, task: Runnable, delayMillis: Long, key: String) {
        interval(complete, task, delayMillis, 1, 1, TimeUnit.SECONDS, key)
    }

    /**
     * 定时或延时执行任务
     * @param complete 任务完成的回调
     * @param task 不需要返回
     * @param key 任务标识
     */
    fun interval(complete: Runnable?, task: Runnable, key: String) {
        interval(complete, task, 0, 1, 1, TimeUnit.SECONDS, key)
    }

    /**
     * 循环执行任务
     * @param task 不需要返回
     * @param key 任务标识
     */
    fun interval(task: Runnable, key: String) {
        interval(null, task, 0, 1, -1, TimeUnit.SECONDS, key)
    }

    /**
     * 异步任务处理及回调
     * @param preThreadType 异步任务执行前回调线程类型
     * @param preRunnable 异步任务执行前回调方法，可为null
     * @param taskThreadType 主任务执行线程类型
     * @param task 不需要返回
     * @param callbackThreadType 异步任务返回后回调线程类型
     * @param delayMillis 延时执行任务
     * @param key 任务标识
     */
    fun post(
        preThreadType: Int?,
        preRunnable: Runnable?,
        taskThreadType: Int?,
        task: Runnable,
        callbackThreadType: Int?,
        delayMillis: Long?,
        key: String
    ) {
        post(
            preThreadType,
            preRunnable,
            taskThreadType,
            task,
            callbackThreadType,
            null,
            delayMillis,
            TimeUnit.MILLISECONDS,
            key
        )
    }

    /**
     * 异步任务处理及回调
     * @param preThreadType 异步任务执行前回调线程类型
     * @param preRunnable 异步任务执行前回调方法，可为null
     * @param taskThreadType 主任务执行线程类型
     * @param task 不需要返回
     * @param callbackThreadType 异步任务返回后回调线程类型
     * @param callback 异步任务返回后回调
     * @param delayMillis 延时执行任务
     * @param key 任务标识
     */
    fun post(
        preThreadType: Int?,
        preRunnable: Runnable?,
        taskThreadType: Int?,
        task: Runnable,
        callbackThreadType: Int?,
        callback: Runnable? = null,
        delayMillis: Long?,
        key: String
    ) {
        post(
            preThreadType,
            preRunnable,
            taskThreadType,
            task,
            callbackThreadType,
            callback,
            delayMillis,
            TimeUnit.MILLISECONDS,
            key
        )
    }

    /**
     * 异步任务处理及回调
     * @param preThreadType 异步任务执行前回调线程类型
     * @param preRunnable 异步任务执行前回调方法，可为null
     * @param taskThreadType 主任务执行线程类型
     * @param task 不需要返回
     * @param delayMillis 延时执行任务
     * @param key 任务标识
     */
    fun post(
        preThreadType: Int?,
        preRunnable: Runnable?,
        taskThreadType: Int?,
        task: Runnable,
        delayMillis: Long?,
        key: String
    ) {
        // The callback thread is THREAD_UI but no callback is passed, so only completion happens
        // there.
        post(
            preThreadType,
            preRunnable,
            taskThreadType,
            task,
            THREAD_UI,
            null,
            delayMillis,
            TimeUnit.MILLISECONDS,
            key
        )
    }

    /**
     * 异步任务处理及回调
     * @param preThreadType 异步任务执行前回调线程类型
     * @param task 不需要返回
     * @param delayMillis 延时执行任务
     * @param key 任务标识
     */
    fun post(
        preThreadType: Int?,
        task: Runnable,
        delayMillis: Long?,
        key: String
    ) {
        post(
            preThreadType,
            null,
            THREAD_WORK,
            task,
            THREAD_UI,
            null,
            delayMillis,
            TimeUnit.MILLISECONDS,
            key
        )
    }

    /**
     * 异步任务处理及回调
     * @param preThreadType 异步任务执行前回调线程类型
     * @param preRunnable 异步任务执行前回调方法，可为null
     * @param task 不需要返回
     * @param delayMillis 延时执行任务
     * @param key 任务标识
     */
    fun post(
        preThreadType: Int?,
        preRunnable: Runnable?,
        task: Runnable,
        delayMillis: Long?,
        key: String
    ) {
        post(
            preThreadType,
            preRunnable,
            THREAD_WORK,
            task,
            THREAD_UI,
            null,
            delayMillis,
            TimeUnit.MILLISECONDS,
            key
        )
    }

    /**
     * 异步任务处理及回调
     * @param task 不需要返回
     * @param delayMillis 延时执行任务
     * @param key 任务标识
     */
    fun post(
        task: Runnable,
        delayMillis: Long?,
        key: String
    ) {
        // Post overloads without a TimeUnit treat delayMillis as milliseconds and run task on
        // THREAD_WORK.
        post(THREAD_WORK, null, THREAD_WORK, task, THREAD_UI, null, delayMillis, TimeUnit.MILLISECONDS, key)
    }
}
