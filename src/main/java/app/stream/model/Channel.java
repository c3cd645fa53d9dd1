/*
 * Describes one streamable channel as Gson reads it from JSON. It holds display data (id, name,
 * logo, category), the manifest address under the "mpd" key, per-request header values (referer,
 * origin, cookie, user agent and a free-form headers string), optional key id and key strings, and
 * two flags. Fields are final and have no setters, so once Gson fills them an instance can only be
 * read through its getters. Because the class is Serializable and no field is transient, every
 * field, the key strings included, is part of its serialized form. Equality and hashing use all
 * fourteen fields.
 */
package app.stream.model;

import kotlin.jvm.internal.Intrinsics;

import textutil.HashUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Channel implements Serializable {

    @SerializedName("id")
    private final String id;

    @SerializedName("name")
    private final String name;

    @SerializedName("logo")
    private final String logo;

    @SerializedName("category")
    private final String category;

    /**
     * The JSON key "mpd" fills mpdUrl, which callers read through getUrl.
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

    /**
     * Kept as a single string, and its format is left to whatever reads getHeaders.
     */
    @SerializedName("headers")
    private final String headers;

    /**
     * keyId and key are the only fields that default to null instead of an empty string, so
     * callers must null-check them, and hashCode handles them separately.
     */
    @SerializedName("keyId")
    private final String keyId;

    @SerializedName("key")
    private final String key;

    @SerializedName("drm")
    private final boolean hasDrm;

    @SerializedName("active")
    private final boolean active;

    public Channel() {
        this.id = "";
        this.name = "";
        this.logo = "";
        this.category = "";
        this.mpdUrl = "";
        this.referer = "";
        this.origin = "";
        this.cookie = "";
        this.userAgent = "";
        this.headers = "";
        this.keyId = null;
        this.key = null;
        // A channel whose JSON has no "drm" key is treated as having no DRM.
        this.hasDrm = false;
        // Unlike hasDrm, active defaults to true, so a channel whose JSON has no "active" key
        // counts as active.
        this.active = true;
    }

    public final boolean getActive() {
        return this.active;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getCookie() {
        return this.cookie;
    }

    public final boolean hasDrm() {
        return this.hasDrm;
    }

    public final String getHeaders() {
        return this.headers;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Channel)) {
            return false;
        }
        Channel channel = (Channel) obj;
        // Returns false at the first differing field, and areEqual keeps the nullable keyId and
        // key comparisons from throwing.
        if (!Intrinsics.areEqual(this.id, channel.id) || !Intrinsics.areEqual(this.name, channel.name) || !Intrinsics.areEqual(this.logo, channel.logo) || !Intrinsics.areEqual(this.category, channel.category) || !Intrinsics.areEqual(this.mpdUrl, channel.mpdUrl) || !Intrinsics.areEqual(this.referer, channel.referer) || !Intrinsics.areEqual(this.origin, channel.origin) || !Intrinsics.areEqual(this.cookie, channel.cookie) || !Intrinsics.areEqual(this.userAgent, channel.userAgent) || !Intrinsics.areEqual(this.headers, channel.headers) || !Intrinsics.areEqual(this.keyId, channel.keyId) || !Intrinsics.areEqual(this.key, channel.key) || this.hasDrm != channel.hasDrm || this.active != channel.active) {
            return false;
        }
        return true;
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

    @Override
    public final int hashCode() {
        // Folds the ten string fields from id through headers into one running value, with id
        // innermost and headers outermost, each step going through HashUtils.hashWith with
        // multiplier 31. The nesting fixes the order in which the fields enter the hash.
        int fieldsHash = HashUtils.hashWith(this.headers, HashUtils.hashWith(this.userAgent, HashUtils.hashWith(this.cookie, HashUtils.hashWith(this.origin, HashUtils.hashWith(this.referer, HashUtils.hashWith(this.mpdUrl, HashUtils.hashWith(this.category, HashUtils.hashWith(this.logo, HashUtils.hashWith(this.name, this.id.hashCode() * 31, 31), 31), 31), 31), 31), 31), 31), 31), 31);
        String keyIdValue = this.keyId;
        int keyHash = 0;
        // A null keyId adds 0 instead of calling hashCode on null, and the key below follows the
        // same rule.
        int hashCode = (fieldsHash + (keyIdValue == null ? 0 : keyIdValue.hashCode())) * 31;
        String keyValue = this.key;
        if (keyValue != null) {
            keyHash = keyValue.hashCode();
        }
        // The two flags are mixed in last, using Boolean's hash values of 1231 for true and 1237
        // for false.
        return ((((hashCode + keyHash) * 31) + (this.hasDrm ? 1231 : 1237)) * 31) + (this.active ? 1231 : 1237);
    }

    public final String getLogo() {
        return this.logo;
    }

    /**
     * Returns the value read from the "mpd" key.
     */
    public final String getUrl() {
        return this.mpdUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final String getOrigin() {
        return this.origin;
    }

    public final String getReferer() {
        return this.referer;
    }

    public final String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public final String toString() {
        // The text form prints the cookie and key values as stored, and null keys print as "null".
        return "Channel(id=" + this.id + ", name=" + this.name + ", logo=" + this.logo + ", category=" + this.category + ", mpdUrl="
                + this.mpdUrl + ", referer=" + this.referer + ", origin=" + this.origin + ", cookie=" + this.cookie + ", userAgent="
                + this.userAgent + ", headers=" + this.headers + ", keyId=" + this.keyId + ", key=" + this.key + ", hasDrm=" + this.hasDrm
                + ", active=" + this.active + ")";
    }
}
