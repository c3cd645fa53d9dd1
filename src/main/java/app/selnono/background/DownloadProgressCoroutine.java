/*
 * Updates the update dialog's progress text from byte counts shared with the downloader. The Ref
 * holders are passed by reference to each instance that create builds, so downloaded is read live,
 * and lastPercent and lastMb remember what was last shown across launches. invoke makes a fresh
 * copy and runs it to completion without suspending.
 */
package app.selnono.background;

import androidx.appcompat.app.AlertDialog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

/**
 * Shows the download progress in the update dialog: a percentage when the total size is known,
 * otherwise the downloaded megabytes.
 */
public final class DownloadProgressCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long totalSize;
    public final Ref.LongRef  downloaded;
    public final Ref.IntRef lastPercent;
    public final AlertDialog   dialog;
    public final Ref.LongRef  lastMb;

    public DownloadProgressCoroutine(long totalSize, Ref.LongRef downloaded, Ref.IntRef lastPercent, AlertDialog dialog,
                                  Ref.LongRef lastMb, Continuation cont) {
        super(2, cont);
        this.totalSize   = totalSize;
        this.downloaded  = downloaded;
        this.lastPercent = lastPercent;
        this.dialog      = dialog;
        this.lastMb      = lastMb;
    }

    @Override
    public final Continuation create(Object value, Continuation cont) {
        return new DownloadProgressCoroutine(
                totalSize, downloaded, lastPercent, dialog, lastMb, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((DownloadProgressCoroutine) create((CoroutineScope) scope, (Continuation) cont))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A totalSize of zero or less counts as unknown and switches to the megabyte display,
        // which also keeps the division below from dividing by zero.
        if (totalSize > 0) {
            // Integer division truncates: 52,428,800 of 104,857,600 bytes gives 5,242,880,000 /
            // 104,857,600 = 50.
            int pct = (int) (downloaded.element * 100 / totalSize);
            // The message is rewritten only when the whole percent changes, so repeated calls
            // within the same percent leave the dialog untouched.
            if (pct != lastPercent.element) {
                lastPercent.element = pct;
                String msg = "Downloading update... " + pct + "%";
                dialog.setMessage(msg);
            }
        } else {
            // 1,048,576 bytes is one MiB: 3,670,016 bytes gives bucket 3, and the text then shows
            // 3.5 MB with one decimal, formatted in the default locale.
            long currentMb = downloaded.element / 1_048_576;
            if (currentMb != lastMb.element) {
                lastMb.element = currentMb;
                String msg = "Downloading update... "
                        + String.format("%.1f", new Object[]{downloaded.element / 1024.0 / 1024.0})
                        + " MB";
                dialog.setMessage(msg);
            }
        }
        return Unit.INSTANCE;
    }
}
