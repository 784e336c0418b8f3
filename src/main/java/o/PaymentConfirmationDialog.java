/*
 * Confirmation for account payments shared by two forms. It reads the transfer password from the
 * sharePassword field and picks a branch by the form's runtime class. It stores the password on
 * that form and binds a new inner connection to the matching service. Loan payments go to
 * LoanStatusService; any other form is treated as a Paya transfer and bound to StatusService.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.BaseActivity;
import com.prisania.mobilebank.android.activities.forms.LoanPaymentFormActivity;
import com.prisania.mobilebank.android.activities.forms.PayaTransferFormActivity;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

/**
 * The confirmation of a payment from an account: the transfer password, then the Paya transfer goes to
 * {@link StatusService}, a loan payment to {@link LoanStatusService}.
 */
public class PaymentConfirmationDialog extends PersianConfirmationDialog {

    private final BaseActivity form;

    /**
     * activity serves as the dialog's context. form must be a LoanPaymentFormActivity or a
     * PayaTransferFormActivity.
     */
    public PaymentConfirmationDialog(BaseActivity activity, BaseActivity form, Type type) {
        super(activity, type);
        this.form = form;
    }

    @Override
    public void onConfirmed() {
        String password = ((EditText) findViewById(R.id.sharePassword)).getText().toString();
        if (form instanceof LoanPaymentFormActivity) {
            LoanPaymentFormActivity payment = (LoanPaymentFormActivity) form;
            payment.trsPass = password;
            LoanPaymentFormActivity.PaymentServiceConnection connection = payment.new PaymentServiceConnection();
            LoanPaymentFormActivity.getLoanItems(payment).add(connection);
            form.bindService(new Intent(form, LoanStatusService.class), connection, Context.BIND_AUTO_CREATE);
            // Returning here keeps the Paya branch below from casting a loan form, which would
            // throw ClassCastException.
            return;
        }
        PayaTransferFormActivity paya = (PayaTransferFormActivity) form;
        paya.transferPassword = password;
        PayaTransferFormActivity.TransferConnection connection = paya.new TransferConnection();
        PayaTransferFormActivity.getConnections(paya).add(connection);
        form.bindService(new Intent(form, StatusService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
