/*
 * A single constant maps the login action to the view id that getViewId returns.
 */
package o;

import com.prisania.mobilebank.android.R;

/** The login form's button. */
public enum LoginButton implements FormButton {
    LOGIN(R.id.login_button);

    public final int viewId;

    LoginButton(int viewId) {
        this.viewId = viewId;
    }

    public int getViewId() {
        return viewId;
    }
}
