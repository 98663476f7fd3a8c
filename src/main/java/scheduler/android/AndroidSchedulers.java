package scheduler.android;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import m5.u_2;

/** Holder of the scheduler for the Android main thread. */
public final class AndroidSchedulers {

  public static final u_2 MAIN_THREAD = n5.a_2.d(new Callable<u_2>() {
    @Override
    public u_2 call() throws Exception {
      return MainThreadHolder.MAIN_THREAD_SCHEDULER;
    }
  });

  /** A scheduler which executes actions on the Android main thread. */
  public static u_2 mainThread() {
    return n5.a_2.e(MAIN_THREAD);
  }

  /**
   * The Handler is bound to the main Looper, so work runs on the main thread. async is false, so
   * messages respect sync barriers.
   */
  public static final class MainThreadHolder {
    public static final u_2 MAIN_THREAD_SCHEDULER =
        new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
  }
}
