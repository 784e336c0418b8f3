/*
 * Confirmation dialog for a bill payment. On confirm it copies the typed second password into the
 * form, then binds a new BillPaymentConnection of that form to BankService, so the payment
 * continues through the connection's callbacks.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.BillPaymentFormActivity;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

/** The bill payment's confirmation: the card's second password, then the payment goes to {@link BankService}. */
public class PassConfirmationDialog extends PersianConfirmationDialog {

    private final BillPaymentFormActivity form;

    public PassConfirmationDialog(BillPaymentFormActivity activity, BillPaymentFormActivity form, Type type) {
        super(activity, type);
        this.form = form;
        ((EditText) findViewById(R.id.shareComments)).setHint(R.string.card_second_password_hint);
    }

    @Override
    public void onConfirmed() {
        // The password goes into the form before binding, because the connection's callbacks run
        // only later, once the service connects.
        BillPaymentFormActivity.setTrsPass(form, ((EditText) findViewById(R.id.shareComments)).getText().toString());
        BillPaymentFormActivity.BillPaymentConnection connection = form.new BillPaymentConnection();
        BillPaymentFormActivity.getServiceConnections(form).add(connection);
        form.bindService(new Intent(form, BankService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
