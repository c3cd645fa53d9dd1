package dialogs;

import android.content.DialogInterface;

/** What an {@link AlertBuilder} puts into the dialog it creates. */
public final class AlertParams {
    public CharSequence title;
    public CharSequence message;
    public boolean cancelable = true;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public DialogInterface.OnKeyListener onKeyListener;
}
