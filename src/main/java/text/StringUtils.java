package text;

public final class StringUtils {

    private StringUtils() {
    }

    /** True when value holds only whitespace. */
    public static boolean isBlank(String value) {
        return value.trim().isEmpty();
    }
}
