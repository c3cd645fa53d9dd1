/*
 * Wraps the top-level JSON object whose "liveEvents" array Gson turns into a list of LiveEvent
 * objects. When that key is absent, the constructor's empty list remains, so getLiveEvents returns
 * an empty list rather than null. Equality and hashing delegate to the list, and through it to
 * LiveEvent.equals and LiveEvent.hashCode for each element.
 */
package app.stream.model;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class LiveEventResponse {

    @SerializedName("liveEvents")
    private final List<LiveEvent> liveEvents;

    public LiveEventResponse() {
        // Uses Kotlin's shared read-only empty list as the default.
        this.liveEvents = CollectionsKt.emptyList();
    }

    /**
     * The raw List return type leaves it to the caller to cast each element to LiveEvent.
     */
    public final List getLiveEvents() {
        return this.liveEvents;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LiveEventResponse)) {
            return false;
        }
        return Intrinsics.areEqual(this.liveEvents, ((LiveEventResponse) obj).liveEvents);
    }

    @Override
    public final int hashCode() {
        return this.liveEvents.hashCode();
    }

    @Override
    public final String toString() {
        return "LiveEventResponse(liveEvents=" + this.liveEvents + ")";
    }
}
