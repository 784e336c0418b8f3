package o;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.FundTransferReferenceCodeFormActivity;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

/**
 * The payment by reference code's confirmation: the password (the transfer password from an account, the card's second
 * password from a card), then the payment goes to {@link CharityService}, which makes the payments.
 */
public class PaymentPasswordDialog extends PersianConfirmationDialog {

    private final FundTransferReferenceCodeFormActivity form;

    public PaymentPasswordDialog(FundTransferReferenceCodeFormActivity activity, FundTransferReferenceCodeFormActivity form,
                                 Type type) {
        super(activity, type);
        this.form = form;
    }

    @Override
    public void onConfirmed() {
        FundTransferReferenceCodeFormActivity.setTransferPassword(form,
                ((EditText) findViewById(R.id.sharePassword)).getText().toString());
        FundTransferReferenceCodeFormActivity.PaymentServiceConnection connection = form.new PaymentServiceConnection();
        FundTransferReferenceCodeFormActivity.getItemList(form).add(connection);
        form.bindService(new Intent(form, CharityService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
