package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import creator.IndexedCreator;

/**
 * Base class for saved state that wraps the state of a parent and can be written to a {@link Parcel}.
 */
public abstract class SavedState implements Parcelable{

    /**
     * This is null after the no-argument constructor or after EMPTY_STATE is passed. After reading
     * from a Parcel, a missing super state is EMPTY_STATE instead.
     */
    public final Parcelable superState;

    /** Used when there is no super state. */
    public static final EmptyState EMPTY_STATE = new EmptyState();

    /** Creates a state without a super state. */
    public SavedState() {
        superState = null;
    }

    /**
     * Constructor called by derived classes when creating their {@link SavedState} objects for the hierarchy.
     * @param superState The state of the parent; {@link #EMPTY_STATE} is stored as {@code null}.
     */
    public SavedState(Parcelable superState) {
        // Callers without a parent state pass EMPTY_STATE rather than null.
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        // EMPTY_STATE is compared by identity and stored as null. writeToParcel then writes null,
        // and the Parcel constructor turns that back into EMPTY_STATE.
        this.superState = superState != EMPTY_STATE ? superState : null;
    }

    /**
     * Constructor called when recreating the state hierarchy from a {@link Parcel}.
     * This reads the super state written by {@link #writeToParcel(Parcel, int)}; a missing one becomes {@link #EMPTY_STATE}.
     * @param source The {@link Parcel} to read values and objects from.
     * @param loader The ClassLoader that will be used for instantiating classes.
     */
    public SavedState(Parcel source, ClassLoader loader) {
        Parcelable superState = source.readParcelable(loader);
        this.superState = superState != null ? superState : EMPTY_STATE;
    }

    /** A {@link Parcelable.Creator} implementation for {@link SavedState}. */
    public static final Parcelable.Creator<SavedState> CREATOR = new IndexedCreator(2);

    @Override
    public final int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeParcelable(superState, flags); }
}
