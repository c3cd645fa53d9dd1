package textutil;

/** String and hash building shared by the value classes. */
public final class HashUtils {

    private HashUtils() {
    }

    public static String concat(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /** Adds value's hash to result and multiplies the sum by factor. */
    public static int hashWith(String value, int result, int factor) {
        return (value.hashCode() + result) * factor;
    }

    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
