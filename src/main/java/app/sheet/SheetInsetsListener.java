package app.sheet;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;

import android.view.View;
import android.view.ViewGroup;


import sheetstate.BottomSheetBehavior;

/**
 * BottomSheet Insets 업데이트 리스너
 */
public final class SheetInsetsListener implements ViewUtils.OnApplyWindowInsetsListener {

    public final BottomSheetBehavior behavior;
    public final boolean handleGestureInsets;

    public SheetInsetsListener(BottomSheetBehavior behavior, boolean handleGestureInsets) {
        this.behavior = behavior;
        this.handleGestureInsets = handleGestureInsets;
    }

    /**
     * Padding is rebuilt from initialPadding plus insets, not from the current padding, so
     * repeated dispatches don't stack. An initial bottom of 16 with behavior.insetBottom of 48 gives 64
     * every time.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View child, WindowInsetsCompat insets, ViewUtils.RelativePadding initialPadding) {
        var systemBarInsets = insets.getInsets(7);
        var gestureInsets = insets.getInsets(32);

        behavior.insetTop = systemBarInsets.top;
        var isLayoutRtl = ViewUtils.isLayoutRtl(child);
        int bottomPadding = child.getPaddingBottom();
        int startPadding = child.getPaddingLeft();
        int endPadding = child.getPaddingRight();

        if (behavior.paddingBottomSystemWindowInsets) {
            behavior.insetBottom = insets.getSystemWindowInsetBottom();
            bottomPadding = initialPadding.bottom + behavior.insetBottom;
        }

        // In RTL layouts, start and end read the opposite initialPadding sides.
        if (behavior.paddingLeftSystemWindowInsets) {
            startPadding = (isLayoutRtl ? initialPadding.end : initialPadding.start) + systemBarInsets.left;
        }
        if (behavior.paddingRightSystemWindowInsets) {
            endPadding = (isLayoutRtl ? initialPadding.start : initialPadding.end) + systemBarInsets.right;
        }

        // The child must use MarginLayoutParams, or this cast throws.
        var layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        boolean marginLayoutParamsChanged = false;

        if (behavior.marginLeftSystemWindowInsets && layoutParams.leftMargin != systemBarInsets.left) {
            layoutParams.leftMargin = systemBarInsets.left;
            marginLayoutParamsChanged = true;
        }
        if (behavior.marginRightSystemWindowInsets && layoutParams.rightMargin != systemBarInsets.right) {
            layoutParams.rightMargin = systemBarInsets.right;
            marginLayoutParamsChanged = true;
        }
        // setLayoutParams runs at most once, and only when some margin actually changed.
        if (behavior.marginTopSystemWindowInsets && layoutParams.topMargin != systemBarInsets.top) {
            layoutParams.topMargin = systemBarInsets.top;
            child.setLayoutParams(layoutParams);
        } else if (marginLayoutParamsChanged) {
            child.setLayoutParams(layoutParams);
        }

        child.setPadding(startPadding, child.getPaddingTop(), endPadding, bottomPadding);

        if (handleGestureInsets) {
            behavior.gestureInsetBottom = gestureInsets.bottom;
        }

        if (behavior.paddingBottomSystemWindowInsets || handleGestureInsets) {
            behavior.updateCollapsedOffset();
        }

        // The insets are returned as received.
        return insets;
    }
}
