/*
 * Coroutine body that ends an update download by dismissing its dialog and handing the downloaded
 * APK to the system installer. The file is exposed as a content URI from FileProvider under the
 * authority packageName + ".provider", and the intent grants read access to that URI. invoke runs
 * a fresh copy made by create, without suspending.
 */
package app.selnono.background;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.ixmevel.app.ui.MainActivity;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Dismisses the download dialog and opens the installer for the downloaded APK
 * through the app's file provider.
 */
public final class InstallApkCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final File apkFile;

    public InstallApkCoroutine(AlertDialog dialog, MainActivity activity, File apkFile,
                            Continuation cont) {
        super(2, cont);
        this.dialog   = dialog;
        this.activity = activity;
        this.apkFile  = apkFile;
    }

    @Override
    public final Continuation create(Object value, Continuation cont) {
        return new InstallApkCoroutine(dialog, activity, apkFile, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((InstallApkCoroutine) create((CoroutineScope) scope, (Continuation) cont))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The dialog is dismissed first, so it is gone whether or not the install intent then
        // starts.
        dialog.dismiss();
        File apk = apkFile;
        Context ctx = activity;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for that provider, and the authority must match a provider declared for this
        // package.
        Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".provider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Without this read grant, the installer app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        return Unit.INSTANCE;
    }
}
