package o;

import android.view.View;

import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

/** Cancel button of a confirmation dialog: closes it and nothing is done. */
public class CancelClickListener implements View.OnClickListener {

    private final PersianConfirmationDialog dialog;

    public CancelClickListener(PersianConfirmationDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
