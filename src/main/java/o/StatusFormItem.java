package o;

import com.prisania.mobilebank.android.R;

/** The loan status form's button: the loan's status asked (then the inbox, where the bank's answer is). */
public enum StatusFormItem implements FormButton {
    CONFIRM(R.id.loan_status_confirm_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    StatusFormItem(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
