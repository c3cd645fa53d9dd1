/*
 * Runs the main screen: it inflates a view binding, puts three lists (live events, grouped
 * channels, favorites) into recycler views and switches among their sections from a bottom
 * navigation bar. At startup it fetches Firebase Remote Config to compare the installed version
 * code with a remote one, asks for notification permission, subscribes to a messaging topic and
 * may show the dialog_telegram dialog once per version. Data arrives as LiveData from
 * MainViewModel, whose observers pass values to MainScreenCallback instances. allChannels is the
 * shared list that buildListItems and refreshFavorites rebuild the channel and favorites lists
 * from. Work stored in pendingAction runs at most once, on the next onResume.
 */
package com.ixmevel.app.ui

import app.channellist.ChannelItem
import app.channellist.ChannelListAdapter
import app.channellist.HeaderItem
import app.channellist.ListItem
import app.channellist.MatchAdapter
import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.graphics.drawable.toDrawable
import androidx.core.net.toUri
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ixmevel.app.R
import databinding.MainBinding
import app.selnono.background.MainActivityClickListener
import app.selnono.background.TelegramDismissClickListener
import app.selnono.background.TelegramOpenClickListener
import app.selnono.background.UpdateCheckListener
import app.selnono.background.CallbackObserver
import app.selnono.background.GridSpanSizeLookup
import app.selnono.background.MainScreenCallback
import home.MainViewModel
import app.selnono.background.SearchTextWatcher
import kotlinx.coroutines.Job
import app.stream.model.Channel
import navigation.BackPressHandler
import app.detection.CaptureDetector
import java.util.ArrayList

class MainActivity : AppCompatActivity() {
    lateinit var binding: MainBinding
    val viewModel: MainViewModel by viewModels()
    lateinit var channelsAdapter: ChannelListAdapter
    lateinit var liveEventsAdapter: MatchAdapter
    lateinit var favoritesAdapter: ChannelListAdapter

    @JvmField
    var sourceChannels: List<Channel> = emptyList()
    /**
     * The list refreshFavorites filters and the back button regroups with buildListItems. It stays
     * empty until something assigns it, so both give empty lists before that.
     */
    @JvmField
    var allChannels: List<Channel> = emptyList()
    /**
     * Null means the grouped view of all categories; a value means one category's full list,
     * matched against "Other" for channels with an empty category.
     */
    @JvmField
    var selectedCategory: String? = null
    /**
     * Cancelled in onDestroy so a running fetch does not outlive the activity.
     */
    @JvmField
    var fetchJob: Job? = null

    /**
     * Dismissed and cleared in onDestroy, because a dialog still showing when its activity is
     * destroyed leaks its window.
     */
    @JvmField
    var activeDialog: Dialog? = null

    @JvmField
    val remoteUrl = "https://bloomix123.com/YOUR_LINK_ID?key=YOUR_API_KEY"

    lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // An interval of 0 disables fetch throttling, so each fetchAndActivate asks the server
        // instead of reusing cached values.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        // Defaults apply only to keys the server has not supplied. Even so, the check below runs
        // only when the fetch task succeeds.
        remoteConfig.setDefaultsAsync(
            mapOf(
                "latest_version_code" to 1L,
                "force_update_required" to false,
                "update_url" to "https://www.streambox.example/app.apk"
            )
        )
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val latestVersionCode = remoteConfig.getLong("latest_version_code")
                val forceUpdate = remoteConfig.getBoolean("force_update_required")
                val updateUrl = remoteConfig.getString("update_url")

                // longVersionCode exists from API 28 (P); older devices fall back to the
                // deprecated int versionCode, widened to Long so both compare with the remote
                // Long.
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                val currentVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode
                } else {
                    @Suppress("DEPRECATION")
                    packageInfo.versionCode.toLong()
                }

                // Example: installed 5 and remote 7. With force false a 10-second snackbar offers
                // to open updateUrl; with force true UpdateCheckListener handles the task.
                // Installed 7 and remote 7 skips the update branch.
                if (currentVersionCode < latestVersionCode) {
                    if (forceUpdate) {
                        UpdateCheckListener(this, remoteConfig).onComplete(task)
                    } else {
                        // 10_000 is a custom duration in milliseconds, not one of the Snackbar
                        // LENGTH constants.
                        Snackbar.make(binding.root, "Update in app.apk ?", 10_000).also {
                            it.view.setBackgroundColor(
                                ContextCompat.getColor(this, R.color.black70)
                            )
                            it.setAction("UPDATENOW") {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
                                startActivity(intent)
                            }
                            it.setActionTextColor(
                                ContextCompat.getColor(this, R.color.redPrimary)
                            )
                        }.show()
                    }
                } else if (forceUpdate) {
                    // Reached only when the installed version is not older and the force flag is
                    // set. The dialog cannot be cancelled, and RETRY only starts another fetch and
                    // activation, with no listener attached.
                    AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("Your system clock seems incorrect. Please, set it automatically.")
                        .setPositiveButton("RETRY") { _, _ ->
                            FirebaseRemoteConfig.getInstance().fetchAndActivate()
                        }.create().show()
                }
            }
        }

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // skip the request. 101 is the request code that identifies any result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 101)
            }
        }
        // The subscription result is only logged; failure does not change the UI.
        FirebaseMessaging.getInstance().subscribeToTopic("all").addOnCompleteListener { task ->
            val msg = if (task.isSuccessful) "Subscribed to topic: all" else "Subscription failed: ${task.exception}"
            Log.d("FCM", msg)
        }

        liveEventsAdapter = MatchAdapter(MainScreenCallback(this, 4))
        binding.liveEventsRecycler.layoutManager = LinearLayoutManager(this)
        binding.liveEventsRecycler.adapter = liveEventsAdapter

        channelsAdapter = ChannelListAdapter(MainScreenCallback(this, 5), MainScreenCallback(this, 6))
        // Four columns; the span of each item is decided by GridSpanSizeLookup, given this
        // activity and a different int for the channels and favorites grids.
        binding.channelsRecycler.layoutManager = GridLayoutManager(this, 4).apply {
            spanSizeLookup = GridSpanSizeLookup(this@MainActivity, 0)
        }
        binding.channelsRecycler.adapter = channelsAdapter

        favoritesAdapter = ChannelListAdapter(MainScreenCallback(this, 7), { })
        binding.favoritesRecycler.layoutManager = GridLayoutManager(this, 4).apply {
            spanSizeLookup = GridSpanSizeLookup(this@MainActivity, 1)
        }
        binding.favoritesRecycler.adapter = favoritesAdapter

        // Each branch shows one section and hides the other two. Returning true marks the item as
        // selected; an unknown id returns false and leaves the selection unchanged.
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_live -> { binding.liveSection.visibility = View.VISIBLE; binding.channelsSection.visibility = View.GONE; binding.favoritesSection.visibility = View.GONE; true }
                R.id.nav_channels -> { binding.channelsSection.visibility = View.VISIBLE; binding.liveSection.visibility = View.GONE; binding.favoritesSection.visibility = View.GONE; true }
                // Favorites are rebuilt from preferences on every visit, so changes made while
                // another section was open show up.
                R.id.nav_favorites -> {
                    binding.favoritesSection.visibility = View.VISIBLE; binding.liveSection.visibility = View.GONE; binding.channelsSection.visibility = View.GONE
                    resetFavoriteSearch(); refreshFavorites(); true
                }
                else -> false
            }
        }

        binding.loginButton.setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }
        binding.channelsShortcutButton.setOnClickListener { binding.bottomNavigation.selectedItemId = R.id.nav_channels }
        binding.liveSearch.addTextChangedListener(SearchTextWatcher(this, 0))
        binding.favoritesSearchIdleLayout.setOnClickListener(MainActivityClickListener(this, 0))
        binding.channelSearchIdleLayout.setOnClickListener(MainActivityClickListener(this, 2))
        binding.channelSearchClearButton.setOnClickListener(MainActivityClickListener(this, 3))
        binding.whatsappButton.setOnClickListener(MainActivityClickListener(this, 5))
        binding.donationButton.setOnClickListener(MainActivityClickListener(this, 7))
        binding.legalNoticeButton.setOnClickListener(MainActivityClickListener(this, 8))
        binding.favoritesSearchClearButton.setOnClickListener { resetFavoriteSearch() }
        // Two-step back: if the channel grid is visible it goes back to the grouped list of all
        // categories and clears selectedCategory. Otherwise it shows the grid again and hides the
        // live events list.
        binding.channelsBackButton.setOnClickListener {
            resetChannelSearch()
            if (binding.channelsRecycler.visibility == View.VISIBLE) {
                channelsAdapter.submitList(buildListItems(null, allChannels))
                selectedCategory = null
                binding.channelSearchIdleLayout.visibility = View.VISIBLE
                binding.channelSearchClearLayout.visibility = View.GONE
            } else {
                binding.channelsRecycler.visibility = View.VISIBLE
                binding.liveEventsRecycler.visibility = View.GONE
            }
        }
        binding.channelSearchInput.addTextChangedListener(SearchTextWatcher(this, 1))

        // Registered with this activity as lifecycle owner, so the dispatcher removes the handler
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressHandler(this))

        binding.aboutButton.setOnClickListener {
            val intent = Intent(this, AboutActivity::class.java)
            startActivity(intent)
        }
        binding.contactEmailButton.setOnClickListener {
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = "mailto:support@streambox.example?subject=Contact StreamBox App".toUri()
            intent.putExtra(Intent.EXTRA_TEXT, "Hello, \n")
            startActivity(intent)
        }
        binding.websiteButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, "https://www.streambox.example/contact".toUri())
            startActivity(intent)
        }
        binding.telegramButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, "https://telegram.example/streambox".toUri())
            startActivity(intent)
        }
        binding.facebookButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, "https://social.example/streambox".toUri())
            startActivity(intent)
        }

        // Each LiveData is observed with this activity as owner, so callbacks arrive only while it
        // is at least started and stop when it is destroyed.
        val viewerCallback = CallbackObserver(MainScreenCallback(this, 0))
        viewModel.events.observe(this, viewerCallback)

        viewModel.channels.observe(this, CallbackObserver(MainScreenCallback(this, 1)))

        viewModel.marqueeText.observe(this, CallbackObserver(MainScreenCallback(this, 2)))

        viewModel.popupAnnouncement.observe(this, CallbackObserver(MainScreenCallback(this, 3)))

        val prefs = getSharedPreferences("AppConfigPrefs", MODE_PRIVATE)
        val dismissedVersion = prefs.getLong("telegram_dismissed_version", 0L)
        // If the version lookup throws, 1 is used. The stored value defaults to 0, so the dialog
        // still shows when nothing has been saved.
        val currentVersion = try {
            val pi = packageManager.getPackageInfo(packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pi.longVersionCode
            else @Suppress("DEPRECATION") pi.versionCode.toLong()
        } catch (e: Exception) { 1L }

        // Shown while the saved version is below the installed one. Example: saved 0, installed 3
        // shows it. The close button only dismisses, so the dialog returns on the next onCreate;
        // the other two buttons receive prefs and currentVersion.
        if (dismissedVersion < currentVersion) {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_telegram)

            // The transparent window background lets the layout's own background show. Setting the
            // size after setContentView stretches the dialog to full width with height following
            // its content.
            dialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.setCancelable(true)

            // Looked up by raw resource ids inside the dialog's content view rather than through
            // R.id constants.
            val btnClose = dialog.findViewById<TextView>(2131361909)
            val btnDismiss = dialog.findViewById<TextView>(2131361907)
            val btnOpen = dialog.findViewById<TextView>(2131361908)

            btnClose.setOnClickListener {
                dialog.dismiss()
            }

            btnDismiss.setOnClickListener {
                TelegramDismissClickListener(prefs, currentVersion, dialog).onClick(it)
            }

            btnOpen.setOnClickListener {
                TelegramOpenClickListener(this, prefs, currentVersion, dialog).onClick(it)
            }

            dialog.show()
        }

        binding.swipeRefresh.setOnRefreshListener {
            viewModel.fetchAllData()
        }
    }

    /**
     * Clean-up runs before super.onDestroy so the job and dialog are released while the activity
     * is still valid.
     */
    override fun onDestroy() {
        fetchJob?.cancel()
        activeDialog?.dismiss()
        activeDialog = null
        super.onDestroy()
    }

    /**
     * A pending action runs once and is then cleared. When CaptureDetector.detectCaptureTools
     * returns true, the action is dropped without running.
     */
    override fun onResume() {
        super.onResume()
        if (CaptureDetector.detectCaptureTools(this)) {
            pendingAction = null
        } else {
            pendingAction?.let { action ->
                action()
                pendingAction = null
            }
        }
    }

    /**
     * A one-shot action deferred to the next onResume; null means nothing is waiting.
     */
    @JvmField
    var pendingAction: (() -> Unit)? = null

    /**
     * Clears the query, swaps the clear-button layout back for the idle layout and hides the
     * keyboard using the input field's window token.
     */
    fun resetChannelSearch() {
        binding.channelSearchInput.text.clear()
        binding.channelSearchClearLayout.visibility = View.GONE
        binding.channelSearchIdleLayout.visibility = View.VISIBLE
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.channelSearchInput.windowToken, 0)
    }

    fun resetFavoriteSearch() {
        binding.favoritesSearchInput.text.clear()
        binding.favoritesSearchClearLayout.visibility = View.GONE
        binding.favoritesSearchIdleLayout.visibility = View.VISIBLE
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.favoritesSearchInput.windowToken, 0)
    }

    /**
     * Matches by channel name, so the list follows allChannels order, not the order favorites were
     * added, and any channels sharing a favorite name all appear.
     */
    fun refreshFavorites() {
        val prefs: SharedPreferences = getSharedPreferences("ixmevel_favorites", MODE_PRIVATE)
        // The stored set is only read, never changed. The elvis covers a null return so the filter
        // always gets a set.
        val favs: Set<String> = prefs.getStringSet("favorite_channels", mutableSetOf()) ?: mutableSetOf()
        val filtered = allChannels.filter { it.name in favs }
        val items = filtered.map { ChannelItem(it) as ListItem }
        favoritesAdapter.submitList(items)
        // The placeholder text shows only when no channel in allChannels matches a saved name,
        // including when allChannels is still empty.
        binding.emptyFavoritesText.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Turns channels into header and channel rows for ChannelListAdapter, mapping an empty
         * category to "Other" in both modes.
         */
        @JvmStatic
        fun buildListItems(
            selectedCategory: String?,
            allChannels: List<Channel>
        ): ArrayList<ListItem> {
            val result = ArrayList<ListItem>()
            if (selectedCategory != null) {
                // With a category, one header is followed by every matching channel. The header is
                // added even when nothing matches.
                val filtered = allChannels.filter { it.category.ifEmpty { "Other" } == selectedCategory }
                result.add(HeaderItem(selectedCategory))
                result.addAll(filtered.map { ChannelItem(it) })
            } else {
                // groupBy keeps categories in order of first appearance and channels in input
                // order. Example: [A news, B "", C news] gives header news, A, C, then header
                // Other, B.
                val groupedChannels = allChannels.groupBy { it.category.ifEmpty { "Other" } }
                groupedChannels.forEach { (category, channels) ->
                    result.add(HeaderItem(category))
                    // Each group in the all-categories view is capped at 12 channels; a category
                    // with 13 shows a header and its first 12.
                    result.addAll(channels.take(12).map { ChannelItem(it) })
                }
            }
            return result
        }
    }
}
