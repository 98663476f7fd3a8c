/*
 * Static argument checks and one shared equality predicate: checkPositive rejects zero or negative
 * values, and identity hands out a single BiPredicate comparing with Objects.equals.
 */
package internal;

import java.util.Objects;

import io.reactivex.functions.BiPredicate;

public final class Preconditions {
    public static final BiPredicate<Object, Object> IDENTITY_PREDICATE = new EqualityPredicate();

    /**
     * One Object-typed instance serves every T, since test accepts any two objects; two nulls
     * count as equal.
     */
    @SuppressWarnings("unchecked")
    public static <T> BiPredicate<T, T> identity() {
        return (BiPredicate<T, T>) IDENTITY_PREDICATE;
    }

    /**
     * checkPositive(0, "count") throws with "count > 0 required but it was 0"; positive values
     * return unchanged.
     */
    public static int checkPositive(int value, String paramName) {
        if (value <= 0) {
            throw new IllegalArgumentException(paramName + " > 0 required but it was " + value);
        }
        return value;
    }

    public static long checkPositive(long value, String paramName) {
        if (value <= 0) {
            throw new IllegalArgumentException(paramName + " > 0 required but it was " + value);
        }
        return value;
    }


    public static final class EqualityPredicate implements BiPredicate<Object, Object> {
        @Override
        public boolean test(Object a, Object b) {
            return Objects.equals(a, b);
        }
    }
}
