/*
 * Starts the main screen against the content server and waits until any channels and events have
 * loaded. It then lays the screen out and prints its visible view tree to standard output,
 * followed by the tree of each dialog still showing. try-with-resources closes the server even
 * when the wait or the printing fails.
 */
package start;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.ixmevel.app.ui.MainActivity;

import app.support.TestEnv;
import contentserver.ContentServer;

/** The README's start: the app's main screen under Robolectric against the content server, printed. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        try (ContentServer server = TestEnv.startServer()) {
            TestEnv.pointAt(RuntimeEnvironment.getApplication(), server, TestEnv.PASS);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Any data at all is enough here; exact counts are left to MainScreenTest.
            TestEnv.await(() -> activity.allChannels.size() > 0 && activity.liveEventsAdapter.getItemCount() > 0);
            TestEnv.layout(activity.binding.root, 4000);
            System.out.println("== StreamBox main screen (content server " + server.url("/") + ") ==");
            print(activity.binding.root, "");
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("== dialog ==");
                    print(dialog.getWindow().getDecorView(), "");
                }
            }
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print no name, since NO_ID has no resource entry to look up.
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // One line per view, with the class, #id and quoted text. Children are indented two more
        // spaces for each level.
        System.out.println(indent + view.getClass().getSimpleName() + (name.isEmpty() ? "" : " #" + name) + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
