package o;

import com.prisania.mobilebank.android.R;

/** The loan instalment form's button: the instalments paid (then the inbox, where the bank's answer is). */
public enum LoanInstalmentButton implements FormButton {
    PAY(R.id.loan_instalment_pay_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    LoanInstalmentButton(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
