package app.sheet;

import O.G0_2;

import X1.o_2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.d0_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * BottomSheet Insets 업데이트 리스너
 */
public final class SheetInsetsListener implements o_2 {

    public final BottomSheetBehavior behavior;
    public final boolean applyHalfExpandedRatio;

    public SheetInsetsListener(BottomSheetBehavior behavior, boolean applyHalfExpandedRatio) {
        this.behavior = behavior;
        this.applyHalfExpandedRatio = applyHalfExpandedRatio;
    }

    /**
     * Padding is rebuilt from initialPadding plus insets, not from the current padding, so
     * repeated dispatches don't stack. An initial bottom of 16 with behavior.v of 48 gives 64
     * every time.
     */
    @Override
    public G0_2 f(View child, G0_2 insets, d0_2 initialPadding) {
        var insets2 = insets.a;
        var systemBarInsets = insets2.f(7);
        var imeInsets = insets2.f(32);

        behavior.w = systemBarInsets.b;
        var isLayoutRtl = r1.d_2.x(child);
        int bottomPadding = child.getPaddingBottom();
        int startPadding = child.getPaddingLeft();
        int endPadding = child.getPaddingRight();

        if (behavior.o) {
            behavior.v = insets.a();
            bottomPadding = initialPadding.d + behavior.v;
        }

        // In RTL layouts, start and end read the opposite initialPadding sides.
        if (behavior.p) {
            startPadding = (isLayoutRtl ? initialPadding.c : initialPadding.a) + systemBarInsets.a;
        }
        if (behavior.q) {
            endPadding = (isLayoutRtl ? initialPadding.a : initialPadding.c) + systemBarInsets.c;
        }

        // The child must use MarginLayoutParams, or this cast throws.
        var layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        boolean marginLayoutParamsChanged = false;

        if (behavior.s && layoutParams.leftMargin != systemBarInsets.a) {
            layoutParams.leftMargin = systemBarInsets.a;
            marginLayoutParamsChanged = true;
        }
        if (behavior.t && layoutParams.rightMargin != systemBarInsets.c) {
            layoutParams.rightMargin = systemBarInsets.c;
            marginLayoutParamsChanged = true;
        }
        // setLayoutParams runs at most once, and only when some margin actually changed.
        if (behavior.u && layoutParams.topMargin != systemBarInsets.b) {
            layoutParams.topMargin = systemBarInsets.b;
            child.setLayoutParams(layoutParams);
        } else if (marginLayoutParamsChanged) {
            child.setLayoutParams(layoutParams);
        }

        child.setPadding(startPadding, child.getPaddingTop(), endPadding, bottomPadding);

        if (applyHalfExpandedRatio) {
            behavior.m = imeInsets.d;
        }

        if (behavior.o || applyHalfExpandedRatio) {
            behavior.I();
        }

        // The insets are returned as received.
        return insets;
    }
}
