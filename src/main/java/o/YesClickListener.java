/*
 * Forwards a click on the exit dialog's yes button to the onConfirm of the dialog given at
 * construction.
 */
package o;

import android.view.View;

import com.prisania.mobilebank.android.view.ExitDialog;

/** Yes of the exit dialog. */
public class YesClickListener implements View.OnClickListener {

    private final ExitDialog dialog;

    public YesClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.onConfirm();
    }
}
