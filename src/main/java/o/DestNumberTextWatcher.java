package o;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.prisania.mobilebank.android.activities.forms.FundTransferFormActivity;

/** A changed destination number takes the fund transfer form back to the owner's inquiry. */
public class DestNumberTextWatcher implements TextWatcher {

    private final FundTransferFormActivity form;

    public DestNumberTextWatcher(FundTransferFormActivity form) {
        this.form = form;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        backToInquiry();
    }

    /** Hides the last inquiry's owner, amount and e-mail and the confirm button, and shows the inquiry button. */
    static void backToInquiry() {
        if (FundTransferFormActivity.confirmButton == null)
            return;
        for (View view : new View[] { FundTransferFormActivity.confirmButton, FundTransferFormActivity.resultLabel,
                FundTransferFormActivity.ownerLabel, FundTransferFormActivity.ownerNameField,
                FundTransferFormActivity.amountField, FundTransferFormActivity.emailField })
            view.setVisibility(View.INVISIBLE);
        FundTransferFormActivity.inquiryButton.setVisibility(View.VISIBLE);
    }
}
