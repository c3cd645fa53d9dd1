/*
 * Drives the sheet helpers against a sheetstate BottomSheetBehavior whose offsets, flags and state
 * are set directly as fields. After each call the test reads back the state or fields the helper
 * changed. SheetDragCallback settles a released view to a state, decides whether it may capture a
 * drag and clamps the drag position. SheetInsetsListener turns window insets into padding, margins
 * and the collapsed offset. InsetsTranslator and SheetAnimationUpdater map animation progress onto
 * a view or a target's value.
 */
package app.parts

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import app.sheet.InsetsTranslator
import app.sheet.SheetAnimationUpdater
import app.sheet.SheetDragCallback
import app.sheet.SheetInsetsListener
import com.google.android.material.internal.ViewUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sheetstate.BottomSheetBehavior
import sheetstate.TextInputLayout
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class SheetTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each view is 500 pixels tall with the given top, and the callback reads that top to choose a
     * state.
     */
    private fun viewAt(top: Int) = View(context).apply { layout(0, top, 100, top + 500) }

    /** Fit-to-contents sheet: expanded at 100, collapsed at 800, parent 1000, hideable. */
    private fun sheet(fitToContents: Boolean = true) = BottomSheetBehavior().apply {
        // The sheet settles at 100 when expanded, 400 when half expanded and 800 when collapsed,
        // inside a parent of height 1000; any downward speed above 500 counts as a fling.
        this.fitToContents = fitToContents; fitToContentsOffset = 100; halfExpandedOffset = 400; collapsedOffset = 800
        parentHeight = 1000; hideable = true; peekHeight = 200; significantVelocityThreshold = 500
    }

    private fun released(sheet: BottomSheetBehavior, top: Int, vx: Float, vy: Float): Int {
        // A fresh callback settles the view and sets sheet.state, which the helper then returns.
        SheetDragCallback(sheet).onViewReleased(viewAt(top), vx, vy)
        return sheet.state
    }

    @Test
    fun releasedSheetSettlesByFlingAndPosition() {
        // An upward fling of -800 from 600 goes to expanded when fitting to contents, but to half
        // expanded when it is not.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, released(sheet(), 600, 0f, -800f))
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, released(sheet(false), 600, 0f, -800f))
        // A downward fling of 900, over the threshold of 500, from a top of 900 below the
        // collapsed 800 hides a hideable sheet; a sheet that cannot hide collapses instead.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, released(sheet(), 900, 0f, 900f))
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, released(sheet().apply { hideable = false }, 300, 0f, 900f))
        // With no velocity the nearest stop wins: from 300, expanded at 100 is 200 away and
        // collapsed is 500 away. From 600 the distances are 500 and 200, so it collapses. From 500
        // without fit-to-contents, half expanded at 400 is nearest.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, released(sheet(), 300, 0f, 0f))
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, released(sheet(), 600, 0f, 0f))
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, released(sheet(false), 500, 0f, 0f))
        // A tie in distance goes to the second option.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, released(sheet(), 450, 0f, 0f))
    }

    @Test
    fun captureAndClampFollowTheSheetState() {
        val behavior = sheet()
        val child = viewAt(500)
        val callback = SheetDragCallback(behavior)
        // The drag cannot be captured until viewRef points at this child. It is also refused while
        // a scrolling child is being touched or while the sheet is already dragging.
        assertFalse(callback.tryCaptureView(child, 0))
        behavior.viewRef = WeakReference(child)
        assertTrue(callback.tryCaptureView(child, 0))
        behavior.touchingScrollingChild = true
        assertFalse(callback.tryCaptureView(child, 0))
        behavior.touchingScrollingChild = false
        behavior.state = BottomSheetBehavior.STATE_DRAGGING
        assertFalse(callback.tryCaptureView(child, 0))
        // A hideable sheet may drag down to the parent height of 1000, but never above the
        // expanded 100; once it cannot hide, the lower bound becomes the collapsed 800.
        assertEquals(1000, callback.clampViewPositionVertical(child, 5000, 0))
        assertEquals(100, callback.clampViewPositionVertical(child, 0, 0))
        behavior.hideable = false
        assertEquals(800, callback.clampViewPositionVertical(child, 5000, 0))
        // Horizontal drags are pinned: the proposed 70 comes back as 0, the child's left.
        assertEquals(0, callback.clampViewPositionHorizontal(child, 70, 70))
        callback.onViewPositionChanged(child, 0, 333, 0, 0)
        assertEquals(333, behavior.lastTop)
        behavior.draggable = false
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        // A non-draggable sheet ignores the switch to dragging and stays collapsed.
        callback.onViewDragStateChanged(BottomSheetBehavior.STATE_DRAGGING)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.state)
    }

    @Test
    fun insetsSetPaddingFromTheInitialPaddingAndMarginsOnce() {
        // Padding is enabled for bottom, left and right, and margins only for left and top, so the
        // right margin must stay 0.
        val behavior = sheet().apply {
            paddingBottomSystemWindowInsets = true; paddingLeftSystemWindowInsets = true; paddingRightSystemWindowInsets = true
            marginLeftSystemWindowInsets = true; marginTopSystemWindowInsets = true
        }
        val child = View(context).apply { layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10) }
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(5, 30, 7, 48))
            .setInsets(WindowInsetsCompat.Type.mandatorySystemGestures(), Insets.of(0, 0, 0, 20))
            .build()
        // The listener runs twice; if it added to the current padding, bottom would grow to 112
        // instead of staying 64.
        val listener = SheetInsetsListener(behavior, true)
        repeat(2) { listener.onApplyWindowInsets(child, insets, ViewUtils.RelativePadding(10, 0, 12, 16)) }
        // Each side is the initial padding plus the system-bar inset: bottom 16 + 48 = 64, left 10
        // + 5 = 15 and right 12 + 7 = 19.
        assertEquals(64, child.paddingBottom)
        assertEquals(15, child.paddingLeft)
        assertEquals(19, child.paddingRight)
        val params = child.layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(5, params.leftMargin)
        assertEquals(0, params.rightMargin)
        assertEquals(30, params.topMargin)
        // The top bar inset of 30 and the gesture bottom of 20 are stored on the behavior.
        assertEquals(30, behavior.insetTop)
        assertEquals(20, behavior.gestureInsetBottom)
        // The collapsed offset leaves room for the peek height and the bottom bar inset: 1000 -
        // 200 - 48 = 752.
        assertEquals(1000 - 200 - 48, behavior.collapsedOffset)
    }

    @Test
    fun imeAnimationMovesTheViewFromItsOffsetToZero() {
        val view = View(context)
        val translator = InsetsTranslator(view).apply { bottomOffset = 200 }
        val other = WindowInsetsAnimationCompat(WindowInsetsCompat.Type.statusBars(), null, 100)
        val ime = WindowInsetsAnimationCompat(WindowInsetsCompat.Type.ime(), null, 100).apply { fraction = 0.25f }
        // A status-bar-only animation leaves translationY at 0; only an ime animation moves the
        // view.
        translator.applyInsetsTranslation(WindowInsetsCompat.CONSUMED, listOf(other))
        assertEquals(0f, view.translationY)
        translator.applyInsetsTranslation(WindowInsetsCompat.CONSUMED, listOf(other, ime))
        // With no interpolator the interpolated fraction equals 0.25, so the view sits at 200 × (1
        // − 0.25) = 150.
        assertEquals(150f, view.translationY)
    }

    @Test
    fun animatorUpdatesTheSheetOrTheHint() {
        // The animator's interpolator may change the value away from 0.4, so the expected value is
        // read from animatedValue rather than written as a number.
        val animator = ValueAnimator.ofFloat(0f, 1f).apply { setCurrentFraction(0.4f) }
        val behavior = BottomSheetBehavior()
        // Type 0 writes the value into the behavior's backgroundInterpolation, and type 1 writes
        // it into a TextInputLayout's collapsingTextHelper.
        SheetAnimationUpdater(0, behavior).onAnimationUpdate(animator)
        assertEquals(animator.animatedValue as Float, behavior.backgroundInterpolation.value, 0.001f)
        val layout = TextInputLayout()
        SheetAnimationUpdater(1, layout).onAnimationUpdate(animator)
        assertEquals(animator.animatedValue as Float, layout.collapsingTextHelper.value, 0.001f)
    }
}
