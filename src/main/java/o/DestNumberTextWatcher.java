package o;

import android.text.Editable;
import android.view.View;

import com.prisania.mobilebank.android.activities.forms.FundTransferFormActivity;

/** A changed destination number takes the fund transfer form back to the owner's inquiry. */
public class DestNumberTextWatcher extends AfterTextWatcher {

    private final FundTransferFormActivity form;

    public DestNumberTextWatcher(FundTransferFormActivity form) {
        this.form = form;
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
