/*
 * Handles the update button: it locks the dialog's buttons and starts the APK download on an IO
 * coroutine tied to the main activity's lifecycle. downloadCoroutine receives the URL, the target
 * file, the dialog and the activity.
 */
package app.selnono.background;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.ixmevel.app.ui.MainActivity;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class UpdateDownloadListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final String apkUrl;

    public UpdateDownloadListener(AlertDialog dialog, MainActivity activity, String apkUrl) {
        this.dialog = dialog;
        this.activity = activity;
        this.apkUrl = apkUrl;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog alertDialog = this.dialog;
        // Disabling both buttons stops repeat taps from starting a second download or skipping
        // during the download.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        View btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // The negative button is absent when the dialog was built without Skip.
        if (btnNegative != null) {
            btnNegative.setEnabled(false);
        }

        // The file goes in the app-specific external downloads folder under a fixed file name.
        File apkFile = new File(this.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "netsom_update.apk");
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this.activity);
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        // lifecycleScope cancels the download if the activity is destroyed.
        BuildersKt.launch(lifecycleScope, dispatcher, CoroutineStart.DEFAULT, (scope, cont) -> DownloadCoroutineKt.downloadCoroutine(this.apkUrl, apkFile, alertDialog, this.activity, (Continuation) cont));
    }
}
