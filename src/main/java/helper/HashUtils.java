package helper;

/** The value classes' hash and string building; both are {@link textutil.HashUtils}'. */
public final class HashUtils {

    private HashUtils() {
    }

    public static int combineHash(String value, int result, int factor) {
        return textutil.HashUtils.hashWith(value, result, factor);
    }

    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        return textutil.HashUtils.appendAndBuild(builder, value, suffix);
    }
}
