package app.lists

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.channellist.ChannelItem
import app.channellist.ChannelListAdapter
import app.channellist.HeaderItem
import app.channellist.MatchAdapter
import app.stream.model.Channel
import app.stream.model.LiveEvent
import app.support.TestEnv
import com.google.gson.Gson
import com.ixmevel.app.R
import com.ixmevel.app.ui.LoginActivity
import com.ixmevel.app.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun channel(id: String, category: String, name: String = id): Channel =
    Gson().fromJson("""{"id":"$id","name":"$name","category":"$category"}""", Channel::class.java)

/** A live-flagged match starting minutesFromNow minutes from now (Africa/Nairobi wall clock). */
fun match(id: String, minutesFromNow: Long?, live: Boolean = true, competition: String = "Cup"): LiveEvent {
    val start = minutesFromNow?.let {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("Africa/Nairobi") }
            .format(Date(System.currentTimeMillis() + it * 60_000))
    } ?: "soon"
    return Gson().fromJson(
        """{"id":"$id","home":"H$id","away":"A$id","competition":"$competition","startTime":"$start","isLive":$live}""",
        LiveEvent::class.java
    )
}

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    private val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun show(adapter: RecyclerView.Adapter<*>): RecyclerView {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
        TestEnv.layout(list, 20000)
        return list
    }

    private fun text(list: RecyclerView, row: Int, id: Int) = list.getChildAt(row).findViewById<TextView>(id)

    @Test
    fun listItemsGroupByCategoryWithTwelveAtMost() {
        val channels = (1..20).map { channel("s$it", "Sports") } + (1..3).map { channel("o$it", "") }
        val grouped = MainActivity.buildListItems(null, channels)
        assertEquals(17, grouped.size)
        assertEquals(HeaderItem("Sports"), grouped[0])
        assertEquals(HeaderItem("Other"), grouped[13])
        val picked = MainActivity.buildListItems("Sports", channels)
        assertEquals(21, picked.size)
        assertEquals(listOf(HeaderItem("Other"), ChannelItem(channels[20])), MainActivity.buildListItems("Other", channels).take(2))
        assertEquals(listOf(HeaderItem("News")), MainActivity.buildListItems("News", channels))
        assertTrue(MainActivity.buildListItems(null, emptyList()).isEmpty())
    }

    @Test
    fun matchStateAndTimeRules() {
        val adapter = MatchAdapter { }
        assertEquals(3, MatchAdapter.getMatchState(adapter, match("a", -10, live = false)))
        assertEquals(2, MatchAdapter.getMatchState(adapter, match("b", 30)))
        assertEquals(1, MatchAdapter.getMatchState(adapter, match("c", -30)))
        assertEquals(3, MatchAdapter.getMatchState(adapter, match("d", -121)))
        assertEquals(1, MatchAdapter.getMatchState(adapter, match("e", null)))
        val zone = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"))
            assertEquals("6:00 PM", MatchAdapter.formatTime(adapter, "2025-05-01T20:00"))
        } finally {
            TimeZone.setDefault(zone)
        }
        assertEquals("TBA", MatchAdapter.formatTime(adapter, "  "))
        assertEquals("tonight", MatchAdapter.formatTime(adapter, "tonight"))
    }

    @Test
    fun matchCardsSortLiveUpcomingEndedAndShowTheirState() {
        val clicked = mutableListOf<LiveEvent>()
        val adapter = MatchAdapter { clicked.add(it as LiveEvent) }
        adapter.submitList(listOf(match("ended", -300), match("up", 90), match("off", -10, live = false), match("live", -20, competition = "")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("live", "up", "ended", "off"), adapter.currentList.map { (it as LiveEvent).id })
        val list = show(adapter)
        assertEquals("LIVE MATCH", text(list, 0, R.id.competitionText).text.toString())
        assertEquals("Hlive", text(list, 0, R.id.homeName).text.toString())
        assertEquals("Alive", text(list, 0, R.id.awayName).text.toString())
        assertEquals("● LIVE NOW", text(list, 0, R.id.matchStatus).text.toString())
        assertEquals(Color.parseColor("#FF3B30"), text(list, 0, R.id.matchStatus).currentTextColor)
        assertTrue(text(list, 0, R.id.matchStatus).animation != null)
        assertEquals(View.VISIBLE, text(list, 1, R.id.countdownText).visibility)
        assertTrue(text(list, 1, R.id.countdownText).text.startsWith("Starts in 01:"))
        assertEquals(Color.parseColor("#AAAAAA"), text(list, 1, R.id.matchStatus).currentTextColor)
        assertEquals("ENDED", text(list, 2, R.id.matchStatus).text.toString())
        assertEquals(View.GONE, text(list, 2, R.id.countdownText).visibility)
        assertEquals(Color.parseColor("#555555"), text(list, 3, R.id.matchStatus).currentTextColor)
        list.getChildAt(1).performClick()
        list.getChildAt(0).findViewById<View>(R.id.watchButton).performClick()
        assertEquals(listOf("up", "live"), clicked.map { it.id })
    }

    @Test
    fun matchListRebindsEverySixtySecondsWhileAttached() {
        val adapter = MatchAdapter { }
        adapter.submitList(listOf(match("live", -20)))
        var changes = 0
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                changes++
            }
        })
        val list = show(adapter)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125))
        assertEquals(2, changes)
        list.adapter = null
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120))
        assertEquals(2, changes)
    }

    @Test
    fun channelCardsBindAndHandOnTaps() {
        val tapped = mutableListOf<Any?>()
        val adapter = ChannelListAdapter({ tapped.add(it) }, { tapped.add(it) })
        val sport = channel("s1", "Sports", "Sport One")
        adapter.submitList(MainActivity.buildListItems(null, listOf(sport)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, adapter.getItemViewType(0))
        assertEquals(1, adapter.getItemViewType(1))
        val list = show(adapter)
        assertEquals("Sports", text(list, 0, R.id.headerCategory).text.toString())
        assertEquals("Sport One", text(list, 1, R.id.channelName).text.toString())
        text(list, 0, R.id.headerAction).performClick()
        list.getChildAt(1).performClick()
        assertEquals(listOf("Sports", sport), tapped)
    }

    @Test
    fun starTogglesTheFavouriteInPreferences() {
        val adapter = ChannelListAdapter({ }, { })
        adapter.submitList(listOf(ChannelItem(channel("s1", "Sports", "Sport One"))))
        shadowOf(Looper.getMainLooper()).idle()
        val star = show(adapter).getChildAt(0).findViewById<ImageView>(R.id.favoriteIcon)
        val prefs = activity.getSharedPreferences("ixmevel_favorites", 0)
        assertEquals(PorterDuffColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_ATOP), star.colorFilter)
        star.performClick()
        assertEquals(setOf("Sport One"), prefs.getStringSet("favorite_channels", null))
        assertEquals(PorterDuffColorFilter(Color.parseColor("#007AFF"), PorterDuff.Mode.SRC_ATOP), star.colorFilter)
        star.performClick()
        assertEquals(emptySet<String>(), prefs.getStringSet("favorite_channels", null))
        assertEquals(PorterDuffColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_ATOP), star.colorFilter)
    }
}
