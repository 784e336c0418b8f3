package o;

import com.prisania.mobilebank.android.R;

/** The loan information form's button: the loan's information and instalments asked (then the inbox, where the bank's answer is). */
public enum LoanInfoButton implements FormButton {
    CONFIRM(R.id.loan_info_confirm_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    LoanInfoButton(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
