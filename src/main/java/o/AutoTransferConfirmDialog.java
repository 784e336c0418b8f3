/*
 * Reads the password typed into the dialog and hands it to the form that opened it. That form gets
 * a new service connection, which is added to the form's own list and then bound to the matching
 * service. A Paya form gets an AutoTransferServiceConnection, and any other form gets a
 * TransferServiceConnection.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.BaseActivity;
import com.prisania.mobilebank.android.activities.forms.ConfirmACHAutoTransferFormActivity;
import com.prisania.mobilebank.android.activities.forms.NormalAutoTransferFormActivity;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

/**
 * The confirmation of a periodic transfer, with the transfer password where the dialog asks for it: a periodic Paya
 * transfer then goes to {@link AutoTransferService}, one between accounts to {@link AccountService}.
 */
public class AutoTransferConfirmDialog extends PersianConfirmationDialog {

    private final BaseActivity form;

    public AutoTransferConfirmDialog(BaseActivity activity, BaseActivity form, Type type) {
        super(activity, type);
        this.form = form;
    }

    @Override
    public void onConfirmed() {
        // The text is read as typed, and an empty password is passed on as well.
        String password = ((EditText) findViewById(R.id.sharePassword)).getText().toString();
        if (form instanceof ConfirmACHAutoTransferFormActivity) {
            ConfirmACHAutoTransferFormActivity ach = (ConfirmACHAutoTransferFormActivity) form;
            ConfirmACHAutoTransferFormActivity.setTrsPass(ach, password);
            // The connection is an inner class of the form, so it is built through that form
            // instance.
            ConfirmACHAutoTransferFormActivity.AutoTransferServiceConnection connection = ach.new AutoTransferServiceConnection();
            ConfirmACHAutoTransferFormActivity.getConnections(ach).add(connection);
            form.bindService(new Intent(form, AutoTransferService.class), connection, Context.BIND_AUTO_CREATE);
            // Returning here keeps a Paya form from reaching the cast below.
            return;
        }
        // Any form that is not the Paya one is cast to NormalAutoTransferFormActivity, and another
        // form type would throw ClassCastException here.
        NormalAutoTransferFormActivity normal = (NormalAutoTransferFormActivity) form;
        NormalAutoTransferFormActivity.setTransferPass(normal, password);
        NormalAutoTransferFormActivity.TransferServiceConnection connection = normal.new TransferServiceConnection();
        NormalAutoTransferFormActivity.getFormItems(normal).add(connection);
        // BIND_AUTO_CREATE starts the service if it is not already running.
        form.bindService(new Intent(form, AccountService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
