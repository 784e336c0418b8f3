package o;

import com.prisania.mobilebank.android.R;

/** The Rightel top-up form's button: top up (then on to the inbox, where the bank's answer is). */
public enum TopupRightelButton implements FormButton {
    CONFIRM(R.id.rightel_confirm_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String targetClass;

    TopupRightelButton(int viewId, String targetClass) {
        this.viewId = viewId;
        this.targetClass = targetClass;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
