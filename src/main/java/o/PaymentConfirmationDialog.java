package o;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.PayaTransferFormActivity;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

/** The Paya transfer's confirmation: the transfer password, then the transfer goes to {@link StatusService}. */
public class PaymentConfirmationDialog extends PersianConfirmationDialog {

    private final PayaTransferFormActivity form;

    public PaymentConfirmationDialog(PayaTransferFormActivity activity, PayaTransferFormActivity form, Type type) {
        super(activity, type);
        this.form = form;
    }

    @Override
    public void onConfirmed() {
        form.transferPassword = ((EditText) findViewById(R.id.sharePassword)).getText().toString();
        PayaTransferFormActivity.TransferConnection connection = form.new TransferConnection();
        PayaTransferFormActivity.getConnections(form).add(connection);
        form.bindService(new Intent(form, StatusService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
