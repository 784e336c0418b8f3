package o;

import com.prisania.mobilebank.android.R;

/** The Shetab transfer form's buttons: the destination card's owner inquiry and the transfer (then the inbox, where the bank's answer is). */
public enum ShetabTransferFormButton implements FormButton {
    INQUIRY(R.id.inquiry, null),
    CONFIRM(R.id.confirm, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    ShetabTransferFormButton(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
