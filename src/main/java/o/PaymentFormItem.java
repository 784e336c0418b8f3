package o;

import com.prisania.mobilebank.android.R;

/** The loan payment form's button: the amount paid (then the inbox, where the bank's answer is). */
public enum PaymentFormItem implements FormButton {
    PAY(R.id.loan_payment_pay_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    PaymentFormItem(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
