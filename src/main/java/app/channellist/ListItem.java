package app.channellist;

import kotlin.NoWhenBranchMatchedException;

/**
 * Base type for the entries of the channel list.
 */
public abstract class ListItem {

    // Headers are keyed by category, channels by their id
    public final String getKey() {
        if (this instanceof HeaderItem) {
            return "header_" + ((HeaderItem) this).category;
        } else if (this instanceof ChannelItem) {
            return ((ChannelItem) this).channel.getId();
        }
        // Any subclass other than HeaderItem or ChannelItem has no key and throws here.
        throw new NoWhenBranchMatchedException();
    }
}
