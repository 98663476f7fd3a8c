/*
 * Static facade over an optional TraceDelegate held in the volatile tracer field. With no delegate
 * installed, every call is a no-op that returns the input runnable, false or null. Each method
 * reads tracer once into a local, so a concurrent change cannot make it null between the check and
 * the call. Several methods also skip the delegate when their tag, section or label is null.
 */
package trace;

import androidx.annotation.Nullable;

public final class Trace {
    @Nullable
    public static volatile TraceDelegate tracer;

    public interface TraceDelegate {
        boolean isEnabled();

        void recordError(Object tag, Throwable t);

        @Nullable
        Object beginSection(String section);

        @Nullable
        Object beginAsyncSection(Object tag, @Nullable String section);

        @Nullable
        void endAsyncSection(Object obj);

        @Nullable
        Runnable wrap(Runnable runnable, String label);
    }

    @Nullable
    public static Runnable wrap(@Nullable Runnable runnable, @Nullable String label) {
        // Read once so the check and the call below use the same delegate.
        TraceDelegate traceDelegate = tracer;

        // A null runnable comes back as null, and a null label returns the runnable unwrapped.
        if (traceDelegate == null || runnable == null || label == null) {
            return runnable;
        }

        // The delegate's result is returned as-is, including null.
        Runnable wrapped = traceDelegate.wrap(runnable, label);
        return wrapped;
    }

    public static boolean isEnabled() {
        TraceDelegate traceDelegate = tracer;
        if (traceDelegate == null) {
            return false;
        }
        return traceDelegate.isEnabled();
    }

    public static void recordError(@Nullable Object tag, Throwable t) {
        TraceDelegate traceDelegate = tracer;
        // A null tag drops the error even with a delegate installed; t itself is passed on
        // unchecked.
        if (traceDelegate == null || tag == null) {
            return;
        }
        traceDelegate.recordError(tag, t);
    }

    @Nullable
    public static Object beginSection(@Nullable String section) {
        TraceDelegate traceDelegate = tracer;
        if (traceDelegate == null || section == null) {
            return null;
        }
        return traceDelegate.beginSection(section);
    }

    @Nullable
    public static Object beginAsyncSection(@Nullable Object tag, @Nullable String section) {
        TraceDelegate traceDelegate = tracer;
        // Only the tag is checked; a null section is passed on to the delegate.
        if (traceDelegate == null || tag == null) {
            return null;
        }
        return traceDelegate.beginAsyncSection(tag, section);
    }

    public static void endAsyncSection(@Nullable Object tag) {
        TraceDelegate traceDelegate = tracer;
        if (traceDelegate == null || tag == null) {
            return;
        }
        traceDelegate.endAsyncSection(tag);
    }
}
