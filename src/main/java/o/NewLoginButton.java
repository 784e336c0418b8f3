package o;

import com.prisania.mobilebank.android.R;

/** The new-login form's buttons: NEW_LOGIN clears this device's data and goes to registration (the kept user stays until another registers); CANCEL_LOGIN closes. */
public enum NewLoginButton implements FormButton {
    NEW_LOGIN(R.id.new_login_button, AppScreen.REGISTRATION.action),
    CANCEL_LOGIN(R.id.cancel_login_button, null);

    public final int viewId;
    public final String action;

    NewLoginButton(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    public int getViewId() {
        return viewId;
    }
}
