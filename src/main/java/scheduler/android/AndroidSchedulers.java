package scheduler.android;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;

/** Holder of the scheduler for the Android main thread. */
public final class AndroidSchedulers {

  public static final Scheduler MAIN_THREAD = io.reactivex.android.plugins.RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
    @Override
    public Scheduler call() throws Exception {
      return MainThreadHolder.MAIN_THREAD_SCHEDULER;
    }
  });

  /** A scheduler which executes actions on the Android main thread. */
  public static Scheduler mainThread() {
    return io.reactivex.android.plugins.RxAndroidPlugins.onMainThreadScheduler(MAIN_THREAD);
  }

  /**
   * The Handler is bound to the main Looper, so work runs on the main thread. async is false, so
   * messages respect sync barriers.
   */
  public static final class MainThreadHolder {
    public static final Scheduler MAIN_THREAD_SCHEDULER =
        new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
  }
}
