package app.selnono.background;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;

import androidx.lifecycle.s_2;

import com.ixmevel.app.ui.MainActivity;

import java.io.File;

import coroutines.DispatcherProvider;
import dialogs.AppAlertDialog;
import lifecycle.LifecycleScopes;
import runtime.EqualityUtils;
import scheduling.WorkerDispatcher;

public final class UpdateDownloadListener implements View.OnClickListener {
    public final AppAlertDialog dialog;
    public final MainActivity activity;
    public final String apkUrl;

    public UpdateDownloadListener(AppAlertDialog dialog, MainActivity activity, String apkUrl) {
        this.dialog = dialog;
        this.activity = activity;
        this.apkUrl = apkUrl;
    }

    @Override
    public final void onClick(View view) {
        int defaultValue = MainActivity.DEFAULT_VALUE;
        AppAlertDialog alertDialog = this.dialog;
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        View btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (btnNegative != null) {
            btnNegative.setEnabled(false);
        }

        File apkFile = new File(this.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "netsom_update.apk");
        s_2 lifecycleScope = LifecycleScopes.scopeOf(this.activity);
        WorkerDispatcher dispatcher = DispatcherProvider.workerDispatcher;
        EqualityUtils.launch(lifecycleScope, dispatcher, new DownloadCoroutine(this.apkUrl, apkFile, alertDialog, this.activity, null), 2);
    }
}
