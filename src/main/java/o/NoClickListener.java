/*
 * The exit dialog's No button closes the dialog.
 */
package o;

import android.view.View;

import com.prisania.mobilebank.android.view.ExitDialog;

/** No of the exit dialog. */
public class NoClickListener implements View.OnClickListener {

    private final ExitDialog dialog;

    public NoClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // It uses cancel rather than dismiss, so a cancel listener set on the dialog also runs.
        dialog.cancel();
    }
}
