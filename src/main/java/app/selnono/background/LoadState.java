package app.selnono.background;

/** The state of one of the main screen's loads: {@link Idle}, {@link Success} or {@link Error}. */
public abstract class LoadState {
}
