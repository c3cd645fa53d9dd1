/*
 * Wraps a required encoding name as a value object whose equality, hash and text form depend only
 * on that name.
 */
package app.event;

/**
 * A named encoding.
 */
public final class Encoding {

    public final String name;

    public Encoding(final String name) {
        // Rejecting null here lets equals and hashCode use name without null checks.
        if (name == null) {
            throw new NullPointerException("name is null");
        }

        this.name = name;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }

        Encoding that = (Encoding) obj;
        return this.name.equals(that.name);
    }

    @Override
    public final int hashCode() {
        int h = 1;
        // The hash is 1000003 XOR name.hashCode(), so equal names always give equal hashes.
        h *= 1000003;
        h ^= this.name.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        return "Encoding{" + "name=\"" + name + "\"" + "}";
    }
}
