/*
 * On confirm, the typed password is stored on the top-up form. A new service connection is then
 * added to the form's items, and the form binds to ChargeService through it.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.TopupIrancellChargePurchaseFormActivity;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

/** The Irancell top-up's confirmation: the card's second password, then the top-up goes to {@link ChargeService}. */
public class IrancellChargeConfirmationDialog extends PersianConfirmationDialog {

    private final TopupIrancellChargePurchaseFormActivity form;

    public IrancellChargeConfirmationDialog(TopupIrancellChargePurchaseFormActivity activity, TopupIrancellChargePurchaseFormActivity form, Type type) {
        // The dialog's comment field (shareComments) is reused for the password; only its hint
        // changes.
        super(activity, type);
        this.form = form;
        ((EditText) findViewById(R.id.shareComments)).setHint(R.string.card_second_password_hint);
    }

    @Override
    public void onConfirmed() {
        // Nothing is checked here, so whatever was typed, even nothing, becomes the pin.
        TopupIrancellChargePurchaseFormActivity.setPin(form, ((EditText) findViewById(R.id.shareComments)).getText().toString());
        TopupIrancellChargePurchaseFormActivity.IrancellServiceConnection connection = form.new IrancellServiceConnection();
        // The connection is added to the form's items before the bind starts.
        TopupIrancellChargePurchaseFormActivity.getFormItems(form).add(connection);
        // BIND_AUTO_CREATE starts ChargeService if it is not running; the form, not the dialog,
        // holds the binding.
        form.bindService(new Intent(form, ChargeService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
