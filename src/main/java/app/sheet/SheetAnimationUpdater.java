package app.sheet;

import android.animation.ValueAnimator;

import sheetstate.BottomSheetBehavior;
import sheetstate.TextInputLayout;

/**
 * 애니메이션 업데이트 리스너 (BottomSheet, TextInputLayout 통합)
 * - kind == 0: BottomSheet 애니메이션 처리
 * - 그 외: TextInputLayout 애니메이션 처리
 */
public final class SheetAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;
    public final Object target;

    public SheetAnimationUpdater(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * kind 0 needs target to be a BottomSheetBehavior, and any other kind treats it as a
     * TextInputLayout. A mismatched pair throws ClassCastException on the first frame.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        switch (kind) {
            case 0: {
                var behavior = (BottomSheetBehavior) target;
                var value = (float) animator.getAnimatedValue();
                // When behavior.backgroundInterpolation is null the frame is dropped without effect.
                if (behavior.backgroundInterpolation != null) {
                    behavior.backgroundInterpolation.setInterpolation(value);
                }
                break;
            }
            default: {
                var layout = (TextInputLayout) target;
                layout.collapsingTextHelper.setExpansionFraction((float) animator.getAnimatedValue());
                break;
            }
        }
    }
}
