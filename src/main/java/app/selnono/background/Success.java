/*
 * Loaded state of LoadState that holds a list as data. Equality and hashing follow the data with
 * null handled, and toString prints Success(data=...).
 */
package app.selnono.background;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class Success extends LoadState {
    public final Object data;

    public Success(List data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Success)) return false;
        Success that = (Success) other;
        if (!Intrinsics.areEqual(this.data, that.data)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Null data hashes to 0, matching areEqual, which treats two nulls as equal.
        int result = this.data == null ? 0 : this.data.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Success(data=" + this.data + ")";
    }

}
