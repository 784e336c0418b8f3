package o;

import com.prisania.mobilebank.android.R;

/** The Paya transfer form's buttons: the Sheba owner's inquiry and the transfer (then the inbox, where the bank's answer is). */
public enum TransferActions implements FormButton {
    INQUIRY(R.id.paya_inquiry_button, null),
    CONFIRM(R.id.paya_confirm_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    TransferActions(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
