/*
 * Confirmation dialog that takes a card's second password from its comment field, gives it to the
 * form that opened it, and binds the service for that form's request. The form's type decides four
 * things: the password setter, the ServiceConnection inner class, the list the connection is kept
 * in, and the service. A Shetab transfer goes to StatusService and everything else to
 * ChargeService. Any form that is neither of the two checked types is cast as a Rightel top-up
 * form, so only these three may be passed in.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.widget.EditText;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.BaseActivity;
import com.prisania.mobilebank.android.activities.forms.ChargePurchaseFormActivity;
import com.prisania.mobilebank.android.activities.forms.FundTransferOverShetabFormActivity;
import com.prisania.mobilebank.android.activities.forms.TopupRightelChargePurchaseFormActivity;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

import java.util.ArrayList;

/**
 * The confirmation of a card payment: the card's second password, then the form's request goes to its service (an
 * e-voucher purchase or a Rightel top-up to {@link ChargeService}, a Shetab card transfer to {@link StatusService}).
 */
public class CardPaymentPassDialog extends PersianConfirmationDialog {

    private final BaseActivity form;

    /**
     * activity is the screen the dialog shows over, and form receives the password and does the
     * binding.
     */
    public CardPaymentPassDialog(BaseActivity activity, BaseActivity form, Type type) {
        super(activity, type);
        this.form = form;
        ((EditText) findViewById(R.id.shareComments)).setHint(R.string.card_second_password_hint);
    }

    @Override
    public void onConfirmed() {
        String password = ((EditText) findViewById(R.id.shareComments)).getText().toString();
        ServiceConnection connection;
        ArrayList connections;
        // ChargeService is the default; only the Shetab transfer branch switches to StatusService.
        Class service = ChargeService.class;
        if (form instanceof FundTransferOverShetabFormActivity) {
            FundTransferOverShetabFormActivity transfer = (FundTransferOverShetabFormActivity) form;
            FundTransferOverShetabFormActivity.setTransactionPassword(transfer, password);
            // The inner-class connection is created with this form as its outer instance, which
            // ties it to the same form whose password was just set.
            connection = transfer.new TransferServiceConnection();
            connections = FundTransferOverShetabFormActivity.getPendingConnections(transfer);
            service = StatusService.class;
        } else if (form instanceof ChargePurchaseFormActivity) {
            ChargePurchaseFormActivity purchase = (ChargePurchaseFormActivity) form;
            ChargePurchaseFormActivity.setTrsPass(purchase, password);
            connection = purchase.new PurchaseServiceConnection();
            connections = ChargePurchaseFormActivity.getFormValues(purchase);
        } else {
            TopupRightelChargePurchaseFormActivity topup = (TopupRightelChargePurchaseFormActivity) form;
            TopupRightelChargePurchaseFormActivity.setPin(topup, password);
            connection = topup.new PurchaseConnection();
            connections = TopupRightelChargePurchaseFormActivity.getItems(topup);
        }
        // The connection goes onto the form's own list before binding, so that list holds every
        // connection this dialog opened.
        connections.add(connection);
        // BIND_AUTO_CREATE starts the service if it is not running, and binding from the form's
        // context ties the binding to the form, not to the dialog.
        form.bindService(new Intent(form, service), connection, Context.BIND_AUTO_CREATE);
    }
}
