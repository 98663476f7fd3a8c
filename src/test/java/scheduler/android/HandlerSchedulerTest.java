/*
 * Checks that the main-thread scheduler runs a delayed task only after its delay, on the main
 * looper's thread, and that disposing a task or its worker stops it from running. Each test
 * schedules work, advances the main looper's clock with ShadowLooper.idleMainLooper, then checks
 * the list the tasks append to.
 */
package scheduler.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandlerSchedulerTest {

    @Test
    public void runsDelayedTaskOnMainLooperAndNotAfterDispose() {
        List<Thread> ran = new ArrayList<>();
        Scheduler main = AndroidSchedulers.mainThread();
        main.scheduleDirect(() -> ran.add(Thread.currentThread()), 1, TimeUnit.SECONDS);
        Disposable cancelled = main.scheduleDirect(() -> ran.add(null), 1, TimeUnit.SECONDS);
        cancelled.dispose();

        // 500 ms is short of the 1 s delay, so nothing may have run yet.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(ran.isEmpty());
        // The clock now stands at 1.1 s, past the delay, so the task that was not disposed runs.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(1, ran.size());
        assertEquals(Looper.getMainLooper().getThread(), ran.get(0));
        assertTrue(cancelled.isDisposed());
    }

    @Test
    public void disposedWorkerDropsPendingAndRefusesNewTasks() {
        List<String> ran = new ArrayList<>();
        Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
        worker.schedule(() -> ran.add("pending"), 10, TimeUnit.MILLISECONDS);
        worker.dispose();
        // The worker is already disposed, so this call returns a disposed handle and its task
        // never runs.
        Disposable refused = worker.schedule(() -> ran.add("late"));

        // One second is far past the 10 ms delay, so the pending task would have run had dispose
        // not dropped it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ran.isEmpty());
        assertTrue(refused.isDisposed());
    }
}
