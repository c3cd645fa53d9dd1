/*
 * Holds the app settings that Gson reads from a JSON object: a marquee string and a popup with its
 * own id, title, message and on/off flag. The no-argument constructor sets every field to an empty
 * string or false. Gson then overwrites only the fields whose keys appear in the JSON, so any
 * absent key keeps its default. Equality, hashing and the text form all cover the same five
 * fields, so two configs read from identical JSON compare equal.
 */
package app.stream.model;

import kotlin.jvm.internal.Intrinsics;

import textutil.HashUtils;

import com.google.gson.annotations.SerializedName;

public final class AppConfig {

    /**
     * The marquee key is camel case while the popup keys use underscores, so each annotation must
     * match the JSON spelling exactly or the field silently stays at its default.
     */
    @SerializedName("marqueeText")
    private final String marqueeText;

    @SerializedName("popup_enabled")
    private final boolean popupEnabled;

    @SerializedName("popup_id")
    private final String popupId;

    @SerializedName("popup_title")
    private final String popupTitle;

    @SerializedName("popup_message")
    private final String popupMessage;

    public AppConfig() {
        this.marqueeText = "";
        // The popup defaults to off, so a payload without "popup_enabled" never turns it on.
        this.popupEnabled = false;
        this.popupId = "";
        this.popupTitle = "";
        this.popupMessage = "";
    }

    public final String getMarqueeText() {
        return this.marqueeText;
    }

    public final boolean getPopupEnabled() {
        return this.popupEnabled;
    }

    public final String getPopupId() {
        return this.popupId;
    }

    public final String getPopupMessage() {
        return this.popupMessage;
    }

    public final String getPopupTitle() {
        return this.popupTitle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppConfig)) {
            return false;
        }
        AppConfig appConfig = (AppConfig) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise uses String.equals, so a
        // field that the JSON set to null does not throw here.
        if (!Intrinsics.areEqual(this.marqueeText, appConfig.marqueeText) || this.popupEnabled != appConfig.popupEnabled || !Intrinsics.areEqual(this.popupId, appConfig.popupId) || !Intrinsics.areEqual(this.popupTitle, appConfig.popupTitle) || !Intrinsics.areEqual(this.popupMessage, appConfig.popupMessage)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Follows the usual 31-multiplier scheme, where 1231 and 1237 are the values
        // Boolean.hashCode gives for true and false. With popupEnabled true and a marquee hash of
        // h, this gives (h * 31 + 1231) * 31. Calling hashCode directly on marqueeText relies on
        // it being non-null.
        int result = (this.marqueeText.hashCode() * 31 + (this.popupEnabled ? 1231 : 1237)) * 31;
        result = HashUtils.hashWith(this.popupId, result, 31);
        result = HashUtils.hashWith(this.popupTitle, result, 31);
        // popupMessage ends the chain, so it is added without a further multiplication, and it too
        // must be non-null.
        return this.popupMessage.hashCode() + result;
    }

    @Override
    public final String toString() {
        // The last field and the closing parenthesis are passed to HashUtils.appendAndBuild, which
        // produces the finished string.
        return HashUtils.appendAndBuild(new StringBuilder("AppConfig(marqueeText=").append(this.marqueeText).append(", popupEnabled=")
                .append(this.popupEnabled).append(", popupId=").append(this.popupId).append(", popupTitle=").append(this.popupTitle)
                .append(", popupMessage="), this.popupMessage, ")");
    }
}
