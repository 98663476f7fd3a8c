package scheduler;

import java.util.Objects;
import java.util.concurrent.Callable;

import m5.u_2;

import r5.o_2;

import q5.a_2;

/**
 * 调度器钩子
 */
public final class SchedulerHooks {

    /**
     * Each hook is read once into a local variable, so clearing it concurrently cannot hit between
     * the null check and the call.
     */
    public static volatile o_2<Callable<u_2>, u_2> onCallHook;

    public static volatile o_2<u_2, u_2> onSchedulerHook;

    public static <T, R> R applyFunction(o_2<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable e) {
            // Every Throwable, checked ones included, goes to a_2.a and the result is thrown.
            throw a_2.a(e);
        }
    }

    public static u_2 applyCallableHook(o_2<Callable<u_2>, u_2> f,
                                        Callable<u_2> t) {
        u_2 result = applyFunction(f, t);
        // A hook that returns null fails the same way as an unhooked Callable.
        Objects.requireNonNull(result, "Scheduler Callable returned null");
        return result;
    }


    public static u_2 callScheduler(Callable<u_2> s) {
        try {
            u_2 scheduler = s.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw a_2.a(ex);
        }
    }

    public static u_2 createScheduler(Callable<u_2> s) {
        Objects.requireNonNull(s, "scheduler == null");
        o_2<Callable<u_2>, u_2> f = onCallHook;
        if (f == null) {
            return callScheduler(s);
        }
        return applyCallableHook(f, s);
    }

    public static u_2 hookScheduler(u_2 s) {
        Objects.requireNonNull(s, "scheduler == null");
        o_2<u_2, u_2> f = onSchedulerHook;
        if (f == null) {
            // With no hook installed, the scheduler passes through unchanged.
            return s;
        }
        return applyFunction(f, s);
    }

}
