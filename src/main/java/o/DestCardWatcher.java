package o;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.prisania.mobilebank.android.activities.forms.FundTransferOverShetabFormActivity;

/** A changed destination card takes the Shetab form back to the owner's inquiry: the details hide until it is asked again. */
public class DestCardWatcher implements TextWatcher {

    private final FundTransferOverShetabFormActivity form;

    public DestCardWatcher(FundTransferOverShetabFormActivity form) {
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
        if (FundTransferOverShetabFormActivity.inquiryButton.getVisibility() == View.VISIBLE)
            return;
        FundTransferOverShetabFormActivity.resetViews();
        FundTransferOverShetabFormActivity.inquiryButton.setVisibility(View.VISIBLE);
    }
}
