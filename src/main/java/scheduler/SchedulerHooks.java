/*
 * Optional global hooks for RxJava schedulers: createScheduler either calls the Callable itself or
 * hands it to onCallHook, and hookScheduler passes a scheduler through onSchedulerHook when one is
 * set. Null inputs are rejected, and failures are rethrown through Exceptions.propagate.
 */
package scheduler;

import java.util.Objects;
import java.util.concurrent.Callable;

import io.reactivex.Scheduler;

import io.reactivex.functions.Function;

import io.reactivex.exceptions.Exceptions;

/**
 * 调度器钩子
 */
public final class SchedulerHooks {

    /**
     * Volatile so a hook set on one thread is seen by others; null means no hook.
     */
    public static volatile Function<Callable<Scheduler>, Scheduler> onCallHook;

    public static volatile Function<Scheduler, Scheduler> onSchedulerHook;

    public static <T, R> R applyFunction(Function<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable e) {
            // Every Throwable, checked ones included, goes to Exceptions.propagate and the result is thrown.
            throw Exceptions.propagate(e);
        }
    }

    /**
     * Unlike applyFunction, a null Scheduler from the hook is rejected with NullPointerException.
     */
    public static Scheduler applyCallableHook(Function<Callable<Scheduler>, Scheduler> f,
                                        Callable<Scheduler> t) {
        Scheduler result = applyFunction(f, t);
        Objects.requireNonNull(result, "Scheduler Callable returned null");
        return result;
    }


    /**
     * The null check sits inside the try, so its NullPointerException also goes through
     * Exceptions.propagate.
     */
    public static Scheduler callScheduler(Callable<Scheduler> s) {
        try {
            Scheduler scheduler = s.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    public static Scheduler createScheduler(Callable<Scheduler> s) {
        Objects.requireNonNull(s, "scheduler == null");
        // The hook is read once into a local so a concurrent change cannot swap it between the
        // null check and the call.
        Function<Callable<Scheduler>, Scheduler> f = onCallHook;
        if (f == null) {
            return callScheduler(s);
        }
        return applyCallableHook(f, s);
    }

    public static Scheduler hookScheduler(Scheduler s) {
        Objects.requireNonNull(s, "scheduler == null");
        Function<Scheduler, Scheduler> f = onSchedulerHook;
        if (f == null) {
            return s;
        }
        return applyFunction(f, s);
    }

}
