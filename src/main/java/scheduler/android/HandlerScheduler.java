/*
 * Runs RxJava tasks by posting them as Messages to an Android Handler, either directly through
 * scheduleDirect or through workers made by createWorker. Each task is wrapped in a
 * ScheduledRunnable, which is the Disposable handed back and removes its own pending post when
 * disposed. Workers tag their messages with themselves so a single dispose removes all their
 * pending tasks.
 */
package scheduler.android;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;

/** A scheduler which uses a {@link Handler} to queue {@link Runnable} instances. */
public final class HandlerScheduler extends Scheduler {
  public final Handler handler;
  public final boolean async;

  public HandlerScheduler(Handler handler, boolean async) {
    this.handler = handler;
    this.async = async;
  }

  /**
   * Lint's API-level check is silenced for Message.setAsynchronous, so async true relies on the
   * running platform having that method.
   */
  @SuppressLint("NewApi")
  @Override
  public io.reactivex.disposables.Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
    Objects.requireNonNull(run, "run == null");
    Objects.requireNonNull(unit, "unit == null");

    // The plugin hook may wrap or replace the task; the result is what gets wrapped and posted, so
    // disposing removes what was really queued.
    run = io.reactivex.plugins.RxJavaPlugins.onSchedule(run);

    ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

    // A callback message makes the handler call scheduled.run(); no obj token is set, so no
    // worker's dispose removes direct tasks.
    Message message = Message.obtain(handler, scheduled);
    if (async) {
      message.setAsynchronous(true);
    }
    // toMillis truncates, so a delay of 1500 microseconds becomes 1 ms.
    long delayMillis = unit.toMillis(delay);
    handler.sendMessageDelayed(message, delayMillis);

    return scheduled;
  }

  @Override
  public Scheduler.Worker createWorker() {
    return new HandlerWorker(handler, async);
  }

  public static final class HandlerWorker extends Scheduler.Worker {
    public final Handler handler;
    public final boolean async;

    public volatile boolean disposed;

    public HandlerWorker(Handler handler, boolean async) {
      this.handler = handler;
      this.async = async;
    }

    @SuppressLint("NewApi")
    @Override
    public io.reactivex.disposables.Disposable schedule(Runnable run, long delay, TimeUnit unit) {
      Objects.requireNonNull(run, "run == null");
      Objects.requireNonNull(unit, "unit == null");

      if (disposed) {
        return io.reactivex.disposables.Disposables.disposed();
      }

      run = io.reactivex.plugins.RxJavaPlugins.onSchedule(run);

      ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

      Message message = Message.obtain(handler, scheduled);
      message.obj = this; // Used as token for batch disposal of this worker's runnables.
      if (async) {
        message.setAsynchronous(true);
      }

      handler.sendMessageDelayed(message, unit.toMillis(delay));

      // Re-check disposed state for removing in case we were racing a call to dispose().
      if (disposed) {
        // Removes this message by its runnable, covering a dispose whose token removal ran before
        // the message was enqueued.
        handler.removeCallbacks(scheduled);
        return io.reactivex.disposables.Disposables.disposed();
      }

      return scheduled;
    }

    @Override
    public void dispose() {
      disposed = true;
      // Removes every pending message whose obj is this worker; a task already running is not
      // interrupted.
      handler.removeCallbacksAndMessages(this /* token */);
    }

    @Override
    public boolean isDisposed() {
      return disposed;
    }
  }

  public static final class ScheduledRunnable implements Runnable, io.reactivex.disposables.Disposable {
    public final Handler handler;
    public final Runnable task;

    public volatile boolean disposed; // Tracked solely for isDisposed().

    public ScheduledRunnable(Handler handler, Runnable task) {
      this.handler = handler;
      this.task = task;
    }

    @Override
    public void dispose() {
      handler.removeCallbacks(this);
      disposed = true;
    }

    @Override
    public void run() {
      // A throw from the task is caught and handed to RxJavaPlugins.onError, so it does not propagate into the
      // Handler's dispatch.
      try {
        task.run();
      } catch (Throwable t) {
        io.reactivex.plugins.RxJavaPlugins.onError(t);
      }
    }

    @Override
    public boolean isDisposed() {
      return disposed;
    }
  }
}
