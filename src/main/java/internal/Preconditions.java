package internal;

import java.util.Objects;

import l6.d_2;

public final class Preconditions {
    /**
     * One shared instance serves every type, because the test only calls Objects.equals on
     * Objects.
     */
    public static final d_2<Object, Object> IDENTITY_PREDICATE = new EqualityPredicate();

    @SuppressWarnings("unchecked")
    public static <T> d_2<T, T> identity() {
        return (d_2<T, T>) IDENTITY_PREDICATE;
    }

    /**
     * Zero is rejected too. For example, checkPositive(0, "n") throws "n > 0 required but it was
     * 0".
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


    public static final class EqualityPredicate implements d_2<Object, Object> {
        @Override
        public boolean a(Object a, Object b) {
            return Objects.equals(a, b);
        }
    }
}
