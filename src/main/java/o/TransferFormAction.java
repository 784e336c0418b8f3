package o;

import com.prisania.mobilebank.android.R;

/** The Satna transfer form's buttons: the Sheba owner's inquiry and the transfer (then the inbox, where the bank's answer is). */
public enum TransferFormAction implements FormButton {
    INQUIRY(R.id.satna_inquiry_button, null),
    CONFIRM(R.id.satna_confirm_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    TransferFormAction(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
