/*
 * Data-free LoadState exposed as one shared instance, compared by identity.
 */
package app.selnono.background;

public final class Idle extends LoadState {
    public static final Idle instance = new Idle();
}
