package app.selnono.background;

import android.content.DialogInterface;

import com.ixmevel.app.ui.MainActivity;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int defaultValue = MainActivity.DEFAULT_VALUE;
        dialogInterface.dismiss();
    }
}
