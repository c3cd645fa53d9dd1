/*
 * Holds an immutable event made of a required payload, a required priority and optional product
 * data, compared, hashed and printed field by field. The constructor checks the payload before the
 * priority, so a call with both null reports the payload.
 */
package app.event;

/** An event with a payload, a priority and optional product data. */
public final class Event {

    public final Priority priority;

    /** The payload for the event. */
    public final Object payload;
    public final ProductData productData;

    public Event(final Object payload, final Priority priority, final ProductData productData) {
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;

        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
        this.productData = productData;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Event) {
            Event that = (Event) o;
            // productData may be null, so two events match on it only when both are null or both
            // are equal.
            return (this.payload.equals(that.payload))
                    && (this.priority.equals(that.priority))
                    && (this.productData == null ? that.productData == null : this.productData.equals(that.productData));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h = 1;
        h *= 1000003;
        // The event code is always null and contributes 0.
        h *= 1000003;
        h ^= this.payload.hashCode();
        h *= 1000003;
        h ^= this.priority.hashCode();
        h *= 1000003;
        // A null productData adds 0 after the final multiply, keeping the same slot order as
        // equals.
        h ^= (this.productData == null) ? 0 : this.productData.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        // The code is printed as the literal null, matching its zero slot in hashCode.
        return "Event{"
                + "code=null"
                + ", payload="
                + payload
                + ", priority="
                + priority
                + ", productData="
                + productData
                + "}";
    }
}
