package app.sheet;

import androidx.core.math.MathUtils;
import androidx.customview.widget.ViewDragHelper;

import android.view.View;

import sheetstate.BottomSheetBehavior;

/**
 * BottomSheet 드래그 콜백
 */
public final class SheetDragCallback extends ViewDragHelper.Callback {

    public final BottomSheetBehavior sheet;

    public SheetDragCallback(BottomSheetBehavior sheet) {
        this.sheet = sheet;
    }

    /**
     * q uses this as the limit beside sheet.x(). It switches from sheet.G to sheet.T only while
     * sheet.I is set.
     */
    public int K() {
        if (sheet.I) {
            return sheet.T;
        }
        return sheet.G;
    }

    public void W(int state) {
        // The dragging state is forwarded to sheet.C only when sheet.K is set.
        if (state == BottomSheetBehavior.STATE_DRAGGING) {
            if (sheet.K) {
                sheet.C(BottomSheetBehavior.STATE_DRAGGING);
            }
        }
    }

    public void X(View sheetView, int left, int top) {
        sheet.u(top);
    }

    /**
     * Picks the settle state for a released sheet. Because every comparison is strict, a tie in
     * distance goes to the second option.
     */
    public void Y(float velocityX, float velocityY, View releasedChild) {
        var targetState = BottomSheetBehavior.STATE_EXPANDED;

        // An upward fling always expands, except that it half-expands when sheet.b is false and
        // the top sits below sheet.E_3.
        if (velocityY < 0.0F) {
            if (!sheet.b) {
                var top = releasedChild.getTop();
                var currentTimestampMillis = System.currentTimeMillis();

                if (top > sheet.E_3) {
                    targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                }
            } else {
                targetState = BottomSheetBehavior.STATE_EXPANDED;
            }
        } else if (sheet.I && sheet.D(releasedChild, velocityY)) {
            if (Math.abs(velocityX) < Math.abs(velocityY) && velocityY > sheet.d) {
                targetState = BottomSheetBehavior.STATE_HIDDEN;
            } else {
                var top = releasedChild.getTop();

                if (top <= (sheet.T + sheet.x()) / 2) {
                    if (sheet.b) {
                        targetState = BottomSheetBehavior.STATE_EXPANDED;
                    } else {
                        var diffToExpanded = Math.abs(top - sheet.x());
                        var diffToHalfExpanded = Math.abs(top - sheet.E_3);

                        if (diffToExpanded < diffToHalfExpanded) {
                            targetState = BottomSheetBehavior.STATE_EXPANDED;
                        } else {
                            targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                        }
                    }
                } else {
                    targetState = BottomSheetBehavior.STATE_HIDDEN;
                }
            }
        } else {
            // With no vertical velocity, or a mostly sideways release, the sheet settles by
            // position alone.
            if (velocityY == 0.0F || Math.abs(velocityX) > Math.abs(velocityY)) {
                var top = releasedChild.getTop();

                if (sheet.b) {
                    var diffToExpanded = Math.abs(top - sheet.D);
                    var diffToCollapsed = Math.abs(top - sheet.G);

                    if (diffToExpanded < diffToCollapsed) {
                        targetState = BottomSheetBehavior.STATE_EXPANDED;
                    } else {
                        targetState = BottomSheetBehavior.STATE_COLLAPSED;
                    }
                } else {
                    var expandedOffset = sheet.E_3;

                    if (top < expandedOffset) {
                        var diffToCollapsed = Math.abs(top - sheet.G);

                        if (top < diffToCollapsed) {
                            targetState = BottomSheetBehavior.STATE_EXPANDED;
                        } else {
                            targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                        }
                    } else {
                        var diffToHalfExpanded = Math.abs(top - expandedOffset);
                        var diffToCollapsed = Math.abs(top - sheet.G);

                        if (diffToHalfExpanded < diffToCollapsed) {
                            targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                        } else {
                            targetState = BottomSheetBehavior.STATE_COLLAPSED;
                        }
                    }
                }
            } else {
                // A downward fling collapses the sheet, unless sheet.b is false and half-expanded
                // is nearer.
                var top = releasedChild.getTop();

                if (sheet.b) {
                    targetState = BottomSheetBehavior.STATE_COLLAPSED;
                } else {
                    var diffToHalfExpanded = Math.abs(top - sheet.E_3);
                    var diffToCollapsed = Math.abs(top - sheet.G);

                    if (diffToHalfExpanded < diffToCollapsed) {
                        targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                    } else {
                        targetState = BottomSheetBehavior.STATE_COLLAPSED;
                    }
                }
            }
        }

        sheet.getClass();
        sheet.E(releasedChild, targetState, true);
    }

    /**
     * Returning the current left means horizontal drags never move the sheet.
     */
    public int p(View sheetView, int left) {
        return sheetView.getLeft();
    }

    /**
     * Capture is refused mid-drag and while sheet.a0 is set. It is also refused when the sheet is
     * expanded, sheet.Y equals state, and a nested child can still scroll up, so that child keeps
     * the gesture. Otherwise only the exact view held in sheet.U is captured, and a null reference
     * refuses.
     */
    public boolean p0(int state, View pointerId) {
        BottomSheetBehavior bottomSheetBehavior = sheet;

        if (bottomSheetBehavior.L == BottomSheetBehavior.STATE_DRAGGING) {
            return false;
        }
        if (bottomSheetBehavior.a0) {
            return false;
        }
        if (bottomSheetBehavior.L == BottomSheetBehavior.STATE_EXPANDED && bottomSheetBehavior.Y == state) {
            var nestedScrollingChild =
                    bottomSheetBehavior.V != null ? (View) bottomSheetBehavior.V.get() : null;
            if (nestedScrollingChild != null && nestedScrollingChild.canScrollVertically(-1)) {
                return false;
            }
        }
        var currentTimestampMillis = System.currentTimeMillis();
        var viewRef = bottomSheetBehavior.U;
        return viewRef != null && viewRef.get() == pointerId;
    }

    public int q(View sheetView, int top) {
        return MathUtils.clamp(top, sheet.x(), K());
    }

    // ViewDragHelper's callbacks, answered by the methods above.
    @Override
    public int getViewVerticalDragRange(View child) {
        return K();
    }

    @Override
    public void onViewDragStateChanged(int state) {
        W(state);
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        X(changedView, left, top);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        Y(xvel, yvel, releasedChild);
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        return p(child, left);
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return p0(pointerId, child);
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        return q(child, top);
    }
}
