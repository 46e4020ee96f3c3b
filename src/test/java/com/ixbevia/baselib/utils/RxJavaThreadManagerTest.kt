/*
 * Exercises the RxJavaThreadManager singleton. execute runs a task on a worker and its callback on
 * main, post chains up to three steps each on a chosen thread with an optional delay, and interval
 * ticks on main. Each call takes a key, and tasks live in dataMap under that key. A second post
 * with the same key replaces the pending one, disposeByKey and disposeAll cancel tasks, and an
 * empty key schedules nothing. Each step logs its name with main or work, idleFor pumps the main
 * looper until a condition holds or time runs out, and tearDown disposes everything left on the
 * shared instance.
 */
package com.ixbevia.baselib.utils

import android.os.Looper
import com.ixbevia.baselib.utils.RxJavaThreadManager.Companion.THREAD_UI
import com.ixbevia.baselib.utils.RxJavaThreadManager.Companion.THREAD_WORK
import com.jacob.TestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Collections
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RxJavaThreadManagerTest {
    private val manager = RxJavaThreadManager.Instance
    private val log: MutableList<String> = Collections.synchronizedList(ArrayList())

    @After
    fun tearDown() {
        manager.disposeAll()
        TestSupport.reset()
    }

    /** 记下执行的线程：main 或 work */
    private fun step(name: String) = Runnable {
        // The thread is judged by its looper: anything not on the main looper counts as work.
        log += name + ":" + if (Looper.myLooper() == Looper.getMainLooper()) "main" else "work"
    }

    /** 空转主线程，直到 done 成立或过了 millis 毫秒 */
    private fun idleFor(millis: Long, done: () -> Boolean = { false }) {
        // The deadline is wall-clock time; with the default condition, which is never true, it
        // pumps for the full duration.
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun executeAndPostRunOnTheChosenThreads() {
        manager.execute(step("task"), step("callback"), "exec")
        idleFor(5000) { log.size == 2 }
        assertEquals(listOf("task:work", "callback:main"), log.toList())

        log.clear()
        val start = System.nanoTime()
        var ranAfter = 0L
        // Arguments in order: thread and step before, thread and task, thread and callback, delay
        // in ms, key.
        manager.post(THREAD_UI, step("pre"), THREAD_WORK, Runnable {
            ranAfter = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start); step("task").run()
        }, THREAD_UI, step("callback"), 200L, "post")
        idleFor(5000) { log.size == 3 }
        assertEquals(listOf("pre:main", "task:work", "callback:main"), log.toList())
        // The task measures its own start, so at least 200 ms after start shows the delay came
        // before it.
        assertTrue("delay $ranAfter", ranAfter >= 200)

        log.clear()
        // A null first step is skipped; the threads are swapped here, so the task runs on main and
        // the callback on a worker.
        manager.post(THREAD_WORK, null, THREAD_UI, step("task"), THREAD_WORK, step("callback"), null, "post")
        idleFor(5000) { log.size == 2 }
        assertEquals(listOf("task:main", "callback:work"), log.toList())
    }

    @Test
    fun intervalTicksTwiceThenCompletes() {
        // With a complete step, this interval gives two ticks 50 ms apart and then runs complete,
        // all on main.
        manager.interval(complete = step("complete"), task = step("tick"), intervalMillis = 50,
                timeUnit = TimeUnit.MILLISECONDS, key = "tick")
        idleFor(5000) { log.contains("complete:main") }
        // Pumps 200 ms more to show no extra tick follows complete.
        idleFor(200)
        assertEquals(listOf("tick:main", "tick:main", "complete:main"), log.toList())

        // the loop form keeps going each second until it is disposed
        log.clear()
        // Three ticks must arrive within the 3000 ms pump window; the interval is left running for
        // tearDown's disposeAll to stop.
        manager.interval(step("loop"), "loop")
        idleFor(3000) { log.size == 3 }
        assertEquals(listOf("loop:main", "loop:main", "loop:main"), log.toList())
    }

    @Test
    fun keysCancelTasks() {
        manager.post(step("first"), 300L, "same")
        // Same key: this 50 ms post replaces the 300 ms one, so only second runs, on a worker
        // thread.
        manager.post(step("second"), 50L, "same")
        manager.post(step("byKey"), 300L, "gone")
        // Disposing by key cancels the pending task and removes its entry from dataMap.
        manager.disposeByKey("gone")
        // 600 ms outlasts both 300 ms delays, so a cancelled task that still ran would show up in
        // the log.
        idleFor(600)
        assertEquals(listOf("second:work"), log.toList())
        assertTrue(!manager.dataMap.containsKey("gone"))

        log.clear()
        manager.post(step("a"), 100L, "a")
        manager.interval(step("b"), "b")
        // disposeAll cancels a post and an interval alike and leaves dataMap empty.
        manager.disposeAll()
        assertTrue(manager.dataMap.isEmpty())
        // an empty key schedules nothing
        manager.execute(step("empty"), step("empty"), "")
        manager.post(step("empty"), 0L, "")
        manager.interval(step("empty"), "")
        // 300 ms is long enough for the execute and the zero-delay post to have run, had they been
        // scheduled.
        idleFor(300)
        assertEquals(emptyList<String>(), log.toList())
    }
}
