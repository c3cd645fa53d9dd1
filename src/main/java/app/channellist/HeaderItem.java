/*
 * Wraps a category name as a list header; equality and hash use the category alone, and
 * ListItem.getKey turns it into "header_" plus the category for diffing.
 */
package app.channellist;

import kotlin.jvm.internal.Intrinsics;
import textutil.HashUtils;

/**
 * Represents a category header in the list.
 */
public final class HeaderItem extends ListItem {
    public final String category;

    public HeaderItem(String category) {
        this.category = category;
    }

    public final String toString() {
        return HashUtils.appendAndBuild(new StringBuilder("Header(category="), this.category, ")");
    }

    public final int hashCode() {
        // A null category makes this throw NullPointerException, while equals accepts null through
        // Intrinsics.areEqual.
        return this.category.hashCode();
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HeaderItem) {
                HeaderItem that = (HeaderItem) other;
                return Intrinsics.areEqual(this.category, that.category);
            }

            return false;
        }

        return true;
    }
}
