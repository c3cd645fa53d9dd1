/*
 * Runs CaptureDetector.detectCaptureTools against a LoginActivity that Robolectric has set up.
 * Packages are installed through the shadow package manager, and a proxy is set through the JVM's
 * http.proxyHost and http.proxyPort properties. Each test then checks the returned flag together
 * with the AlertDialog the detector may show. An installed capture app is reported ahead of a
 * proxy. A finishing activity still gets a true result but no dialog. DetectionResult is also
 * checked for value equality and for its toString layout.
 */
package app.parts

import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.detection.CaptureDetector
import app.detection.DetectionResult
import com.ixmevel.app.ui.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CaptureDetectorTest {
    /**
     * JUnit makes a new instance of the class for each test, so every test gets a fresh, resumed
     * activity whose package manager has nothing extra installed.
     */
    private val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * System properties last for the whole JVM, so a proxy left set here would make later tests,
     * such as nothingFoundShowsNoDialog, return true.
     */
    @After
    fun clearProxy() {
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }

    /**
     * Registers a PackageInfo that carries only a package name; the tests show that this is enough
     * for the detector to find the app by name.
     */
    private fun install(pkg: String) = shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = pkg })

    /**
     * If nothing was shown, getLatestDialog returns null, and the cast then fails the test at this
     * point.
     */
    private fun shownDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    private fun title(dialog: AlertDialog) = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    @Test
    fun nothingFoundShowsNoDialog() {
        // With no capture package installed and no proxy properties set, the result is false and
        // no dialog is created.
        assertFalse(CaptureDetector.detectCaptureTools(activity))
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun captureAppIsReportedBeforeProxyAndExitEndsTheTask() {
        // Two packages and a proxy are present together; the title then names only HttpCanary, so
        // that finding wins over the other two.
        install("com.guoshi.httpcanary.premium")
        install("com.evbadroid.proxymon")
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", "8888")
        assertTrue(CaptureDetector.detectCaptureTools(activity))
        val dialog = shownDialog()
        assertEquals("Detected HttpCanary", title(dialog))
        assertTrue((dialog.findViewById<TextView>(android.R.id.message)!!.text).contains("(HttpCanary)"))
        // The dialog is not cancelable, so back and outside taps cannot dismiss it and EXIT is the
        // only way out.
        assertFalse(shadowOf(dialog).isCancelable)
        val exit = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("EXIT", exit.text.toString())
        exit.performClick()
        // Idling the main looper runs any work the click posted, so that isFinishing reflects the
        // exit.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun proxyCountsOnlyWithHostAndRealPort() {
        System.setProperty("http.proxyHost", "127.0.0.1")
        // A host with port -1 does not count as a proxy, and neither does a blank port; only a
        // real port such as 8080 makes the detector report "Detected Network Proxy".
        System.setProperty("http.proxyPort", "-1")
        assertFalse(CaptureDetector.detectCaptureTools(activity))
        System.setProperty("http.proxyPort", " ")
        assertFalse(CaptureDetector.detectCaptureTools(activity))
        System.setProperty("http.proxyPort", "8080")
        assertTrue(CaptureDetector.detectCaptureTools(activity))
        assertEquals("Detected Network Proxy", title(shownDialog()))
    }

    @Test
    fun finishingActivityGetsNoDialogButTheResultStands() {
        install("com.reqable.android")
        // After finish() the activity is finishing, so the detector skips the dialog but still
        // returns true for the installed app.
        activity.finish()
        assertTrue(CaptureDetector.detectCaptureTools(activity))
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun detectionResultsCompareByValue() {
        assertEquals(DetectionResult("A", "r", true), DetectionResult("A", "r", true))
        assertEquals(DetectionResult("A", "r", true).hashCode(), DetectionResult("A", "r", true).hashCode())
        assertNotEquals(DetectionResult("A", "r", true), DetectionResult("A", "r", false))
        // toString lists isDetected first, even though it is the last constructor argument written
        // here, and empty strings print as nothing after the equals sign.
        assertEquals("DetectionResult(isDetected=false, appName=, reason=)", DetectionResult("", "", false).toString())
    }
}
