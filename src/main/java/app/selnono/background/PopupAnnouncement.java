/*
 * Immutable value describing a popup announcement. Equality covers all four fields, and
 * announcementId is the key stored when a user dismisses the popup.
 */
package app.selnono.background;

import kotlin.jvm.internal.Intrinsics;
import textutil.HashUtils;

public final class PopupAnnouncement {
    public final boolean enabled;
    public final String announcementId;
    public final String title;
    public final String message;

    public PopupAnnouncement(String id, String title, String message, boolean enabled) {
        this.enabled = enabled;
        this.announcementId = id;
        this.title = title;
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PopupAnnouncement)) return false;
        PopupAnnouncement that = (PopupAnnouncement) other;
        if (this.enabled != that.enabled) return false;
        if (!Intrinsics.areEqual(this.announcementId, that.announcementId)) return false;
        if (!Intrinsics.areEqual(this.title, that.title)) return false;
        if (!Intrinsics.areEqual(this.message, that.message)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from enabled, folds in id and title with multiplier 31 through
        // HashUtils.hashWith, then adds the message's hash, matching the fields equals compares.
        int result = Boolean.hashCode(this.enabled);
        result = HashUtils.hashWith(this.announcementId, result * 31, 31);
        result = HashUtils.hashWith(this.title, result, 31);
        result = this.message.hashCode() + result;
        return result;
    }

    @Override
    public String toString() {
        // The id field is labelled id here, not announcementId.
        return "PopupAnnouncement(enabled=" + enabled + ", id=" + announcementId + ", title=" + title + ", message=" + message + ")";
    }

}
