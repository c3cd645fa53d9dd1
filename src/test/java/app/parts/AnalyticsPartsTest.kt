/*
 * Checks two small pieces of the analytics and playback setup. AnalyticsConfigurator.apply turns a
 * media3 Clock into the player's DefaultAnalyticsCollector. IgnoreStringAction accepts a String
 * and returns Unit.
 */
package app.parts

import androidx.media3.common.util.Clock
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import app.selnono.background.AnalyticsConfigurator
import app.selnono.background.IgnoreStringAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsPartsTest {
    @Test
    fun applyMakesThePlayersAnalyticsCollector() {
        assertTrue(AnalyticsConfigurator().apply(Clock.DEFAULT) is DefaultAnalyticsCollector)
    }

    @Test
    fun ignoreStringActionTakesOnlyStrings() {
        assertEquals(Unit, IgnoreStringAction.INSTANCE.invoke("x"))
        // Any other argument type fails with ClassCastException when cast to String, so an Int
        // passed here throws instead of being ignored.
        assertThrows(ClassCastException::class.java) { IgnoreStringAction.INSTANCE.invoke(3) }
    }
}
