/*
 * Wraps the top-level JSON object whose "channels" array Gson turns into a list of Channel
 * objects. When that key is absent, the empty list set by the constructor remains, so getChannels
 * returns an empty list rather than null. Equality and hashing delegate to the list, which
 * compares element by element using Channel.equals and Channel.hashCode.
 */
package app.stream.model;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ChannelResponse {

    @SerializedName("channels")
    private final List<Channel> channels;

    public ChannelResponse() {
        // Uses Kotlin's shared read-only empty list as the default.
        this.channels = CollectionsKt.emptyList();
    }

    /**
     * Returns a raw List, so callers must cast each element to Channel themselves.
     */
    public final List getChannels() {
        return this.channels;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChannelResponse)) {
            return false;
        }
        return Intrinsics.areEqual(this.channels, ((ChannelResponse) obj).channels);
    }

    @Override
    public final int hashCode() {
        return this.channels.hashCode();
    }

    @Override
    public final String toString() {
        return "ChannelResponse(channels=" + this.channels + ")";
    }
}
