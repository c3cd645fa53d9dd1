/*
 * Exercises the main screen against the content server that TestEnv starts before each test.
 * launch() points the app at that server with a pass and can blank config_url. By default it waits
 * until four events and seventeen channels have reached the screen. Tests then drive tabs,
 * searches, dialogs and buttons, or call MainScreenCallback with an index and a value to put the
 * screen in a given state directly. idle() advances the main looper's clock for timed behaviour
 * such as the popup countdown. @After tears the activity down before closing the server.
 */
package com.ixmevel.app.ui

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.channellist.ChannelItem
import app.channellist.HeaderItem
import app.selnono.background.Idle
import app.selnono.background.MainScreenCallback
import app.selnono.background.PopupAnnouncement
import app.stream.model.LiveEvent
import app.support.TestEnv
import com.ixmevel.app.R
import contentserver.ContentServer
import data.ContentRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * A getter, so each use reads the Robolectric application current for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * lateinit because start() assigns it before every test.
     */
    private lateinit var server: ContentServer
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun start() {
        server = TestEnv.startServer()
    }

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        server.close()
    }

    /** Launches the screen against the server and waits for the loads; withConfig false leaves config_url unset. */
    private fun launch(pass: String = TestEnv.PASS, withConfig: Boolean = true, loaded: Boolean = true): MainActivity {
        TestEnv.pointAt(app, server, pass)
        // An empty config_url leaves the config load without an address. The popup tests rely on
        // this so that no configured popup is already open.
        if (!withConfig) app.getSharedPreferences(ContentRepository.SETTINGS, 0).edit().putString("config_url", "").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        // Four events and seventeen channels are what the test server provides; waiting for both
        // means both loads have reached their adapters.
        if (loaded) TestEnv.await { activity.liveEventsAdapter.itemCount == 4 && activity.allChannels.size == 17 }
        return activity
    }

    /**
     * Moves the main looper's clock forward, running anything posted with a delay up to that
     * point; 0 runs only what is already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Custom dialogs are told apart by a view id they contain; this returns the newest showing
     * dialog that has one.
     */
    private fun shownDialogWith(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    private fun channelRows(activity: MainActivity) = activity.channelsAdapter.currentList

    @Test
    fun startLoadsEventsChannelsAndConfig() {
        val activity = launch()
        // After successful loads both spinners and the empty text are hidden.
        assertEquals(View.GONE, activity.binding.liveProgress.visibility)
        assertEquals(View.GONE, activity.binding.channelProgress.visibility)
        assertEquals(View.GONE, activity.binding.channelEmpty.visibility)
        assertEquals("Arsenal", (activity.liveEventsAdapter.currentList[0] as LiveEvent).home)
        TestEnv.await { activity.binding.liveLabelContainer.visibility == View.VISIBLE }
        assertEquals("Welcome to StreamBox: tonight's matches are live!", activity.binding.liveLabel.text.toString())
        // Index 2 with an empty string is expected to hide the marquee container.
        MainScreenCallback(activity, 2).invoke("")
        assertEquals(View.GONE, activity.binding.liveLabelContainer.visibility)
        // Idle for indexes 0 and 1 is expected to bring both spinners back.
        MainScreenCallback(activity, 0).invoke(Idle.instance)
        MainScreenCallback(activity, 1).invoke(Idle.instance)
        assertEquals(View.VISIBLE, activity.binding.liveProgress.visibility)
        assertEquals(View.VISIBLE, activity.binding.channelProgress.visibility)
        // With the pull-to-refresh spinner already turning, Idle for index 0 is expected to leave
        // the live spinner hidden, so the two indicators don't show at once.
        activity.binding.liveProgress.visibility = View.GONE
        activity.binding.swipeRefresh.isRefreshing = true
        MainScreenCallback(activity, 0).invoke(Idle.instance)
        assertEquals(View.GONE, activity.binding.liveProgress.visibility)
    }

    @Test
    fun failedLoadsStopTheSpinnersAndShowTheEmptyText() {
        // A wrong pass makes the loads fail with HTTP 403, as ContentRepositoryTest checks. loaded
        // is false because the usual wait would never end.
        val activity = launch(pass = "wrong", loaded = false)
        TestEnv.await { activity.binding.channelEmpty.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.binding.liveProgress.visibility)
        assertEquals(View.GONE, activity.binding.channelProgress.visibility)
        // A failure also stops the pull-to-refresh spinner.
        assertFalse(activity.binding.swipeRefresh.isRefreshing)
        assertEquals(0, activity.liveEventsAdapter.itemCount)
    }

    @Test
    fun swipeRefreshReloadsAllThree() {
        val activity = launch()
        // Written after the first load, so only the refresh uses the wrong pass and fails.
        app.getSharedPreferences(ContentRepository.SETTINGS, 0).edit().putString("access_pass", "wrong").commit()
        // SwipeRefreshLayout has no public way to fire its listener, so it is read from the
        // private mListener field by reflection. That ties the test to the field's name.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // The spinner is set first, as a real pull would do, before the listener runs.
        activity.binding.swipeRefresh.isRefreshing = true
        (listener.get(activity.binding.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Done once the failed reload has shown the empty text and stopped the spinner.
        TestEnv.await { activity.binding.channelEmpty.visibility == View.VISIBLE && !activity.binding.swipeRefresh.isRefreshing }
    }

    @Test
    fun liveSearchFiltersAndSurvivesNewData() {
        val activity = launch()
        // Matching ignores case: LIGA finds only e2.
        activity.binding.liveSearch.setText("LIGA")
        TestEnv.await { activity.liveEventsAdapter.currentList.map { (it as LiveEvent).id } == listOf("e2") }
        activity.binding.liveSearch.setText("celtics")
        TestEnv.await { activity.liveEventsAdapter.currentList.map { (it as LiveEvent).id } == listOf("e3") }
        // A reload must keep the current query: afterwards only e3 still matches and the field
        // still reads celtics.
        activity.viewModel.fetchAllData()
        TestEnv.await { activity.liveEventsAdapter.itemCount == 1 && activity.sourceChannels.size == 4 }
        assertEquals("celtics", activity.binding.liveSearch.text.toString())
        // Clearing the query brings back all four events.
        activity.binding.liveSearch.setText("")
        TestEnv.await { activity.liveEventsAdapter.itemCount == 4 }
    }

    @Test
    fun channelGridGroupsPicksACategoryAndGoesBack() {
        val activity = launch()
        // Selecting the tab runs the navigation listener, which swaps the visible section.
        activity.binding.bottomNavigation.selectedItemId = R.id.nav_channels
        assertEquals(View.VISIBLE, activity.binding.channelsSection.visibility)
        assertEquals(View.GONE, activity.binding.liveSection.visibility)
        val rows = channelRows(activity)
        // Rows are grouped by category: the Sports header comes first, News at row 13, and Other
        // is the last header.
        assertEquals(HeaderItem("Sports"), rows[0])
        assertEquals(HeaderItem("News"), rows[13])
        assertEquals(HeaderItem("Other"), rows.last { it is HeaderItem })
        val grid = activity.binding.channelsRecycler.layoutManager as GridLayoutManager
        // Four columns: a header spans all 4 and a channel takes 1.
        assertEquals(4, grid.spanCount)
        assertEquals(4, grid.spanSizeLookup.getSpanSize(0))
        assertEquals(1, grid.spanSizeLookup.getSpanSize(1))
        // The recycler must be laid out before its first row exists as a child view that can be
        // clicked.
        TestEnv.layout(activity.binding.channelsRecycler, 8000)
        // The first row's header action selects that category, shrinking the list to 14 rows.
        activity.binding.channelsRecycler.getChildAt(0).findViewById<TextView>(R.id.headerAction).performClick()
        assertEquals("Sports", activity.selectedCategory)
        TestEnv.await { channelRows(activity).size == 14 }
        // The back button clears the category and restores exactly the earlier grouped rows.
        activity.binding.channelsBackButton.performClick()
        assertNull(activity.selectedCategory)
        TestEnv.await { channelRows(activity) == rows }
        // Index 6 with News selects a category. The first system back only clears it; the looper
        // is idled so the posted handling runs.
        MainScreenCallback(activity, 6).invoke("News")
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertNull(activity.selectedCategory)
        assertFalse(activity.isFinishing)
        // With no category selected, back finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun channelSearchFiltersByNameOrCategoryAndClears() {
        val activity = launch()
        // The shortcut opens the channels section just as the tab does.
        activity.binding.channelsShortcutButton.performClick()
        assertEquals(View.VISIBLE, activity.binding.channelsSection.visibility)
        // Tapping the idle bar swaps it for the bar with the clear button.
        activity.binding.channelSearchIdleLayout.performClick()
        assertEquals(View.VISIBLE, activity.binding.channelSearchClearLayout.visibility)
        assertEquals(View.GONE, activity.binding.channelSearchIdleLayout.visibility)
        activity.binding.channelSearchInput.setText("NEWS")
        // NEWS matches channel names or the category, ignoring case: the News header followed by
        // News 24 and World News.
        TestEnv.await { channelRows(activity).map { if (it is HeaderItem) it.category else (it as ChannelItem).channel.name } == listOf("News", "News 24", "World News") }
        activity.binding.channelSearchInput.setText("max")
        // max matches a single name, so the rows are its category header followed by that channel.
        TestEnv.await { channelRows(activity) == listOf(HeaderItem("Movies"), ChannelItem(activity.allChannels.first { it.name == "Movie Max" })) }
        activity.binding.channelSearchClearButton.performClick()
        assertEquals("", activity.binding.channelSearchInput.text.toString())
        assertEquals(View.VISIBLE, activity.binding.channelSearchIdleLayout.visibility)
        // Clearing restores the full list, as buildListItems builds it with no category.
        TestEnv.await { channelRows(activity) == MainActivity.buildListItems(null, activity.allChannels) }
    }

    @Test
    fun favouritesTabListsStarredChannelsAndItsSearchBarOpensAndResets() {
        val activity = launch()
        activity.binding.bottomNavigation.selectedItemId = R.id.nav_favorites
        assertEquals(View.VISIBLE, activity.binding.favoritesSection.visibility)
        // The empty text shows while no favourites are stored.
        assertEquals(View.VISIBLE, activity.binding.emptyFavoritesText.visibility)
        // Favourites are stored by channel name. Gone matches no loaded channel and is expected to
        // be left out.
        activity.getSharedPreferences("ixmevel_favorites", 0).edit().putStringSet("favorite_channels", setOf("News 24", "Gone")).commit()
        // Leaving the tab and coming back makes it read the stored set again.
        activity.binding.bottomNavigation.selectedItemId = R.id.nav_live
        activity.binding.bottomNavigation.selectedItemId = R.id.nav_favorites
        assertEquals(View.GONE, activity.binding.emptyFavoritesText.visibility)
        TestEnv.await { activity.favoritesAdapter.currentList.map { (it as ChannelItem).channel.name } == listOf("News 24") }
        // The search bars on this tab open and clear the same way as on the channels tab.
        activity.binding.favoritesSearchIdleLayout.performClick()
        assertEquals(View.VISIBLE, activity.binding.favoritesSearchClearLayout.visibility)
        activity.binding.favoritesSearchInput.setText("abc")
        activity.binding.favoritesSearchClearButton.performClick()
        assertEquals("", activity.binding.favoritesSearchInput.text.toString())
        assertEquals(View.VISIBLE, activity.binding.favoritesSearchIdleLayout.visibility)
    }

    @Test
    fun popupShowsOnceCountsDownAndRemembersItsId() {
        val activity = launch()
        // The configured popup appears after the config load; it is found by its ok_button.
        TestEnv.await { shownDialogWith(R.id.ok_button) != null }
        val popup = shownDialogWith(R.id.ok_button)!!
        val button = popup.findViewById<TextView>(R.id.ok_button)
        assertEquals("Hello", popup.findViewById<TextView>(R.id.popupTitle).text.toString())
        assertEquals("New channels were added this week.", popup.findViewById<TextView>(R.id.popupMessage).text.toString())
        // The button starts disabled showing 3, the seconds left, so clicking now leaves the popup
        // open.
        assertEquals("3", button.text.toString())
        assertFalse(button.isEnabled)
        button.performClick()
        assertTrue(popup.isShowing)
        // Each idled second lowers the count: 2 after one second, then ✕ and enabled after three
        // seconds in all.
        idle(1)
        assertEquals("2", button.text.toString())
        idle(2)
        assertEquals("✕", button.text.toString())
        assertTrue(button.isEnabled)
        button.performClick()
        assertFalse(popup.isShowing)
        assertNull(activity.activeDialog)
        // Closing the popup stores its id.
        assertEquals(setOf("welcome-1"), activity.getSharedPreferences("AppConfigPrefs", 0).getStringSet("dismissed_popup_ids", null))
        // Handing the same id back through index 3 shows no dialog, because that id is already
        // stored.
        MainScreenCallback(activity, 3).invoke(PopupAnnouncement("welcome-1", "t", "m", true))
        assertNull(activity.activeDialog)
    }

    @Test
    fun popupIsSkippedWhenDisabledOrBlankOrAlreadyShowing() {
        val activity = launch(withConfig = false)
        val callback = MainScreenCallback(activity, 3)
        // Each of these is expected to be skipped: disabled, a blank id, a blank message.
        callback.invoke(PopupAnnouncement("a", "t", "m", false))
        callback.invoke(PopupAnnouncement(" ", "t", "m", true))
        callback.invoke(PopupAnnouncement("b", "t", "  ", true))
        assertNull(activity.activeDialog)
        // An empty title falls back to Announcement.
        callback.invoke(PopupAnnouncement("c", "", "first", true))
        val first = activity.activeDialog!!
        assertEquals("Announcement", first.findViewById<TextView>(R.id.popupTitle).text.toString())
        // While one popup is open a new one is ignored, and the first stays the active dialog.
        callback.invoke(PopupAnnouncement("d", "t", "second", true))
        assertEquals(first, activity.activeDialog)
    }

    @Test
    fun telegramDialogShowsUntilDismissedOrOpened() {
        // The channel dialog shows on launch even without a config, and closing it leaves the
        // stored dismissed version at 0.
        var activity = launch(withConfig = false)
        var dialog = shownDialogWith(R.id.btnTelegramClose)!!
        dialog.findViewById<View>(R.id.btnTelegramClose).performClick()
        assertFalse(dialog.isShowing)
        val prefs = activity.getSharedPreferences("AppConfigPrefs", 0)
        assertEquals(0L, prefs.getLong("telegram_dismissed_version", 0))
        controller!!.pause().stop().destroy()
        // Because closing stored nothing, the dialog shows again. Opening instead sends a view
        // intent and stores version 1.
        activity = launch(withConfig = false)
        dialog = shownDialogWith(R.id.btnTelegramOpen)!!
        dialog.findViewById<View>(R.id.btnTelegramOpen).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        assertEquals(1L, prefs.getLong("telegram_dismissed_version", 0))
        controller!!.pause().stop().destroy()
        ShadowDialog.reset()
        // With version 1 stored, a third launch shows no channel dialog.
        launch(withConfig = false)
        assertNull(shownDialogWith(R.id.btnTelegramOpen))
    }

    @Test
    fun contactLinksAndScreensOpen() {
        val activity = launch(withConfig = false)
        val started = shadowOf(activity)
        // nextStartedActivity takes the intent off the queue, so each call sees only the intent
        // from its own click.
        fun open(view: View): Intent { view.performClick(); return started.nextStartedActivity }
        // Each contact button is expected to start an intent with its fixed address.
        assertEquals("mailto:support@streambox.example?subject=Contact StreamBox App", open(activity.binding.contactEmailButton).data.toString())
        assertEquals("https://www.streambox.example/contact", open(activity.binding.websiteButton).data.toString())
        assertEquals("https://telegram.example/streambox", open(activity.binding.telegramButton).data.toString())
        assertEquals("https://social.example/streambox", open(activity.binding.facebookButton).data.toString())
        // The chat link carries a phone number, so only its prefix is checked.
        assertTrue(open(activity.binding.whatsappButton).data.toString().startsWith("https://api.whatsapp.com/send?phone="))
        assertEquals("https://nowpayments.io/donation/sampletv", open(activity.binding.donationButton).data.toString())
        // Login and About are opened as activities by class.
        assertEquals(LoginActivity::class.java.name, open(activity.binding.loginButton).component!!.className)
        assertEquals(AboutActivity::class.java.name, open(activity.binding.aboutButton).component!!.className)
        // The legal notice opens a sheet that its close button dismisses.
        activity.binding.legalNoticeButton.performClick()
        val sheet = shownDialogWith(R.id.btnCloseSheet)!!
        sheet.findViewById<View>(R.id.btnCloseSheet).performClick()
        assertFalse(sheet.isShowing)
        // AboutActivity is built on its own; its first content child is expected to be a TextView
        // with the app name and 1.0.
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertTrue((about.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0).let { (it as TextView).text.contains("StreamBox 1.0") })
    }

    @Test
    fun captureCheckDropsThePendingPlay() {
        val activity = launch(withConfig = false)
        var played = false
        // A pending action that only records whether it ran.
        activity.pendingAction = { played = true }
        // Registering this package name with the shadow package manager makes the check on the
        // next resume find it.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.emanuelef.remote_capture" })
        // Resuming is expected to drop the pending action unrun, clear it, and show the detection
        // alert.
        controller!!.pause().resume()
        assertFalse(played)
        assertNull(activity.pendingAction)
        assertTrue(ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == "Detected PCAPdroid" })
    }
}
