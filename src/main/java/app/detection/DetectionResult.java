package app.detection;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents the result of a packet capture or sniffing tool detection.
 */
public final class DetectionResult {

    public final boolean detected;
    public final String appName;
    public final String reason;

    /**
     * Constructs a new {@code DetectionResult}.
     *
     * @param detected {@code true} if a suspicious app or condition was
     *                 detected; {@code false} otherwise.
     * @param appName  The name of the detected app or component, or an empty
     *                 string if none.
     * @param reason   The reason for detection, or an empty string if not
     *                 detected.
     */
    public DetectionResult(final String appName, final String reason, final boolean detected) {
        this.detected = detected;
        this.appName = appName;
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DetectionResult)) return false;
            DetectionResult that = (DetectionResult) o;

            if (this.detected != that.detected) return false;
            if (!Intrinsics.areEqual(this.appName, that.appName)) return false;
            if (!Intrinsics.areEqual(this.reason, that.reason)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        int h = 0;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        h = h * 31 + (this.detected ? 1231 : 1237);
        // hashCode calls hashCode on both strings directly, so both must be non-null. The
        // not-detected result passes empty strings for this reason.
        h = h * 31 + this.appName.hashCode();
        h = h * 31 + this.reason.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        return "DetectionResult"
                + "(isDetected=" + detected
                + ", appName=" + appName
                + ", reason=" + reason
                + ")";
    }
}
