/*
 * Coroutine body that reports a failed update download: it writes a fixed connection message into
 * the given AlertDialog and enables the dialog's positive button. invoke builds a fresh instance
 * through create and runs invokeSuspend with Unit, which finishes without suspending.
 */
package app.selnono.background;

import androidx.appcompat.app.AlertDialog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Shows the download failure message in the update dialog and re-enables its positive button.
 */
public final class DownloadFailedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AlertDialog dialog;

    public DownloadFailedCoroutine(AlertDialog dialog, Continuation cont) {
        super(2, cont);
        this.dialog = dialog;
    }

    @Override
    public final Continuation create(Object value, Continuation cont) {
        return new DownloadFailedCoroutine(dialog, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((DownloadFailedCoroutine) create((CoroutineScope) scope, (Continuation) cont))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the exception if the coroutine was resumed with a failed Result, so the dialog
        // is only changed on a normal resume.
        ResultKt.throwOnFailure(result);
        String msg = "Download failed. Please check your internet connection.";
        dialog.setMessage(msg);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        return Unit.INSTANCE;
    }
}
