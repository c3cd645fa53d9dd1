/*
 * Close-button handler for a versioned notice: it stores the notice's version in preferences, then
 * closes the dialog.
 */
package app.selnono.background;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

public final class TelegramDismissClickListener implements View.OnClickListener {
    public final SharedPreferences prefs;
    public final long version;
    public final Dialog dialog;

    public TelegramDismissClickListener(SharedPreferences prefs, long version, Dialog dialog) {
        this.prefs = prefs;
        this.version = version;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // apply writes asynchronously, so the dialog closes without waiting for the disk.
        this.prefs.edit().putLong("telegram_dismissed_version", this.version).apply();
        this.dialog.dismiss();
    }
}
