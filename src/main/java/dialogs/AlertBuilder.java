package dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Collects the parameters of an alert dialog, then creates it. */
public final class AlertBuilder {
    public final AlertParams params = new AlertParams();
    private final Context context;

    public AlertBuilder(Context context) {
        this.context = context;
    }

    public AlertBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public AlertDialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setCancelable(params.cancelable)
                .setOnKeyListener(params.onKeyListener);
        if (params.positiveButtonText != null) {
            builder.setPositiveButton(params.positiveButtonText, params.positiveButtonListener);
        }
        if (params.negativeButtonText != null) {
            builder.setNegativeButton(params.negativeButtonText, params.negativeButtonListener);
        }
        return builder.create();
    }
}
