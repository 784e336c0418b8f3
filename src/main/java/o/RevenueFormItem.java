package o;

import com.prisania.mobilebank.android.R;

/** The deposit rates form's button: send (the bank's answer then shows in the inbox). */
public enum RevenueFormItem implements FormButton {
    SEND(R.id.revenue_send_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    RevenueFormItem(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
