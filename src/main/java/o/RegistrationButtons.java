package o;

import com.prisania.mobilebank.android.R;

/** The registration form's button; LOGIN registers the device. */
public enum RegistrationButtons implements FormButton {
    LOGIN(R.id.user_registration_btn);

    public final int viewId;

    RegistrationButtons(int viewId) {
        this.viewId = viewId;
    }

    public int getViewId() {
        return viewId;
    }
}
