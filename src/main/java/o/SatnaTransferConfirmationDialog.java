/*
 * When the user accepts the dialog, copies the typed transfer password onto the form activity,
 * then binds StatusService through a new TransferServiceConnection of that form.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.SatnaTransferFormActivity;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

/** The Satna transfer's confirmation: the transfer password, then the transfer goes to {@link StatusService}. */
public class SatnaTransferConfirmationDialog extends PersianConfirmationDialog {

    private final SatnaTransferFormActivity form;

    public SatnaTransferConfirmationDialog(SatnaTransferFormActivity activity, SatnaTransferFormActivity form, Type type) {
        super(activity, type);
        this.form = form;
    }

    @Override
    public void onConfirmed() {
        // The password is read from the dialog's sharePassword field and set on the form before
        // the service is bound.
        form.transactionPassword = ((EditText) findViewById(R.id.sharePassword)).getText().toString();
        // BIND_AUTO_CREATE creates StatusService if it is not running, and each confirmation binds
        // a new connection object.
        form.bindService(new Intent(form, StatusService.class), form.new TransferServiceConnection(), Context.BIND_AUTO_CREATE);
    }
}
