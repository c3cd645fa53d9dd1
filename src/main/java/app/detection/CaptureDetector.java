package app.detection;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import dialogs.AlertBuilder;
import dialogs.AlertParams;

import java.security.KeyStore;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Utility class for detecting packet capture apps, user CA certificates, and proxy usage.
 * <p>
 * This class provides methods to:
 * <ul>
 *   <li>Scan for known packet capture or sniffing apps</li>
 *   <li>Detect if a network proxy is configured</li>
 *   <li>Check for user-installed CA certificates, which can be used in traffic interception</li>
 * </ul>
 */
public abstract class CaptureDetector {

    /**
     * Insertion order is kept, so the first listed package that is installed is the one reported.
     * Several package names map to the same display name.
     */
    public static final LinkedHashMap<String, String> knownCaptureApps = new LinkedHashMap<String, String>(MapsKt.mapCapacity(10));

    /**
     * A static block to initialize the {@code knownCaptureApps} map with a list
     * of known network capture application package names and their display
     * names.
     */
    static {
        MapsKt.putAll(knownCaptureApps, new Pair[]{
                new Pair("com.reqable.android", "Reqable"),
                new Pair("com.guoshi.httpcanary", "HttpCanary"),
                new Pair("com.guoshi.httpcanary.premium", "HttpCanary"),
                new Pair("app.greyshirts.sslcapture", "Packet Capture"),
                new Pair("com.emanuelef.remote_capture", "PCAPdroid"),
                new Pair("jp.co.taosoftware.android.packetcapture", "Packet Capture"),
                new Pair("com.egorovandreyrm.pcapremote", "PCAP Remote"),
                new Pair("com.minhui.networkcapture", "Network Capture"),
                new Pair("com.minhui.wifianalyzer", "Packet Sniffer"),
                new Pair("com.evbadroid.proxymon", "ProxyMon")
        });
    }

    /**
     * Performs a security check to detect potential man-in-the-middle (MitM) setups.
     * <p>
     * This method checks for the following:
     * <ul>
     *   <li>Known packet capture or sniffing apps installed on the device.</li>
     *   <li>Configured network proxy settings, which can be used to intercept traffic.</li>
     *   <li>User-installed CA certificates, which are necessary for decrypting HTTPS traffic.</li>
     * </ul>
     * <p>
     * If any of these conditions are met and the activity is not finishing or destroyed,
     * an alert dialog is displayed to the user, explaining the reason for the detection
     * and prompting them to exit the application.
     *
     * @param activity The {@link Activity} context, required for creating the alert dialog.
     * @return {@code true} if a potential threat is detected;
     * {@code false} if no threats are found.
     */
    public static boolean detectCaptureTools(final Activity activity) {
        // Check for known capture apps
        final PackageManager pm = activity.getPackageManager();
        String foundApp = null;
        // The scan stops at the first installed package. The lookup result is unused, and only
        // whether it throws NameNotFoundException matters. On newer releases, packages hidden by
        // package-visibility rules also throw and count as absent.
        for (Map.Entry<String, String> entry : knownCaptureApps.entrySet()) {
            String pkg = entry.getKey();
            String name = entry.getValue();
            try {
                // From API 33 the int-flags getPackageInfo overload is deprecated, so newer
                // releases pass PackageInfoFlags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pm.getPackageInfo(pkg, PackageManager.PackageInfoFlags.of(0));
                } else {
                    pm.getPackageInfo(pkg, 0);
                }
                foundApp = name;
                break;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        // The checks run in a fixed order and stop at the first hit: capture app, then proxy, then
        // user CA certificate. Only one reason is ever reported.
        final DetectionResult result;
        if (foundApp != null) {
            result = new DetectionResult(foundApp, "Our app has detected that you are using (" + foundApp + ") app in your device. If you want to continue using our app then uninstall it.", true);
        } else {
            String proxyHost = System.getProperty("http.proxyHost");
            String proxyPort = System.getProperty("http.proxyPort");
            // Both properties must be set and non-blank, and a port of "-1" counts as no proxy. A
            // host on its own is not enough.
            if (proxyHost != null && !StringsKt.isBlank(proxyHost) && proxyPort != null && !StringsKt.isBlank(proxyPort) && !Intrinsics.areEqual(proxyPort, "-1")) {
                result = new DetectionResult("Network Proxy", "Proxy or traffic capture tool detected on your network. Please disable proxy/VPN and restart the app.", true);
            } else {
                boolean userCertFound = false;
                try {
                    // AndroidCAStore lists both system and user CAs. User-added entries have
                    // aliases starting with "user:", and the store is opened by loading it with
                    // null arguments.
                    KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
                    keyStore.load(null, null);
                    Enumeration<String> aliases = keyStore.aliases();
                    while (aliases.hasMoreElements()) {
                        String alias = aliases.nextElement();
                        if (alias.startsWith("user:")) {
                            userCertFound = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    // An unreadable CA store counts as no user certificate
                }
                if (userCertFound) {
                    result = new DetectionResult("SSL Capture Certificate", "SSL packet capture certificate detected on your device. Remove user CA certificates to continue.", true);
                } else {
                    result = new DetectionResult("", "", false);
                }
            }
        }

        if (!result.detected) {
            return false;
        }

        // Showing a dialog on a finishing or destroyed activity can throw a window token
        // exception. The method still returns true in that case.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            AlertBuilder builder = new AlertBuilder(activity)
                    .setTitle("Detected " + result.appName);
            AlertParams params = builder.params;
            params.message = result.reason;
            // With cancel disabled and only an exit button, the user cannot dismiss the dialog and
            // carry on.
            params.cancelable = false;
            ExitClickListener listener = new ExitClickListener(activity);
            params.positiveButtonText = "EXIT";
            params.positiveButtonListener = listener;

            builder.create().show();
        }

        return true;
    }



}
