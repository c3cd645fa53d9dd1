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
     * clampViewPositionVertical uses this as the limit beside sheet.getExpandedOffset(). It switches from
     * sheet.collapsedOffset to sheet.parentHeight only while sheet.hideable is set.
     */
    @Override
    public int getViewVerticalDragRange(View child) {
        if (sheet.hideable) {
            return sheet.parentHeight;
        }
        return sheet.collapsedOffset;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        // The dragging state is forwarded to sheet.setStateInternal only when sheet.draggable is set.
        if (state == BottomSheetBehavior.STATE_DRAGGING) {
            if (sheet.draggable) {
                sheet.setStateInternal(BottomSheetBehavior.STATE_DRAGGING);
            }
        }
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        sheet.dispatchOnSlide(top);
    }

    /**
     * Picks the settle state for a released sheet. Because every comparison is strict, a tie in
     * distance goes to the second option.
     */
    @Override
    public void onViewReleased(View releasedChild, float velocityX, float velocityY) {
        var targetState = BottomSheetBehavior.STATE_EXPANDED;

        // An upward fling always expands, except that it half-expands when sheet.fitToContents is false and
        // the top sits below sheet.halfExpandedOffset.
        if (velocityY < 0.0F) {
            if (!sheet.fitToContents) {
                var top = releasedChild.getTop();
                if (top > sheet.halfExpandedOffset) {
                    targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                }
            } else {
                targetState = BottomSheetBehavior.STATE_EXPANDED;
            }
        } else if (sheet.hideable && sheet.shouldHide(releasedChild, velocityY)) {
            if (Math.abs(velocityX) < Math.abs(velocityY) && velocityY > sheet.significantVelocityThreshold) {
                targetState = BottomSheetBehavior.STATE_HIDDEN;
            } else {
                var top = releasedChild.getTop();

                if (top <= (sheet.parentHeight + sheet.getExpandedOffset()) / 2) {
                    if (sheet.fitToContents) {
                        targetState = BottomSheetBehavior.STATE_EXPANDED;
                    } else {
                        var diffToExpanded = Math.abs(top - sheet.getExpandedOffset());
                        var diffToHalfExpanded = Math.abs(top - sheet.halfExpandedOffset);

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

                if (sheet.fitToContents) {
                    var diffToExpanded = Math.abs(top - sheet.fitToContentsOffset);
                    var diffToCollapsed = Math.abs(top - sheet.collapsedOffset);

                    if (diffToExpanded < diffToCollapsed) {
                        targetState = BottomSheetBehavior.STATE_EXPANDED;
                    } else {
                        targetState = BottomSheetBehavior.STATE_COLLAPSED;
                    }
                } else {
                    var expandedOffset = sheet.halfExpandedOffset;

                    if (top < expandedOffset) {
                        var diffToCollapsed = Math.abs(top - sheet.collapsedOffset);

                        if (top < diffToCollapsed) {
                            targetState = BottomSheetBehavior.STATE_EXPANDED;
                        } else {
                            targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                        }
                    } else {
                        var diffToHalfExpanded = Math.abs(top - expandedOffset);
                        var diffToCollapsed = Math.abs(top - sheet.collapsedOffset);

                        if (diffToHalfExpanded < diffToCollapsed) {
                            targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                        } else {
                            targetState = BottomSheetBehavior.STATE_COLLAPSED;
                        }
                    }
                }
            } else {
                // A downward fling collapses the sheet, unless sheet.fitToContents is false and half-expanded
                // is nearer.
                var top = releasedChild.getTop();

                if (sheet.fitToContents) {
                    targetState = BottomSheetBehavior.STATE_COLLAPSED;
                } else {
                    var diffToHalfExpanded = Math.abs(top - sheet.halfExpandedOffset);
                    var diffToCollapsed = Math.abs(top - sheet.collapsedOffset);

                    if (diffToHalfExpanded < diffToCollapsed) {
                        targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                    } else {
                        targetState = BottomSheetBehavior.STATE_COLLAPSED;
                    }
                }
            }
        }

        sheet.startSettling(releasedChild, targetState, true);
    }

    /**
     * Returning the current left means horizontal drags never move the sheet.
     */
    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        return child.getLeft();
    }

    /**
     * Capture is refused mid-drag and while sheet.touchingScrollingChild is set. It is also refused when the sheet is
     * expanded, sheet.activePointerId equals pointerId, and a nested child can still scroll up, so that child keeps
     * the gesture. Otherwise only the exact view held in sheet.viewRef is captured, and a null reference
     * refuses.
     */
    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        BottomSheetBehavior bottomSheetBehavior = sheet;

        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_DRAGGING) {
            return false;
        }
        if (bottomSheetBehavior.touchingScrollingChild) {
            return false;
        }
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED && bottomSheetBehavior.activePointerId == pointerId) {
            var nestedScrollingChild =
                    bottomSheetBehavior.nestedScrollingChildRef != null ? (View) bottomSheetBehavior.nestedScrollingChildRef.get() : null;
            if (nestedScrollingChild != null && nestedScrollingChild.canScrollVertically(-1)) {
                return false;
            }
        }
        var viewRef = bottomSheetBehavior.viewRef;
        return viewRef != null && viewRef.get() == child;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        return MathUtils.clamp(top, sheet.getExpandedOffset(), getViewVerticalDragRange(child));
    }
}
