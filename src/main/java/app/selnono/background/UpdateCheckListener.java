/*
 * Runs when a remote config fetch finishes and, if a forced update to a higher version code is
 * published, shows an update dialog that an outside tap cannot close. The first time a given
 * latest version is seen, it starts a one-day grace period and saves the start in preferences.
 * While the period runs, the dialog offers a Skip button; once it ends, the main screen's
 * containers are hidden and back closes the activity. In both cases the positive button is wired
 * to UpdateDownloadListener with the configured URL after the dialog is shown.
 */
package app.selnono.background;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixmevel.app.ui.MainActivity;

import databinding.MainBinding;
import dialogs.AlertBuilder;
import dialogs.AlertParams;
import kotlin.jvm.internal.Intrinsics;
import textutil.HashUtils;

public final class UpdateCheckListener implements OnCompleteListener {
    public final MainActivity activity;
    public final FirebaseRemoteConfig remoteConfig;

    public UpdateCheckListener(MainActivity activity, FirebaseRemoteConfig remoteConfig) {
        this.activity = activity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void onComplete(Task task) {
        final MainActivity mainActivity = this.activity;
        // A failed fetch shows nothing, and nothing is retried here.
        if (task.isSuccessful()) {
            final FirebaseRemoteConfig firebaseRemoteConfig = this.remoteConfig;
            long latestVersionCode = firebaseRemoteConfig.getLong("latest_version_code");
            final boolean force = firebaseRemoteConfig.getBoolean("force_update_required");
            final String updateUrl = firebaseRemoteConfig.getString("update_url");
            // If the package lookup throws, the app is treated as version 1.
            long currentVersionCode = 1;
            try {
                PackageInfo pInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
                currentVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? pInfo.getLongVersionCode() : pInfo.versionCode;
            } catch (Exception ignored) {
            }

            // There is no dialog when force is false, even if a newer version exists; current 10,
            // latest 12 and force true does show it.
            if (force && currentVersionCode < latestVersionCode) {
                SharedPreferences prefs = mainActivity.getSharedPreferences("AppConfigPrefs", Context.MODE_PRIVATE);
                long firstShownTime = prefs.getLong("first_update_notice_time", 0);
                // The grace period is counted per update: a newer forced version starts it again.
                if (prefs.getLong("first_update_notice_version", 0) != latestVersionCode) {
                    firstShownTime = 0;
                }
                long currentTime = System.currentTimeMillis();
                // Zero means no period has started, whether no time was stored or the version
                // changed.
                if (firstShownTime == 0) {
                    prefs.edit().putLong("first_update_notice_time", currentTime).putLong("first_update_notice_version", latestVersionCode).apply();
                    firstShownTime = currentTime;
                }
                long elapsedTime = currentTime - firstShownTime;
                // 86,400,000 fits in an int, so the int product does not overflow before it widens
                // to long.
                long oneDayInMillis = 24 * 60 * 60 * 1000;
                long remainingTimeMillis = oneDayInMillis - elapsedTime;

                // The period is over once a full day has passed since the first notice; for
                // example, elapsed 86,400,000 gives remaining 0.
                boolean isGracePeriodOver = remainingTimeMillis <= 0;

                AlertBuilder builder = new AlertBuilder(mainActivity)
                        .setTitle("App Update Available");
                AlertParams params = builder.params;
                // Outside taps cannot close the dialog; when the period is over, back is handled
                // separately below.
                params.cancelable = false;

                if (isGracePeriodOver) {
                    MainBinding binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Hides the main screen's containers so nothing behind the dialog can be used.
                    binding.contentContainer.setVisibility(View.GONE);
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.listContainer.setVisibility(View.GONE);
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.headerContainer.setVisibility(View.GONE);
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.menuContainer.setVisibility(View.GONE);
                    binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.footerContainer.setVisibility(View.GONE);

                    params.message = "Your version of Example Player is severely outdated. A mandatory update is required to continue streaming.";
                    params.positiveButtonText = "Update Now";
                    // Left null here; the real click handler is attached after show.
                    params.positiveButtonListener = null;
                    // There is no Skip button in this case, and back finishes the activity.
                    params.onKeyListener = new BackKeyListener(mainActivity);
                } else {
                    // Integer division floors, so 20 hours left gives 0, which Math.max shows as
                    // 1; the text reads 1 until the period ends.
                    int daysLeft = (int) (remainingTimeMillis / oneDayInMillis);
                    params.message = HashUtils.concat("A new update is available!\n\nYou can skip this notice for ", Math.max(1, daysLeft), " more day(s) before the update becomes mandatory.");
                    params.positiveButtonText = "Update Now";
                    params.positiveButtonListener = null;
                    DismissClickListener skipListener = new DismissClickListener();
                    params.negativeButtonText = "Skip";
                    // Skip only closes the dialog and stores nothing, so the dialog appears again
                    // whenever this check runs again.
                    params.negativeButtonListener = skipListener;
                }
                AlertDialog dialog = builder.create();
                dialog.show();

                // Attached after show because the buttons exist only then, and replacing the
                // button's own listener keeps the dialog open when it is tapped.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new UpdateDownloadListener(dialog, mainActivity, updateUrl));
            }
        }
    }
}
