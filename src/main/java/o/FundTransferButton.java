package o;

import com.prisania.mobilebank.android.R;

/** The reference code form's button: the payment (then the inbox, where the bank's answer is). */
public enum FundTransferButton implements FormButton {
    CONFIRM(R.id.fund_transfer_reference_code_confirm, FormType.INBOX_ENUM.intentAction);

    public final int id;
    public final String action;

    FundTransferButton(int id, String action) {
        this.id = id;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
