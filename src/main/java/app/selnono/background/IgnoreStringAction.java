/*
 * One-argument callback that casts its argument to String and returns Unit.INSTANCE with no other
 * effect; a non-String argument throws ClassCastException. INSTANCE is a shared instance.
 */
package app.selnono.background;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IgnoreStringAction extends Lambda implements Function1 {
    public static final IgnoreStringAction INSTANCE = new IgnoreStringAction(1);

    public IgnoreStringAction(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        String it = (String) obj;
        return Unit.INSTANCE;
    }
}
