/*
 * Failure state of LoadState that carries a message. Two errors are equal when their messages are
 * equal, and the text form reads Error(message=...).
 */
package app.selnono.background;

import kotlin.jvm.internal.Intrinsics;
import textutil.HashUtils;

public final class Error extends LoadState {
    public final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Error)) return false;
        Error that = (Error) other;
        if (!Intrinsics.areEqual(this.message, that.message)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since message is the only field compared.
        int result = message.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return HashUtils.appendAndBuild(new StringBuilder("Error(message="), this.message, ")");
    }

}
