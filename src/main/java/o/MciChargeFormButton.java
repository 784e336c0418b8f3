package o;

import com.prisania.mobilebank.android.R;

/** The MCI top-up form's button: top up (then on to the inbox, where the bank's answer is). */
public enum MciChargeFormButton implements FormButton {
    CONFIRM(R.id.service_confirm_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    MciChargeFormButton(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
