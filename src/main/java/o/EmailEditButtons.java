package o;

import com.prisania.mobilebank.android.R;

/** The saved e-mail's button: remove (then the list of saved addresses). */
public enum EmailEditButtons implements FormButton {
    REMOVE(R.id.email_edit_remove_button, FormType.CONNECTION_SETTING_EMAIL_LIST.intentAction);

    public final int id;
    public final String action;

    EmailEditButtons(int id, String action) {
        this.id = id;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
