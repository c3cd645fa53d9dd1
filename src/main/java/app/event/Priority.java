package app.event;

/** How urgently an {@link Event} is to be delivered. */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
