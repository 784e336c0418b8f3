package o;

import com.prisania.mobilebank.android.R;

/** The fund transfer form's buttons: the destination owner's inquiry and the transfer (then the inbox, where the bank's answer is). */
public enum FundTransferFormButton implements FormButton {
    INQUIRY(R.id.form_inquiry_button, null),
    CONFIRM(R.id.form_confirm_button, FormType.INBOX_ENUM.intentAction);

    public final int id;
    public final String action;

    FundTransferFormButton(int id, String action) {
        this.id = id;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
