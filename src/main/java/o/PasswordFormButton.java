package o;

import com.prisania.mobilebank.android.R;

/** The login and local password forms' button: change (then the password menu). */
public enum PasswordFormButton implements FormButton {
    CHANGE(R.id.fid_changePassBtn, FormType.PASSWORD.intentAction);

    public final int id;
    public final String action;

    PasswordFormButton(int id, String action) {
        this.id = id;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
