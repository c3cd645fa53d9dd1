/*
 * Makes the back key on a dialog close the whole main activity rather than just the dialog.
 */
package app.selnono.background;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ixmevel.app.ui.MainActivity;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final MainActivity activity;

    public BackKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.activity.finish();
            // Returning true consumes back; other keys return false so the dialog handles them as
            // usual.
            return true;
        }
        return false;
    }
}
