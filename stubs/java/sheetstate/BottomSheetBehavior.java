/*
 * Stand-in (stubs/): Material's BottomSheetBehavior keeps this state in private members, which no served package
 * exposes. This plain holder keeps the state app.sheet reads and writes, under the member names app.sheet uses.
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

    /** The sheet's current state. */
    public int L = STATE_COLLAPSED;
    /** Fit to contents, hideable, draggable, skip collapsed. */
    public boolean b = true;
    public boolean I;
    public boolean K = true;
    public boolean J;
    /** Peek height, fit-to-contents offset, half-expanded offset, collapsed offset, parent height. */
    public int e;
    public int D;
    public int E_3;
    public int G;
    public int T;
    /** Fling speed above which a downward release hides the sheet. */
    public int d;
    /** Set while a nested child takes the touch; the active pointer; the nested child and the sheet view. */
    public boolean a0;
    public int Y = -1;
    public WeakReference<View> V;
    public WeakReference<View> U;
    /** Inset handling: padding bottom, left, right; margin left, right, top. */
    public boolean o;
    public boolean p;
    public boolean q;
    public boolean s;
    public boolean t;
    public boolean u;
    /** Top inset, bottom gesture inset, bottom system-gesture inset. */
    public int w;
    public int v;
    public int m;
    /** The sheet background's interpolation, 0 collapsed to 1 expanded. */
    public Fraction i = new Fraction();
    /** The last top the sheet was dragged to. */
    public int lastTop;

    public void C(int state) {
        L = state;
    }

    public void u(int top) {
        lastTop = top;
    }

    public int x() {
        return b ? D : 0;
    }

    /** Hides when collapsing is skipped, or when the fling carries the top half a peek height below collapsed. */
    public boolean D(View child, float velocityY) {
        if (J) {
            return true;
        }
        if (child.getTop() < G) {
            return false;
        }
        return Math.abs(child.getTop() + velocityY * 0.1F - G) / (float) e > 0.5F;
    }

    /** Settles the sheet in state. */
    public void E(View child, int state, boolean animate) {
        L = state;
    }

    /** The collapsed offset follows the peek height and the bottom inset. */
    public void I() {
        G = Math.max(x(), T - e - v);
    }
}
