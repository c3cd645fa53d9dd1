/*
 * Adapts a MainScreenCallback to a LiveData Observer: each onChanged value is passed to
 * callback.invoke, and two observers are equal, with matching hash codes, when their callbacks are
 * equal by Intrinsics.areEqual.
 */
package app.selnono.background;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Observer that delegates to a lambda.
 */
public final class CallbackObserver implements Observer<Object> {
    public final Function1 callback;

    public CallbackObserver(MainScreenCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object value) {
        callback.invoke(value);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof Observer<?>
                && other instanceof CallbackObserver
                && Intrinsics.areEqual(callback, ((CallbackObserver) other).callback);
    }

    @Override
    public final int hashCode() {
        return callback.hashCode();
    }
}
