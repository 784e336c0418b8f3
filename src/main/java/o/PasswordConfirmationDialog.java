/*
 * Confirmation dialog for a charity payment. Confirming stores the entered card second password on
 * the CharityFundTransferForm, then binds a new PaymentServiceConnection of that form to
 * CharityService, which carries the payment on.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.CharityFundTransferForm;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

/** The charity gift's confirmation: the card's second password, then the payment goes to {@link CharityService}. */
public class PasswordConfirmationDialog extends PersianConfirmationDialog {

    private final CharityFundTransferForm form;

    public PasswordConfirmationDialog(CharityFundTransferForm activity, CharityFundTransferForm form, Type type) {
        super(activity, type);
        this.form = form;
        ((EditText) findViewById(R.id.shareComments)).setHint(R.string.card_second_password_hint);
    }

    @Override
    public void onConfirmed() {
        CharityFundTransferForm.setTransactionPassword(form, ((EditText) findViewById(R.id.shareComments)).getText().toString());
        CharityFundTransferForm.PaymentServiceConnection connection = form.new PaymentServiceConnection();
        CharityFundTransferForm.getConnections(form).add(connection);
        // BIND_AUTO_CREATE starts CharityService if it is not running. Each confirm adds one more
        // connection to the form's list and binds it.
        form.bindService(new Intent(form, CharityService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
