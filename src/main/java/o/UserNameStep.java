package o;

import com.prisania.mobilebank.android.R;

/** The user name form's button: change (then the password menu). */
public enum UserNameStep implements FormButton {
    CHANGE(R.id.bt_change_username, FormType.PASSWORD.intentAction);

    public final int id;
    public final String target;

    UserNameStep(int id, String target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
