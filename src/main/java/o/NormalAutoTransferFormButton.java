package o;

import com.prisania.mobilebank.android.R;

/** The periodic transfer form's button: the transfer (then the inbox, where the bank's answer is). */
public enum NormalAutoTransferFormButton implements FormButton {
    CONFIRM(R.id.regular_payment_confirm_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    NormalAutoTransferFormButton(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
