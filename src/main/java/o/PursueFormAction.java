package o;

import com.prisania.mobilebank.android.R;

/** The Satna follow-up form's button: ask the bank for the transfer's state (then the inbox, where the answer is). */
public enum PursueFormAction implements FormButton {
    CONFIRM(R.id.satna_pursue_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    PursueFormAction(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
