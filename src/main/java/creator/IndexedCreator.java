package creator;

import android.os.Parcel;
import android.os.Parcelable;

import app.sheet.SheetSavedState;
import app.state.SavedState;

/** The Parcelable creators: kind 2 reads a {@link SavedState}, kind 5 a {@link SheetSavedState}. */
public final class IndexedCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        if (kind == 5) {
            return new SheetSavedState(source, loader);
        }
        // A bare SavedState has no state of its own: only EMPTY_STATE is ever written.
        if (source.readParcelable(loader) != null) {
            throw new IllegalStateException("superState must be null");
        }
        return SavedState.EMPTY_STATE;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 5 ? new SheetSavedState[size] : new SavedState[size];
    }
}
