/*
 * Wraps one Channel as a list entry whose equality and hash come from the channel alone, so
 * ItemDiffCallback's areContentsTheSame reports two entries as unchanged exactly when their
 * channels compare equal.
 */
package app.channellist;

import app.stream.model.Channel;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a channel in the list.
 */
public final class ChannelItem extends ListItem {
    public final Channel channel;

    public ChannelItem(Channel channel) {
        this.channel = channel;
    }

    public final String toString() {
        return "ChannelItem(channel=" + this.channel + ")";
    }

    public final int hashCode() {
        return this.channel.hashCode();
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ChannelItem) {
                ChannelItem that = (ChannelItem) other;
                // Intrinsics.areEqual is an equals check that also accepts null on either side.
                return Intrinsics.areEqual(this.channel, that.channel);
            }

            return false;
        }

        return true;
    }
}
