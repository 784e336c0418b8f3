package o;

import com.prisania.mobilebank.android.R;

/** The second password form's button: change (then on to the inbox, where the bank's answer is). */
public enum SecondPasswordStep implements FormButton {
    CONFIRM(R.id.bt_change_password, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String target;

    SecondPasswordStep(int viewId, String target) {
        this.viewId = viewId;
        this.target = target;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
