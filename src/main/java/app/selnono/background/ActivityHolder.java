/*
 * Keeps a reference to the main activity for code that takes either callback interface; the class
 * has no behavior of its own.
 */
package app.selnono.background;

import com.ixmevel.app.ui.MainActivity;

import activityhooks.ActivityCallback;
import listeners.ActivityListener;

public final class ActivityHolder implements ActivityCallback, ActivityListener {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
