/*
 * Dialog for confirming a transfer to another person's account. onConfirmed copies the typed
 * password into the confirmation form. It then gives that form a new AccountServiceConnection,
 * adds it to the form's items and binds it to AccountService.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.FundTransferAccountConfirmationFormActivity;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

/** The transfer password of a confirmed transfer to another person's account; then the transfer goes to {@link AccountService}. */
public class ConfirmAccountPassDialog extends PersianConfirmationDialog {

    private final FundTransferAccountConfirmationFormActivity form;

    /**
     * activity goes to the superclass as the dialog's owner; form is the one that gets the
     * password and the binding.
     */
    public ConfirmAccountPassDialog(FundTransferAccountConfirmationFormActivity activity,
                                    FundTransferAccountConfirmationFormActivity form, Type type) {
        super(activity, type);
        this.form = form;
    }

    @Override
    public void onConfirmed() {
        // The password is set before the connection is created or bound.
        FundTransferAccountConfirmationFormActivity.setTransferPassword(form,
                ((EditText) findViewById(R.id.sharePassword)).getText().toString());
        FundTransferAccountConfirmationFormActivity.AccountServiceConnection connection = form.new AccountServiceConnection();
        FundTransferAccountConfirmationFormActivity.getItems(form).add(connection);
        // BIND_AUTO_CREATE starts AccountService if it is not already running.
        form.bindService(new Intent(form, AccountService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
