package o;

import com.prisania.mobilebank.android.R;

/** The cheque status form's button: ask the bank (then on to the inbox, where the bank's answer is). */
public enum ChequeStatusButtons implements FormButton {
    PURSUE(R.id.cheque_status_pursue_button, FormType.INBOX_ENUM.intentAction);

    public final int id;
    public final String action;

    ChequeStatusButtons(int id, String action) {
        this.id = id;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
