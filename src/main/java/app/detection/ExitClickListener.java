package app.detection;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnClickListener} implementation that finishes the
 * activity's task when clicked.
 */
public final class ExitClickListener implements DialogInterface.OnClickListener {
    /**
     * A null activity is accepted here but makes onClick throw NullPointerException.
     */
    public final Activity activity;

    /**
     * Constructs a new {@code ExitClickListener}.
     *
     * @param activity The {@link Activity} instance to be finished when the
     *                 listener is triggered.
     */
    public ExitClickListener(final Activity activity) {
        this.activity = activity;
    }

    /**
     * This method is called when the associated {@code DialogInterface} is
     * clicked.
     * <p>
     * It finishes the activity and all activities below it in the same task.
     *
     * @param dialog The {@link DialogInterface} that received the click event.
     * @param which  The ID of the button that was clicked.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The button that was pressed is ignored. Any click ends every activity in this activity's
        // task, not only this one.
        activity.finishAffinity();
    }
}
