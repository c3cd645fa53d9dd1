/*
 * On any dismissal of a popup dialog, cancels the main activity's pending fetch job and clears the
 * activity's active-dialog slot.
 */
package app.selnono.background;

import android.app.Dialog;
import android.content.DialogInterface;

import com.ixmevel.app.ui.MainActivity;

import kotlinx.coroutines.Job;

public final class PopupDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public PopupDismissListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        MainActivity mainActivity = this.activity;
        Job job = mainActivity.fetchJob;
        if (job != null) {
            job.cancel(null);
        }
        // Clears the slot only if it still points at this dialog, so a newer popup stored there is
        // kept.
        if (mainActivity.activeDialog == this.dialog) {
            mainActivity.activeDialog = null;
        }
    }
}
