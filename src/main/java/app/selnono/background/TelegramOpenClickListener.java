/*
 * Open-button handler for the same versioned notice. It opens a fixed web link in whatever app
 * handles it, stores the notice version as dismissed, and closes the dialog.
 */
package app.selnono.background;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.ixmevel.app.ui.MainActivity;

public final class TelegramOpenClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final SharedPreferences prefs;
    public final long version;
    public final Dialog dialog;

    public TelegramOpenClickListener(MainActivity activity, SharedPreferences prefs, long version, Dialog dialog) {
        this.activity = activity;
        this.prefs = prefs;
        this.version = version;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel"));
        // If no app can view the link, startActivity throws ActivityNotFoundException, and the
        // write and dismiss that follow are skipped.
        this.activity.startActivity(telegramIntent);
        this.prefs.edit().putLong("telegram_dismissed_version", this.version).apply();
        this.dialog.dismiss();
    }
}
