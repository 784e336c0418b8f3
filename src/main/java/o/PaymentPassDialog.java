/*
 * Confirmation for two requests paid from an account. By the form's runtime class, it stores the
 * entered transfer password on either a loan instalment form or a bank draft form. It then
 * registers a new connection in that form's list and binds it to LoanStatusService or
 * CancelDraftService. Any form that is not a LoanInstalmentFormActivity is cast to
 * IssueDraftFormActivity, so only these two types work.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.BaseActivity;
import com.prisania.mobilebank.android.activities.forms.IssueDraftFormActivity;
import com.prisania.mobilebank.android.activities.forms.LoanInstalmentFormActivity;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

/**
 * The confirmation of a payment from an account: the transfer password, then the form's request goes to its service
 * (loan instalments to {@link LoanStatusService}, a bank draft to {@link CancelDraftService}).
 */
public class PaymentPassDialog extends PersianConfirmationDialog {

    private final BaseActivity form;

    public PaymentPassDialog(BaseActivity activity, BaseActivity form, Type type) {
        super(activity, type);
        this.form = form;
    }

    @Override
    public void onConfirmed() {
        if (form instanceof LoanInstalmentFormActivity) {
            LoanInstalmentFormActivity instalment = (LoanInstalmentFormActivity) form;
            // The password is set before bindService because the connection's callbacks run only
            // after the service connects.
            instalment.trsPass = ((EditText) findViewById(R.id.sharePassword)).getText().toString();
            LoanInstalmentFormActivity.InstalmentConnection connection = instalment.new InstalmentConnection();
            LoanInstalmentFormActivity.getEntries(instalment).add(connection);
            form.bindService(new Intent(form, LoanStatusService.class), connection, Context.BIND_AUTO_CREATE);
            return;
        }
        IssueDraftFormActivity draft = (IssueDraftFormActivity) form;
        draft.trsPass = ((EditText) findViewById(R.id.sharePassword)).getText().toString();
        IssueDraftFormActivity.DraftServiceConnection connection = draft.new DraftServiceConnection();
        IssueDraftFormActivity.getConnections(draft).add(connection);
        // BIND_AUTO_CREATE creates the draft service if needed, and each confirm binds one more
        // connection.
        form.bindService(new Intent(form, CancelDraftService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
