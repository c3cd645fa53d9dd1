/*
 * Checks equality, hashing, toString and null rules of small value types: Event, Encoding and
 * RemoteEndpoint. It also checks that SavedState and SheetSavedState survive a Parcel round trip.
 * The Parcel tests write to the parcel, rewind it to position 0, and then read it through the
 * type's CREATOR.
 */
package app.parts

import android.os.Parcel
import android.view.AbsSavedState
import app.event.Encoding
import app.event.Event
import app.event.Priority
import app.event.ProductData
import app.remote.RemoteEndpoint
import app.sheet.SheetSavedState
import app.state.SavedState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sheetstate.BottomSheetBehavior
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ValuesTest {
    @Test
    fun eventNeedsPayloadAndPriorityAndComparesProductData() {
        // A null payload or a null priority is rejected with NullPointerException, while
        // productData may be null.
        assertThrows(NullPointerException::class.java) { Event(null, Priority.DEFAULT, null) }
        assertThrows(NullPointerException::class.java) { Event("p", null, null) }
        val data = ProductData()
        assertEquals(Event("p", Priority.HIGHEST, null), Event("p", Priority.HIGHEST, null))
        // productData takes part in equals: sharing one instance gives equal hashes, while null
        // versus an instance makes the events unequal.
        assertEquals(Event("p", Priority.HIGHEST, data).hashCode(), Event("p", Priority.HIGHEST, data).hashCode())
        assertNotEquals(Event("p", Priority.HIGHEST, data), Event("p", Priority.HIGHEST, null))
        assertNotEquals(Event("p", Priority.HIGHEST, null), Event("p", Priority.DEFAULT, null))
        // toString also shows a code field, which this constructor leaves null.
        assertEquals("Event{code=null, payload=p, priority=DEFAULT, productData=null}", Event("p", Priority.DEFAULT, null).toString())
    }

    @Test
    fun encodingIsItsName() {
        assertThrows(NullPointerException::class.java) { Encoding(null) }
        assertEquals(Encoding("proto"), Encoding("proto"))
        assertEquals(Encoding("proto").hashCode(), Encoding("proto").hashCode())
        assertNotEquals(Encoding("proto"), Encoding("json"))
        // The name is printed in quotes, and a null name is rejected at construction.
        assertEquals("Encoding{name=\"json\"}", Encoding("json").toString())
    }

    @Test
    fun remoteEndpointKeepsItsParts() {
        // The middle argument may be null; the URL and label come back unchanged.
        val endpoint = RemoteEndpoint(URL("http://127.0.0.1/x"), null, "label")
        assertEquals("label", endpoint.label)
        assertEquals(URL("http://127.0.0.1/x"), endpoint.url)
    }

    @Test
    fun savedStateStoresEmptyStateAsNullAndReadsItBack() {
        // As with AbsSavedState, a null superState is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { SheetSavedState(null, BottomSheetBehavior()) }
        val parcel = Parcel.obtain()
        SavedState.EMPTY_STATE.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // Reading EMPTY_STATE back gives the same singleton rather than an equal copy.
        assertSame(SavedState.EMPTY_STATE, SavedState.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }

    @Test
    fun sheetSavedStateRoundTripsThroughAParcel() {
        val behavior = BottomSheetBehavior().apply {
            state = BottomSheetBehavior.STATE_EXPANDED; peekHeight = 120; fitToContents = false; hideable = true; skipCollapsed = true
        }
        // The state copies the behavior's fields when it is constructed, so setting peekHeight to
        // 1 afterwards still reads back 120.
        val state = SheetSavedState(AbsSavedState.EMPTY_STATE, behavior)
        behavior.peekHeight = 1
        val parcel = Parcel.obtain()
        state.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = SheetSavedState.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, read.state)
        assertEquals(120, read.peekHeight)
        assertFalse(read.fitToContents)
        assertTrue(read.hideable)
        assertTrue(read.skipCollapsed)
        // An EMPTY_STATE superState comes back as the same instance.
        assertSame(AbsSavedState.EMPTY_STATE, read.superState)
    }
}
