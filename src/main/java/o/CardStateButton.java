package o;

import com.prisania.mobilebank.android.R;

/** The card state form's button: ask the bank (then on to the inbox, where the bank's answer is). */
public enum CardStateButton implements FormButton {
    CONFIRM(R.id.card_state_confirm_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    CardStateButton(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
