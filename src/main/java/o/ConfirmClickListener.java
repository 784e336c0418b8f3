package o;

import android.view.View;

import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

/** Confirm button of a confirmation dialog: does what the dialog confirms, then closes it. */
public class ConfirmClickListener implements View.OnClickListener {

    private final PersianConfirmationDialog dialog;

    public ConfirmClickListener(PersianConfirmationDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.onConfirmed();
        dialog.dismiss();
    }
}
