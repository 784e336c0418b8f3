package o;

import com.prisania.mobilebank.android.R;

/** The e-mail add form's button: add (then the list of saved addresses). */
public enum EmailAddButtons implements FormButton {
    ADD(R.id.email_add_button, FormType.CONNECTION_SETTING_EMAIL_LIST.intentAction);

    public final int id;
    public final String action;

    EmailAddButtons(int id, String action) {
        this.id = id;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
