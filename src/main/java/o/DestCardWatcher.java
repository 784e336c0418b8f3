package o;

import android.text.Editable;
import android.view.View;

import com.prisania.mobilebank.android.activities.forms.FundTransferOverShetabFormActivity;

/** A changed destination card takes the Shetab form back to the owner's inquiry: the details hide until it is asked again. */
public class DestCardWatcher extends AfterTextWatcher {

    private final FundTransferOverShetabFormActivity form;

    public DestCardWatcher(FundTransferOverShetabFormActivity form) {
        this.form = form;
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (FundTransferOverShetabFormActivity.inquiryButton.getVisibility() == View.VISIBLE)
            return;
        FundTransferOverShetabFormActivity.resetViews();
        FundTransferOverShetabFormActivity.inquiryButton.setVisibility(View.VISIBLE);
    }
}
