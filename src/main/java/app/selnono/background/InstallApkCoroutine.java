package app.selnono.background;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.ixmevel.app.ui.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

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
public final class InstallApkCoroutine extends SuspendLambda implements Function2 {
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
        H2.b_2.e0(result);
        // The dialog is dismissed first and stays dismissed even if resolving the path below
        // throws.
        dialog.dismiss();
        File apk = apkFile;
        Context ctx = activity;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority built here must match the app's declared FileProvider authority.
        E.k_2 strategy = FileProvider.c(ctx, 0, ctx.getPackageName() + ".provider");
        String canonicalPath;
        try {
            // The canonical path resolves links and "..", so the root test compares real
            // locations.
            canonicalPath = apk.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + apk);
        }
        // Pick the configured root with the longest path that contains the file.
        Map.Entry root = null;
        for (Map.Entry entry : (Set<Map.Entry>) strategy.b.entrySet()) {
            String path = ((File) entry.getValue()).getPath();
            // Among roots that pass the check, e.g. paths of length 12 and 20, the 20-character
            // one wins. On a tie the first entry seen is kept.
            if (E.k_2.a(canonicalPath, path)
                    && (root == null || path.length() > ((File) root.getValue()).getPath().length())) {
                root = entry;
            }
        }
        if (root == null) {
            // With no matching root, the exception escapes and the installer never opens.
            throw new IllegalArgumentException("Failed to find configured root that contains " + canonicalPath);
        }
        String rootPath = ((File) root.getValue()).getPath();
        // This drops the root and its separator: root "/a/files" with "/a/files/x/u.apk" gives
        // "x/u.apk". A root ending in "/" has no separator left to skip.
        String relativePath = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length())
                : canonicalPath.substring(rootPath.length() + 1);
        // The root name is fully encoded, while the relative path keeps "/": "my dir/u.apk"
        // becomes "my%20dir/u.apk".
        String encodedPath = Uri.encode((String) root.getKey()) + "/" + Uri.encode(relativePath, "/");
        Uri uri = new Uri.Builder().scheme("content").authority(strategy.a).encodedPath(encodedPath).build();
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Without the read grant, the installer could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        return Unit.INSTANCE;
    }
}
