package o;

import com.prisania.mobilebank.android.R;

/** The Paya follow-up form's button: ask the bank for the transfer's state (then the inbox, where the answer is). */
public enum PursueButtons implements FormButton {
    CONFIRM(R.id.paya_pursue_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    PursueButtons(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
