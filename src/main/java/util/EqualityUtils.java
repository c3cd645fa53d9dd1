package util;

/** The value classes' checks; equality is {@link runtime.EqualityUtils#areEqual}. */
public final class EqualityUtils {

    private EqualityUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        return runtime.EqualityUtils.areEqual(first, second);
    }

    /** The capacity a hash map needs to hold expectedSize entries without growing. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < (1 << 30) ? (int) (expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE;
    }
}
