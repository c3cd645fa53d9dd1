/*
 * Stand-in (stubs/): Material's BottomSheetBehavior keeps this state in private members, which no served package
 * exposes. This plain holder keeps the state app.sheet reads and writes.
 */
package sheetstate;

import android.view.View;

import java.lang.ref.WeakReference;

public class BottomSheetBehavior {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_HALF_EXPANDED = 6;

    public int state = STATE_COLLAPSED;
    public boolean fitToContents = true;
    public boolean hideable;
    public boolean draggable = true;
    public boolean skipCollapsed;
    public int peekHeight;
    public int fitToContentsOffset;
    public int halfExpandedOffset;
    public int collapsedOffset;
    public int parentHeight;
    /** Fling speed above which a downward release hides the sheet. */
    public int significantVelocityThreshold;
    /** Set while a nested child takes the touch; the active pointer; the nested child and the sheet view. */
    public boolean touchingScrollingChild;
    public int activePointerId = -1;
    public WeakReference<View> nestedScrollingChildRef;
    public WeakReference<View> viewRef;
    /** Which insets become the sheet's padding and margins. */
    public boolean paddingBottomSystemWindowInsets;
    public boolean paddingLeftSystemWindowInsets;
    public boolean paddingRightSystemWindowInsets;
    public boolean marginLeftSystemWindowInsets;
    public boolean marginRightSystemWindowInsets;
    public boolean marginTopSystemWindowInsets;
    public int insetTop;
    public int insetBottom;
    public int gestureInsetBottom;
    /** The sheet background's interpolation, 0 collapsed to 1 expanded. */
    public Fraction backgroundInterpolation = new Fraction();
    /** The last top the sheet was dragged to. */
    public int lastTop;

    public void setStateInternal(int state) {
        this.state = state;
    }

    public void dispatchOnSlide(int top) {
        lastTop = top;
    }

    public int getExpandedOffset() {
        return fitToContents ? fitToContentsOffset : 0;
    }

    /** Hides when collapsing is skipped, or when the fling carries the top half a peek height below collapsed. */
    public boolean shouldHide(View child, float velocityY) {
        if (skipCollapsed) {
            return true;
        }
        if (child.getTop() < collapsedOffset) {
            return false;
        }
        return Math.abs(child.getTop() + velocityY * 0.1F - collapsedOffset) / (float) peekHeight > 0.5F;
    }

    /** Settles the sheet in state. */
    public void startSettling(View child, int state, boolean animate) {
        this.state = state;
    }

    /** The collapsed offset follows the peek height and the bottom inset. */
    public void updateCollapsedOffset() {
        collapsedOffset = Math.max(getExpandedOffset(), parentHeight - peekHeight - insetBottom);
    }
}
