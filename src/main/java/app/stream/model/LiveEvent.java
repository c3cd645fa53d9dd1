/*
 * Models one scheduled or running event as Gson reads it from JSON. It holds descriptive data
 * (title, competition, category, thumbnail, start time, and home and away names with logos), two
 * flags, and two parallel sets of stream settings: a primary set and a set with the "secondary_"
 * prefix. Each set has a channel id and name, a manifest address, header values, an optional key
 * id and key, and a DRM flag. The no-argument constructor provides the defaults that survive for
 * absent keys: empty strings, false flags, and null for the four key fields. Equality, hashing and
 * the text form each cover all thirty-four fields in declaration order.
 */
package app.stream.model;

import kotlin.jvm.internal.Intrinsics;

import textutil.HashUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class LiveEvent implements Serializable {

    @SerializedName("id")
    private final String id;

    @SerializedName("title")
    private final String title;

    @SerializedName("competition")
    private final String competition;

    @SerializedName("category")
    private final String category;

    @SerializedName("thumbnail")
    private final String thumbnail;

    /**
     * startTime stays the raw JSON string, and nothing in this class parses it.
     */
    @SerializedName("startTime")
    private final String startTime;

    @SerializedName("isLive")
    private final boolean isLive;

    @SerializedName("isFeatured")
    private final boolean isFeatured;

    /**
     * channel_id and channel_name label the primary stream, and nothing here checks them against
     * any Channel object.
     */
    @SerializedName("channel_id")
    private final String channelId;

    @SerializedName("channel_name")
    private final String channelName;

    /**
     * The primary stream fields from "mpd" through "drm" use the same JSON keys as Channel, so a
     * stream block has the same shape in both models.
     */
    @SerializedName("mpd")
    private final String mpdUrl;

    @SerializedName("referer")
    private final String referer;

    @SerializedName("origin")
    private final String origin;

    @SerializedName("cookie")
    private final String cookie;

    @SerializedName("userAgent")
    private final String userAgent;

    @SerializedName("headers")
    private final String headers;

    @SerializedName("keyId")
    private final String keyId;

    @SerializedName("key")
    private final String key;

    @SerializedName("drm")
    private final boolean hasDrm;

    /**
     * Each secondary field mirrors a primary one under a "secondary_" key, so an event without a
     * second stream just leaves these at their defaults.
     */
    @SerializedName("secondary_channel_id")
    private final String secondaryChannelId;

    @SerializedName("secondary_channel_name")
    private final String secondaryChannelName;

    @SerializedName("secondary_mpd")
    private final String secondaryMpdUrl;

    @SerializedName("secondary_referer")
    private final String secondaryReferer;

    @SerializedName("secondary_origin")
    private final String secondaryOrigin;

    @SerializedName("secondary_cookie")
    private final String secondaryCookie;

    @SerializedName("secondary_userAgent")
    private final String secondaryUserAgent;

    @SerializedName("secondary_headers")
    private final String secondaryHeaders;

    @SerializedName("secondary_keyId")
    private final String secondaryKeyId;

    @SerializedName("secondary_key")
    private final String secondaryKey;

    @SerializedName("secondary_drm")
    private final boolean secondaryHasDrm;

    /**
     * home, away and their logos default to empty strings, so events without teams yield empty
     * values rather than null.
     */
    @SerializedName("home")
    private final String home;

    @SerializedName("away")
    private final String away;

    @SerializedName("homeLogo")
    private final String homeLogo;

    @SerializedName("awayLogo")
    private final String awayLogo;

    public LiveEvent() {
        this.id = "";
        this.title = "";
        this.competition = "";
        this.category = "";
        this.thumbnail = "";
        this.startTime = "";
        this.isLive = false;
        this.isFeatured = false;
        this.channelId = "";
        this.channelName = "";
        this.mpdUrl = "";
        this.referer = "";
        this.origin = "";
        this.cookie = "";
        this.userAgent = "";
        this.headers = "";
        // As in Channel, the key id and key default to null rather than an empty string, here for
        // both the primary and the secondary pair.
        this.keyId = null;
        this.key = null;
        this.hasDrm = false;
        this.secondaryChannelId = "";
        this.secondaryChannelName = "";
        this.secondaryMpdUrl = "";
        this.secondaryReferer = "";
        this.secondaryOrigin = "";
        this.secondaryCookie = "";
        this.secondaryUserAgent = "";
        this.secondaryHeaders = "";
        this.secondaryKeyId = null;
        this.secondaryKey = null;
        this.secondaryHasDrm = false;
        this.home = "";
        this.away = "";
        this.homeLogo = "";
        this.awayLogo = "";
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUserAgent() {
        return this.userAgent;
    }

    public final boolean getIsLive() {
        return this.isLive;
    }

    public final String getAway() {
        return this.away;
    }

    public final String getAwayLogo() {
        return this.awayLogo;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final String getCompetition() {
        return this.competition;
    }

    public final String getCookie() {
        return this.cookie;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LiveEvent)) {
            return false;
        }
        LiveEvent liveEvent = (LiveEvent) obj;
        // Returns false at the first of the thirty-four fields that differs, and areEqual keeps
        // the four nullable key comparisons from throwing.
        if (!Intrinsics.areEqual(this.id, liveEvent.id) || !Intrinsics.areEqual(this.title, liveEvent.title) || !Intrinsics.areEqual(this.competition, liveEvent.competition) || !Intrinsics.areEqual(this.category, liveEvent.category) || !Intrinsics.areEqual(this.thumbnail, liveEvent.thumbnail) || !Intrinsics.areEqual(this.startTime, liveEvent.startTime) || this.isLive != liveEvent.isLive || this.isFeatured != liveEvent.isFeatured || !Intrinsics.areEqual(this.channelId, liveEvent.channelId) || !Intrinsics.areEqual(this.channelName, liveEvent.channelName) || !Intrinsics.areEqual(this.mpdUrl, liveEvent.mpdUrl) || !Intrinsics.areEqual(this.referer, liveEvent.referer) || !Intrinsics.areEqual(this.origin, liveEvent.origin) || !Intrinsics.areEqual(this.cookie, liveEvent.cookie) || !Intrinsics.areEqual(this.userAgent, liveEvent.userAgent) || !Intrinsics.areEqual(this.headers, liveEvent.headers) || !Intrinsics.areEqual(this.keyId, liveEvent.keyId) || !Intrinsics.areEqual(this.key, liveEvent.key) || this.hasDrm != liveEvent.hasDrm || !Intrinsics.areEqual(this.secondaryChannelId, liveEvent.secondaryChannelId) || !Intrinsics.areEqual(this.secondaryChannelName, liveEvent.secondaryChannelName) || !Intrinsics.areEqual(this.secondaryMpdUrl, liveEvent.secondaryMpdUrl) || !Intrinsics.areEqual(this.secondaryReferer, liveEvent.secondaryReferer) || !Intrinsics.areEqual(this.secondaryOrigin, liveEvent.secondaryOrigin) || !Intrinsics.areEqual(this.secondaryCookie, liveEvent.secondaryCookie) || !Intrinsics.areEqual(this.secondaryUserAgent, liveEvent.secondaryUserAgent) || !Intrinsics.areEqual(this.secondaryHeaders, liveEvent.secondaryHeaders) || !Intrinsics.areEqual(this.secondaryKeyId, liveEvent.secondaryKeyId) || !Intrinsics.areEqual(this.secondaryKey, liveEvent.secondaryKey) || this.secondaryHasDrm != liveEvent.secondaryHasDrm || !Intrinsics.areEqual(this.home, liveEvent.home) || !Intrinsics.areEqual(this.away, liveEvent.away) || !Intrinsics.areEqual(this.homeLogo, liveEvent.homeLogo) || !Intrinsics.areEqual(this.awayLogo, liveEvent.awayLogo)) {
            return false;
        }
        return true;
    }

    public final boolean hasDrm() {
        return this.hasDrm;
    }

    public final String getHeaders() {
        return this.headers;
    }

    public final String getHome() {
        return this.home;
    }

    @Override
    public final int hashCode() {
        // Each following line folds the next field into the running value with multiplier 31.
        // String fields go through HashUtils.hashWith, and the booleans add 1231 for true or 1237
        // for false.
        int result = this.id.hashCode() * 31;
        result = HashUtils.hashWith(this.title, result, 31);
        result = HashUtils.hashWith(this.competition, result, 31);
        result = HashUtils.hashWith(this.category, result, 31);
        result = HashUtils.hashWith(this.thumbnail, result, 31);
        result = HashUtils.hashWith(this.startTime, result, 31);
        // With isLive true, isFeatured false and a running value r, this gives ((r + 1231) * 31 +
        // 1237) * 31. The trailing multiplication leaves the value ready for channelId.
        result = ((result + (this.isLive ? 1231 : 1237)) * 31 + (this.isFeatured ? 1231 : 1237)) * 31;
        result = HashUtils.hashWith(this.channelId, result, 31);
        result = HashUtils.hashWith(this.channelName, result, 31);
        result = HashUtils.hashWith(this.mpdUrl, result, 31);
        result = HashUtils.hashWith(this.referer, result, 31);
        result = HashUtils.hashWith(this.origin, result, 31);
        result = HashUtils.hashWith(this.cookie, result, 31);
        result = HashUtils.hashWith(this.userAgent, result, 31);
        result = HashUtils.hashWith(this.headers, result, 31);
        // The nullable key fields are hashed inline, where null adds 0 instead of calling hashCode
        // on null.
        result = (result + (this.keyId == null ? 0 : this.keyId.hashCode())) * 31;
        result = ((result + (this.key == null ? 0 : this.key.hashCode())) * 31 + (this.hasDrm ? 1231 : 1237)) * 31;
        result = HashUtils.hashWith(this.secondaryChannelId, result, 31);
        result = HashUtils.hashWith(this.secondaryChannelName, result, 31);
        result = HashUtils.hashWith(this.secondaryMpdUrl, result, 31);
        result = HashUtils.hashWith(this.secondaryReferer, result, 31);
        result = HashUtils.hashWith(this.secondaryOrigin, result, 31);
        result = HashUtils.hashWith(this.secondaryCookie, result, 31);
        result = HashUtils.hashWith(this.secondaryUserAgent, result, 31);
        result = HashUtils.hashWith(this.secondaryHeaders, result, 31);
        // The secondary key id and key follow the same null-to-zero rule as the primary pair.
        result = (result + (this.secondaryKeyId == null ? 0 : this.secondaryKeyId.hashCode())) * 31;
        result = ((result + (this.secondaryKey == null ? 0 : this.secondaryKey.hashCode())) * 31 + (this.secondaryHasDrm ? 1231 : 1237)) * 31;
        result = HashUtils.hashWith(this.home, result, 31);
        result = HashUtils.hashWith(this.away, result, 31);
        result = HashUtils.hashWith(this.homeLogo, result, 31);
        // awayLogo ends the chain without a further multiplication, and calling hashCode on it
        // directly relies on it being non-null.
        return this.awayLogo.hashCode() + result;
    }

    public final String getHomeLogo() {
        return this.homeLogo;
    }

    public final String getId() {
        return this.id;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getKeyId() {
        return this.keyId;
    }

    /**
     * Returns the primary manifest address read from the "mpd" key.
     */
    public final String getMpdUrl() {
        return this.mpdUrl;
    }

    public final String getOrigin() {
        return this.origin;
    }

    public final String getReferer() {
        return this.referer;
    }

    public final String getSecondaryChannelName() {
        return this.secondaryChannelName;
    }

    public final String getSecondaryCookie() {
        return this.secondaryCookie;
    }

    /**
     * Reads the flag from "secondary_drm", while hasDrm reads the primary "drm" flag.
     */
    public final boolean hasSecondaryDrm() {
        return this.secondaryHasDrm;
    }

    public final String getSecondaryHeaders() {
        return this.secondaryHeaders;
    }

    public final String getSecondaryKey() {
        return this.secondaryKey;
    }

    @Override
    public final String toString() {
        // Builds the text form by plain concatenation, which includes the cookie and key values as
        // stored, and null key fields print as "null".
        return "LiveEvent(id=" + this.id + ", title=" + this.title + ", competition=" + this.competition + ", category=" + this.category
                + ", thumbnail=" + this.thumbnail + ", startTime=" + this.startTime + ", isLive=" + this.isLive + ", isFeatured="
                + this.isFeatured + ", channelId=" + this.channelId + ", channelName=" + this.channelName + ", mpdUrl=" + this.mpdUrl
                + ", referer=" + this.referer + ", origin=" + this.origin + ", cookie=" + this.cookie + ", userAgent=" + this.userAgent
                + ", headers=" + this.headers + ", keyId=" + this.keyId + ", key=" + this.key + ", hasDrm=" + this.hasDrm
                + ", secondaryChannelId=" + this.secondaryChannelId + ", secondaryChannelName=" + this.secondaryChannelName
                + ", secondaryMpdUrl=" + this.secondaryMpdUrl + ", secondaryReferer=" + this.secondaryReferer
                + ", secondaryOrigin=" + this.secondaryOrigin + ", secondaryCookie=" + this.secondaryCookie
                + ", secondaryUserAgent=" + this.secondaryUserAgent + ", secondaryHeaders=" + this.secondaryHeaders
                + ", secondaryKeyId=" + this.secondaryKeyId + ", secondaryKey=" + this.secondaryKey + ", secondaryHasDrm="
                + this.secondaryHasDrm + ", home=" + this.home + ", away=" + this.away + ", homeLogo=" + this.homeLogo + ", awayLogo="
                + this.awayLogo + ")";
    }

    public final String getSecondaryKeyId() {
        return this.secondaryKeyId;
    }

    /**
     * Read from "secondary_mpd", and it stays empty when the JSON has no second stream.
     */
    public final String getSecondaryMpdUrl() {
        return this.secondaryMpdUrl;
    }

    public final String getSecondaryOrigin() {
        return this.secondaryOrigin;
    }

    public final String getSecondaryReferer() {
        return this.secondaryReferer;
    }

    public final String getSecondaryUserAgent() {
        return this.secondaryUserAgent;
    }

    /**
     * Returns the unparsed string from the "startTime" key.
     */
    public final String getStartTime() {
        return this.startTime;
    }
}
