/*
 * Runs MainActivity and PlayerActivity against a ContentServer started from TestEnv for each test.
 * launchMain points the app's settings at the server, seeds one favourite and waits until the stub
 * lists have loaded. A tap on a channel, match or favourite logs an analytics event, which is read
 * from the FirebaseAnalytics log tag. The tap then opens remoteUrl, and only after the activity
 * resumes does it start PlayerActivity with the stream extras. The player tests build
 * PlayerActivity from parsed Channel JSON and check its request headers, its ClearKey JSON and
 * PlayerListener's spinner and retry logic.
 */
package app.player

import android.content.Intent
import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import app.channellist.ChannelItem
import app.selnono.background.PlayerListener
import app.stream.model.Channel
import app.support.TestEnv
import com.google.gson.Gson
import com.ixmevel.app.R
import com.ixmevel.app.ui.MainActivity
import com.ixmevel.app.ui.PlayerActivity
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private lateinit var server: ContentServer
    /**
     * These are nullable because a test may build only one of the two activities, and stop() tears
     * down whichever exist.
     */
    private var main: ActivityController<MainActivity>? = null
    private var player: ActivityController<PlayerActivity>? = null

    @Before
    fun start() {
        server = TestEnv.startServer()
    }

    @After
    fun stop() {
        // Both activities are paused, stopped and destroyed before the server they loaded from is
        // closed.
        player?.pause()?.stop()?.destroy()
        main?.pause()?.stop()?.destroy()
        server.close()
    }

    private fun launchMain(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // pointAt clears Lifecycle's cached factory and writes the server's URLs and PASS into the
        // settings, so this must happen before the activity is built.
        TestEnv.pointAt(app, server, TestEnv.PASS)
        // commit writes synchronously, so the seeded favourite is stored before MainActivity reads
        // it.
        app.getSharedPreferences("ixmevel_favorites", 0).edit().putStringSet("favorite_channels", setOf("Sport One")).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { main = it }.setup().get()
        // Loading is asynchronous, so this waits for the stub data: 4 live events and 17 channels.
        TestEnv.await { activity.liveEventsAdapter.itemCount == 4 && activity.allChannels.size == 17 }
        return activity
    }

    /**
     * A log line matches when it starts with the event name and contains detail; an empty detail
     * matches any line for that event.
     */
    private fun logged(event: String, detail: String = "") =
        ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith(event) && it.msg.contains(detail) }

    /** The tap opened the link; on return the player starts on url. */
    private fun playsOnReturn(activity: MainActivity, url: String): Intent {
        val started = shadowOf(activity)
        // The first activity started is the link at remoteUrl; pausing and resuming stands for
        // coming back, and only then is the player started.
        assertEquals(activity.remoteUrl, started.nextStartedActivity.data.toString())
        main!!.pause().resume()
        val play = started.nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, play.component!!.className)
        assertEquals(url, play.getStringExtra("url"))
        // The pending action is consumed after that start.
        assertNull(activity.pendingAction)
        return play
    }

    @Test
    fun tappingAChannelPlaysItOnReturn() {
        val activity = launchMain()
        activity.binding.bottomNavigation.selectedItemId = R.id.nav_channels
        // The recycler is laid out 8000 pixels tall so that its rows are bound and can be clicked.
        TestEnv.layout(activity.binding.channelsRecycler, 8000)
        activity.binding.channelsRecycler.getChildAt(1).performClick()
        assertTrue(logged("channel_clicked", "channel_name=Sport One"))
        val play = playsOnReturn(activity, server.url("/stream/manifest.mpd"))
        assertEquals("Sport One", play.getStringExtra("channelName"))
        // Several stream headers are joined by "|" in a single extra.
        assertEquals("X-Token: abc|X-Device: tv", play.getStringExtra("headers"))
        assertEquals(0, play.getIntExtra("currentIndex", -1))
    }

    @Test
    fun tappingAMatchPlaysItsStreamOnReturn() {
        val activity = launchMain()
        TestEnv.layout(activity.binding.liveEventsRecycler, 8000)
        // A match row plays only through its watch button, not through a tap on the whole row.
        activity.binding.liveEventsRecycler.getChildAt(0).findViewById<View>(R.id.watchButton).performClick()
        assertTrue(logged("live_event_clicked", "match_title=Arsenal vs Chelsea"))
        val play = playsOnReturn(activity, server.url("/stream/manifest.mpd"))
        assertEquals("X-Match: e1", play.getStringExtra("headers"))
    }

    @Test
    fun tappingAFavouritePlaysIt() {
        val activity = launchMain()
        activity.binding.bottomNavigation.selectedItemId = R.id.nav_favorites
        // The favourites list fills asynchronously after the tab switch, with the one channel
        // seeded in launchMain.
        TestEnv.await { activity.favoritesAdapter.itemCount == 1 }
        TestEnv.layout(activity.binding.favoritesRecycler, 8000)
        activity.binding.favoritesRecycler.getChildAt(0).performClick()
        assertTrue(logged("favorite_channel_clicked"))
        playsOnReturn(activity, server.url("/stream/manifest.mpd"))
    }

    /**
     * The JSON key "mpd" fills Channel.url, which is the value later checked as the player's media
     * URI.
     */
    private fun channel(json: String): Channel = Gson().fromJson(json, Channel::class.java)

    private fun openPlayer(channel: Channel): PlayerActivity {
        // putStream adds the Channel's stream fields to an intent that already holds the url.
        val intent = PlayerActivity.putStream(
            Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra("url", channel.url),
            channel.referer, channel.origin, channel.cookie, channel.userAgent, channel.headers, channel.keyId, channel.key, channel.hasDrm()
        )
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).also { player = it }.setup().get()
    }

    @Test
    fun playerSendsTheStreamsHeadersAndClearKey() {
        val activity = openPlayer(channel("""{"mpd":"${server.url("/stream/manifest.mpd")}","referer":"https://r.example/","origin":"https://r.example","cookie":"a=1","headers":"X-One: 1|X-Two:2\nbad","drm":true,"keyId":"0123456789abcdef0123456789abcdef","key":"fedcba9876543210fedcba9876543210"}"""))
        // Referer, Origin and Cookie come from their own fields. The headers string is split on
        // "|" and newlines, and spaces after a colon are trimmed. The "bad" line has no colon and
        // is dropped.
        assertEquals(mapOf("Referer" to "https://r.example/", "Origin" to "https://r.example", "Cookie" to "a=1", "X-One" to "1", "X-Two" to "2"), activity.requestHeaders)
        // The hex keyId and key are expected in the encoded form used in ClearKey JSON, under
        // "kid" and "k", with a temporary session type.
        assertTrue(activity.clearKeyJson!!.contains("\"kid\":\"ASNFZ4mrze8BI0VniavN7w\""))
        assertTrue(activity.clearKeyJson!!.contains("\"k\":\"_ty6mHZUMhD-3LqYdlQyEA\""))
        assertTrue(activity.clearKeyJson!!.contains("\"type\":\"temporary\""))
        assertEquals(server.url("/stream/manifest.mpd"), activity.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        // A channel without drm builds no ClearKey JSON.
        assertNull(openPlayer(channel("""{"mpd":"x"}""")).clearKeyJson)
    }

    @Test
    fun playerStatesShowTheSpinnerRetryByThemselvesOrOfferRetry() {
        val activity = openPlayer(channel("""{"mpd":"${server.url("/stream/manifest.mpd")}"}"""))
        val listener = PlayerListener(activity, activity.player!!)
        val spinner = activity.binding.loadingIndicator
        val retry = activity.binding.retryButton
        // Buffering shows the spinner, and reaching ready hides both the spinner and the retry
        // button.
        listener.onPlaybackStateChanged(Player.STATE_BUFFERING)
        assertEquals(View.VISIBLE, spinner.visibility)
        listener.onPlaybackStateChanged(Player.STATE_READY)
        assertEquals(View.GONE, spinner.visibility)
        assertEquals(View.GONE, retry.visibility)
        // A network connection failure retries by itself: the spinner stays up, retry stays hidden
        // and playWhenReady stays true.
        listener.onPlayerError(PlaybackException("down", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED))
        assertEquals(View.VISIBLE, spinner.visibility)
        assertEquals(View.GONE, retry.visibility)
        assertTrue(activity.player!!.playWhenReady)
        // A malformed manifest is not retried automatically; the spinner goes away and the retry
        // button appears.
        listener.onPlayerError(PlaybackException("bad", null, PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED))
        assertEquals(View.GONE, spinner.visibility)
        assertEquals(View.VISIBLE, retry.visibility)
        activity.player!!.pause()
        // Retry hides the button and starts playback again from a paused player, leaving the idle
        // state.
        retry.performClick()
        assertEquals(View.GONE, retry.visibility)
        assertTrue(activity.player!!.playWhenReady)
        assertTrue(activity.player!!.playbackState != Player.STATE_IDLE)

        // A network that stays down gets a few retries in a row, then the retry button; playing again resets the count.
        val down = PlaybackException("down", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT)
        listener.onPlaybackStateChanged(Player.STATE_READY)
        // After a ready state, three timeouts in a row are still retried; the fourth shows the
        // retry button, and a new ready state resets the count.
        repeat(3) { listener.onPlayerError(down) }
        assertEquals(View.GONE, retry.visibility)
        listener.onPlayerError(down)
        assertEquals(View.GONE, spinner.visibility)
        assertEquals(View.VISIBLE, retry.visibility)
        listener.onPlaybackStateChanged(Player.STATE_READY)
        listener.onPlayerError(down)
        assertEquals(View.GONE, retry.visibility)
    }
}
