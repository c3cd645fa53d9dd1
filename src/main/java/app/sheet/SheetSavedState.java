package app.sheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import sheetstate.BottomSheetBehavior;

import app.state.SavedState;

import creator.IndexedCreator;

/**
 * BottomSheet 상태 저장용 SavedState 구현
 */
public final class SheetSavedState extends SavedState {

    public final int state;
    public final int peekHeight;
    public final boolean fitToContents;
    public final boolean hideable;
    public final boolean skipCollapsed;

    public static final Parcelable.Creator<SheetSavedState> CREATOR =
            new IndexedCreator(5);

    /**
     * Reads must follow writeToParcel's exact order after the superclass state, or every later
     * field shifts.
     */
    public SheetSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        state = parcel.readInt();
        peekHeight = parcel.readInt();
        // Booleans travel as ints, and only 1 reads back as true.
        fitToContents = parcel.readInt() == 1;
        hideable = parcel.readInt() == 1;
        skipCollapsed = parcel.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(state);
        out.writeInt(peekHeight);
        out.writeInt(fitToContents ? 1 : 0);
        out.writeInt(hideable ? 1 : 0);
        out.writeInt(skipCollapsed ? 1 : 0);
    }

    /**
     * Snapshot taken at save time; later changes to the behavior are not reflected.
     */
    public SheetSavedState(AbsSavedState superState, BottomSheetBehavior behavior) {
        super(superState);
        state = behavior.state;
        peekHeight = behavior.peekHeight;
        fitToContents = behavior.fitToContents;
        hideable = behavior.hideable;
        skipCollapsed = behavior.skipCollapsed;
    }
}
