package app.sheet;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.animation.AnimationUtils;

import android.view.View;
import android.view.WindowInsets;

import java.util.List;

/**
 * 키보드/Insets 애니메이션과 View 위치 동기화
 */
public final class InsetsTranslator {

    public final View view;
    public final int[] location = new int[2];

    public WindowInsets lastInsets;
    public int cachedOffset;
    public int bottomOffset;

    public InsetsTranslator(View view) {
        this.view = view;
    }

    /**
     * Only the first running animation with bit 8 in its type mask moves the view, going from
     * bottomOffset toward 0. With no such animation, the translation is left as is.
     */
    public void applyInsetsTranslation(WindowInsetsCompat insetsCompat, List<WindowInsetsAnimationCompat> runningAnimations) {
        for (var animation : runningAnimations) {
            var typeMask = animation.getTypeMask();
            if ((typeMask & 8) != 0) {
                var startHeight = bottomOffset;
                var endHeight = 0;

                var value =
                        AnimationUtils.lerp(startHeight, endHeight, animation.getInterpolatedFraction());

                view.setTranslationY(value);
                break;
            }
        }
    }
}
