package app.event;

/** Product data an {@link Event} may carry. */
public final class ProductData {
}
