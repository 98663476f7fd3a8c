package scheduler.android;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import m5.u_2;

/** A scheduler which uses a {@link Handler} to queue {@link Runnable} instances. */
public final class HandlerScheduler extends u_2 {
  public final Handler handler;
  public final boolean async;

  public HandlerScheduler(Handler handler, boolean async) {
    this.handler = handler;
    this.async = async;
  }

  @SuppressLint("NewApi")
  @Override
  public p5.b_2 d(Runnable run, long delay, TimeUnit unit) {
    Objects.requireNonNull(run, "run == null");
    Objects.requireNonNull(unit, "unit == null");

    run = h6.a_2.u(run);

    ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

    Message message = Message.obtain(handler, scheduled);
    // Asynchronous messages are not held back by the Looper's synchronization barriers.
    if (async) {
      message.setAsynchronous(true);
    }
    long delayMillis = unit.toMillis(delay);
    handler.sendMessageDelayed(message, delayMillis);

    return scheduled;
  }

  @Override
  public u_2.c_2 a() {
    return new HandlerWorker(handler, async);
  }

  public static final class HandlerWorker extends u_2.c_2 {
    public final Handler handler;
    public final boolean async;

    public volatile boolean disposed;

    public HandlerWorker(Handler handler, boolean async) {
      this.handler = handler;
      this.async = async;
    }

    @SuppressLint("NewApi")
    @Override
    public p5.b_2 c(Runnable run, long delay, TimeUnit unit) {
      Objects.requireNonNull(run, "run == null");
      Objects.requireNonNull(unit, "unit == null");

      // A disposed worker schedules nothing and returns a handle at once.
      if (disposed) {
        return io.reactivex.disposables.a_2.a();
      }

      run = h6.a_2.u(run);

      ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

      Message message = Message.obtain(handler, scheduled);
      message.obj = this; // Used as token for batch disposal of this worker's runnables.
      if (async) {
        message.setAsynchronous(true);
      }

      handler.sendMessageDelayed(message, unit.toMillis(delay));

      // Re-check disposed state for removing in case we were racing a call to dispose().
      if (disposed) {
        handler.removeCallbacks(scheduled);
        return io.reactivex.disposables.a_2.a();
      }

      return scheduled;
    }

    @Override
    public void dispose() {
      // Set before removal, so a concurrent c() sees it in its re-check and removes its own
      // message.
      disposed = true;
      handler.removeCallbacksAndMessages(this /* token */);
    }

    @Override
    public boolean isDisposed() {
      return disposed;
    }
  }

  public static final class ScheduledRunnable implements Runnable, p5.b_2 {
    public final Handler handler;
    public final Runnable task;

    public volatile boolean disposed; // Tracked solely for isDisposed().

    public ScheduledRunnable(Handler handler, Runnable task) {
      this.handler = handler;
      this.task = task;
    }

    @Override
    public void dispose() {
      // Has no effect if the task has already run or is running.
      handler.removeCallbacks(this);
      disposed = true;
    }

    @Override
    public void run() {
      // A throw from the task is caught and handed to h6.a_2.s, so it does not propagate into the
      // Handler's dispatch.
      try {
        task.run();
      } catch (Throwable t) {
        h6.a_2.s(t);
      }
    }

    @Override
    public boolean isDisposed() {
      return disposed;
    }
  }
}
