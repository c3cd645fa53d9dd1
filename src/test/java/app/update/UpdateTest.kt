/*
 * Drives the main screen's in-app update flow. Each launch writes a remote config JSON and a 3 MiB
 * file into a new temporary directory and serves them from a ContentServer. It then points the
 * remote config fetch at that server through a system property, seeds the update preferences and
 * builds the activity. The tests wait for the resulting alert, read its message and buttons, click
 * them, and check the intents started and the file saved. Before relaunching inside one test, the
 * previous controller is torn down and ShadowDialog is reset, so alert() cannot return an old
 * dialog.
 */
package app.update

import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.selnono.background.DownloadProgressCoroutine
import app.support.TestEnv
import com.ixmevel.app.ui.MainActivity
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    /**
     * Replaced by each launch(); it stays null when a test never launches, which is why stop()
     * uses safe calls.
     */
    private var server: ContentServer? = null
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        // Pause, stop, destroy is the lifecycle order a controller must follow; with no launch
        // this does nothing.
        controller?.pause()?.stop()?.destroy()
        server?.close()
    }

    /** Launches the screen with the remote config saying latest version, forced, and where the APK is. */
    private fun launch(latest: Int, force: Boolean, apk: String = "{{base}}/app.apk", firstNotice: Long = 0, noticedVersion: Int = latest): MainActivity {
        // A fresh directory per launch keeps one launch's config and file from being served to the
        // next.
        val data = Files.createTempDirectory("update")
        // update_url keeps the {{base}} placeholder unless a test passes its own address; the
        // failure test passes one with nothing listening and one the server does not have.
        Files.writeString(data.resolve("remote_config.json"), """{"latest_version_code": $latest, "force_update_required": $force, "update_url": "$apk"}""")
        // 3 * 1024 * 1024 = 3,145,728 bytes, whose values run 0..255 over and over because toByte
        // wraps; the download test compares the saved file's length with this size.
        Files.write(data.resolve("app.apk"), ByteArray(3 * 1024 * 1024) { it.toByte() })
        // Port 0 is passed, and the real address is always read back through url() instead of
        // being built by hand.
        server = ContentServer(0, TestEnv.PASS, data)
        val app = RuntimeEnvironment.getApplication()
        // No content server is given here; only the remote config address set next matters to
        // these tests.
        TestEnv.pointAt(app, null, "")
        // fetchAndActivate reads this property each time it runs, so it has to be set before the
        // activity is built and fetches.
        System.setProperty("firebase.remote_config_url", server!!.url("/remote_config.json"))
        // A dismissed version of 1 keeps the channel dialog from opening over the update alert, as
        // MainScreenTest's dialog test shows. A notice time of 0 means no notice has been recorded
        // yet. By default the noticed version equals the offered one. commit() writes
        // synchronously, before the activity reads the values.
        app.getSharedPreferences("AppConfigPrefs", 0).edit().putLong("telegram_dismissed_version", 1)
            .putLong("first_update_notice_time", firstNotice).putLong("first_update_notice_version", noticedVersion.toLong()).commit()
        // setup() drives the activity through create, start and resume until it is visible, and
        // the controller is kept for teardown.
        return Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
    }

    private fun alert(): AlertDialog {
        // The alert only appears after the background fetch, so this polls; if several dialogs
        // have been shown, last() picks the newest one still showing.
        TestEnv.await { ShadowDialog.getShownDialogs().any { it is AlertDialog && it.isShowing } }
        return ShadowDialog.getShownDialogs().last { it is AlertDialog && it.isShowing } as AlertDialog
    }

    /**
     * Reads the platform's standard message view; the !! fails the test when the dialog has none.
     */
    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun forcedUpdateFirstOffersSkipThenBecomesMandatory() {
        val activity = launch(2, true)
        val notice = alert()
        // With no notice recorded, the first forced alert offers one more day with a Skip button
        // and stores when it was first shown.
        assertTrue(message(notice).contains("skip this notice for 1 more day(s)"))
        assertEquals("Skip", notice.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        assertTrue(activity.getSharedPreferences("AppConfigPrefs", 0).getLong("first_update_notice_time", 0) > 0)
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestEnv.await { !notice.isShowing }
        // Teardown and a reset of the shown-dialog list ensure alert() on the next launch cannot
        // find this skipped alert.
        controller!!.pause().stop().destroy()
        ShadowDialog.reset()

        // The notice is backdated 25 hours (25 * 3,600,000 = 90,000,000 ms), past the single day
        // the first alert offered, and the stored version is still 2.
        val later = launch(2, true, firstNotice = System.currentTimeMillis() - 25 * 3600_000L)
        val mandatory = alert()
        assertTrue(message(mandatory).contains("mandatory update"))
        // The mandatory alert hides Skip, and every main container is expected to be GONE, so
        // nothing behind it can be used.
        assertEquals(View.GONE, mandatory.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        for (container in listOf(later.binding.contentContainer, later.binding.listContainer, later.binding.headerContainer, later.binding.menuContainer, later.binding.footerContainer)) {
            assertEquals(View.GONE, container.visibility)
        }
        // Back on the mandatory alert is expected to finish the whole activity rather than only
        // dismiss the alert.
        mandatory.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(later.isFinishing)
        controller!!.pause().stop().destroy()
        // Closed here because the next launch replaces the server field.
        server!!.close()
        ShadowDialog.reset()

        // A newer forced version, long after the last one was first noticed, starts its own grace period.
        launch(3, true, firstNotice = System.currentTimeMillis() - 30 * 24 * 3600_000L, noticedVersion = 2)
        assertTrue(message(alert()).contains("skip this notice for 1 more day(s)"))
    }

    @Test
    fun updateNowDownloadsThenOpensTheInstaller() {
        val activity = launch(2, true)
        val dialog = alert()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Both buttons are disabled while the download runs, so a second click cannot start
        // another download.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled)
        // The alert closes only once the download has finished and the installer intent has been
        // sent.
        TestEnv.await { !dialog.isShowing }
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The saved file is offered through the app's content provider, not as a file path. That
        // is why the read grant flag is checked next.
        assertEquals("content://com.ixmevel.app.provider/downloads/netsom_update.apk", install.data.toString())
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val apk = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "netsom_update.apk")
        // The saved file has to match the served 3 MiB exactly.
        assertEquals(3L * 1024 * 1024, apk.length())
    }

    @Test
    fun failedDownloadSaysSoAndEnablesTheButtonAgain() {
        // No server at the address, then a server that answers 404: neither reaches the installer.
        for (apk in listOf("http://127.0.0.1:9/none.apk", "{{base}}/missing.apk")) {
            // Teardown runs at the top of each round so the previous round's activity, server and
            // dialogs are gone before relaunching; in the first round there is nothing to close.
            stop()
            ShadowDialog.reset()
            launch(2, true, apk = apk)
            val dialog = alert()
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // On failure the alert stays open, shows this text and enables the positive button
            // again so the user can retry.
            TestEnv.await { message(dialog) == "Download failed. Please check your internet connection." }
            assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
            assertTrue(dialog.isShowing)
        }
    }

    @Test
    fun progressShowsPercentOrMegabytesOnlyWhenTheFigureChanges() {
        // The config here asks for no update; the activity only hosts a plain dialog while the
        // progress coroutine is driven by hand.
        val activity = launch(1, false)
        val dialog = AlertDialog.Builder(activity).setMessage("start").create().apply { show() }
        // The Ref holders are shared across calls. The coroutine reads downloaded and compares
        // against the last percent and megabyte figures kept in them. Each invokeSuspend runs one
        // update synchronously; 512 of 1024 is 50%.
        val downloaded = Ref.LongRef().apply { element = 512 }
        val lastPercent = Ref.IntRef().apply { element = -1 }
        val lastMb = Ref.LongRef()
        DownloadProgressCoroutine(1024, downloaded, lastPercent, dialog, lastMb, null).invokeSuspend(Unit)
        assertEquals("Downloading update... 50%", message(dialog))
        dialog.setMessage("unchanged")
        // 520 of 1024 still comes out as 50%, equal to the stored last percent, so the message is
        // left untouched.
        downloaded.element = 520
        DownloadProgressCoroutine(1024, downloaded, lastPercent, dialog, lastMb, null).invokeSuspend(Unit)
        assertEquals("unchanged", message(dialog))
        downloaded.element = 5_767_168
        // A total of 0 switches to megabytes: 5,767,168 / 1,048,576 = 5.5 MB. It is formatted with
        // String.format's default locale, as the expected text is.
        DownloadProgressCoroutine(0, downloaded, lastPercent, dialog, lastMb, null).invokeSuspend(Unit)
        assertEquals("Downloading update... " + String.format("%.1f", 5.5) + " MB", message(dialog))
        dialog.setMessage("unchanged")
        // 5,800,000 bytes is about 5.53 MB, which still shows as 5.5, so nothing is rewritten.
        downloaded.element = 5_800_000
        DownloadProgressCoroutine(0, downloaded, lastPercent, dialog, lastMb, null).invokeSuspend(Unit)
        assertEquals("unchanged", message(dialog))
    }

    @Test
    fun newerUnforcedOffersASnackbarAndForcedButCurrentWarnsOfTheClock() {
        val activity = launch(2, false)
        // A newer version that is not forced is expected to appear as a snackbar rather than an
        // alert; find searches the window's views for its exact text.
        TestEnv.await { find(activity.window.decorView, "Update in app.apk ?") != null }
        find(activity.window.decorView, "UPDATENOW")!!.performClick()
        // The action's intent carries the configured update address, which here ends with
        // /app.apk.
        assertTrue(shadowOf(activity).nextStartedActivity.data.toString().endsWith("/app.apk"))
        controller!!.pause().stop().destroy()
        ShadowDialog.reset()
        // A forced config whose latest version is 1 is expected to bring up the clock warning with
        // a RETRY button instead of an update prompt.
        launch(1, true)
        val warning = alert()
        assertEquals("Your system clock seems incorrect. Please, set it automatically.", message(warning))
        assertEquals("RETRY", warning.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given text,
     * or null when none matches.
     */
    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
