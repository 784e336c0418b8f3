/*
 * Dialog for confirming a transfer from a card. onConfirmed copies the typed card password into
 * the confirmation form. It then gives that form a new CardServiceConnection, adds it to the
 * form's items and binds it to AccountService.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.FundTransferCardConfirmationFormActivity;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

/** The card's password of a confirmed transfer from a card; then the transfer goes to {@link AccountService}. */
public class ConfirmCardPassDialog extends PersianConfirmationDialog {

    private final FundTransferCardConfirmationFormActivity form;

    /**
     * activity is the dialog's owner for the superclass; form receives the password and the
     * binding.
     */
    public ConfirmCardPassDialog(FundTransferCardConfirmationFormActivity activity,
                                 FundTransferCardConfirmationFormActivity form, Type type) {
        super(activity, type);
        this.form = form;
    }

    @Override
    public void onConfirmed() {
        FundTransferCardConfirmationFormActivity.setCardPassword(form,
                ((EditText) findViewById(R.id.sharePassword)).getText().toString());
        FundTransferCardConfirmationFormActivity.CardServiceConnection connection = form.new CardServiceConnection();
        FundTransferCardConfirmationFormActivity.getItems(form).add(connection);
        // The card flow binds the same AccountService as the account flow; BIND_AUTO_CREATE starts
        // it if needed.
        form.bindService(new Intent(form, AccountService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
