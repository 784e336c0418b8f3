/*
 * Confirming stores the typed password on the MCI top-up form. It then adds a new
 * MciServiceConnection to the form's items and binds the form to ChargeService with it.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.forms.TopupMciChargePurchaseFormActivity;
import com.prisania.mobilebank.android.view.PersianConfirmationDialog;

/** The MCI top-up's confirmation: the card's second password, then the top-up goes to {@link ChargeService}. */
public class MciChargeConfirmationDialog extends PersianConfirmationDialog {

    private final TopupMciChargePurchaseFormActivity form;

    public MciChargeConfirmationDialog(TopupMciChargePurchaseFormActivity activity, TopupMciChargePurchaseFormActivity form, Type type) {
        // The shareComments field is reused as the password field; only its hint is changed.
        super(activity, type);
        this.form = form;
        ((EditText) findViewById(R.id.shareComments)).setHint(R.string.card_second_password_hint);
    }

    @Override
    public void onConfirmed() {
        // The field is read only when confirmed, unchecked, so an empty field gives an empty pin.
        TopupMciChargePurchaseFormActivity.setPin(form, ((EditText) findViewById(R.id.shareComments)).getText().toString());
        TopupMciChargePurchaseFormActivity.MciServiceConnection connection = form.new MciServiceConnection();
        // The connection is kept in the form's items before the bind starts.
        TopupMciChargePurchaseFormActivity.getFormItems(form).add(connection);
        // BIND_AUTO_CREATE starts ChargeService if needed; the binding belongs to the form.
        form.bindService(new Intent(form, ChargeService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
