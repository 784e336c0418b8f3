package o;

import com.prisania.mobilebank.android.R;

/** The paid cheques form's button: ask the bank (then on to the inbox, where the bank's answer is). */
public enum ChequePayedStatusButton implements FormButton {
    CONFIRM(R.id.cheque_payed_status_button, FormType.INBOX_ENUM.intentAction);

    public final int id;
    public final String action;

    ChequePayedStatusButton(int id, String action) {
        this.id = id;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
