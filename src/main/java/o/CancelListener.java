/*
 * Click handler that dismisses the Dialog it was built with, or otherwise finishes its Activity.
 */
package o;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** Cancel button: closes the dialog or dialog-like screen it sits on. */
public class CancelListener implements View.OnClickListener {

    private final Activity activity;

    private final Dialog dialog;

    public CancelListener(Activity activity) {
        this.activity = activity;
        this.dialog = null;
    }

    public CancelListener(Dialog dialog) {
        this.activity = null;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Each constructor sets one field and leaves the other null, and this check picks between
        // them.
        if (dialog != null)
            dialog.dismiss();
        else
            activity.finish();
    }
}
