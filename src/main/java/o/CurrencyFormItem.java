package o;

import com.prisania.mobilebank.android.R;

/** The currency rates form's button: send (the bank's answer then shows in the inbox). */
public enum CurrencyFormItem implements FormButton {
    SEND(R.id.currency_send_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    CurrencyFormItem(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
