package o;

import com.prisania.mobilebank.android.R;

/** The cheque registration form's button: register (then on to the inbox, where the bank's answer is). */
public enum ChequeRegistrationButton implements FormButton {
    REGISTER(R.id.cheque_register_button, FormType.INBOX_ENUM.intentAction);

    public final int id;
    public final String action;

    ChequeRegistrationButton(int id, String action) {
        this.id = id;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
