package o;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.FundTransferFormActivity;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

/**
 * The fund transfer's confirmation: the transfer as the form shows it, with the transfer password where the dialog
 * asks for it (to others' accounts); then the transfer goes to {@link AccountService} from an account, to
 * {@link BankService} from a card.
 */
public class TransferConfirmationDialog extends PersianConfirmationDialog {

    private final FundTransferFormActivity form;

    public TransferConfirmationDialog(FundTransferFormActivity activity, FundTransferFormActivity form, Type type) {
        super(activity, type);
        this.form = form;
    }

    @Override
    public void onConfirmed() {
        FundTransferFormActivity.setTransferPass(form, ((EditText) findViewById(R.id.sharePassword)).getText().toString());
        FundTransferFormActivity.TransferServiceConnection connection = form.new TransferServiceConnection();
        FundTransferFormActivity.getPendingRequests(form).add(connection);
        Class service = FundTransferFormActivity.getSourceTypeIndex(form) == 1 ? BankService.class : AccountService.class;
        form.bindService(new Intent(form, service), connection, Context.BIND_AUTO_CREATE);
    }
}
