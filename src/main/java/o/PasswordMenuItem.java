package o;

import com.prisania.mobilebank.android.R;

/** The entries of the password menu: the login, local, transfer and card second passwords and the user name. */
public enum PasswordMenuItem implements FormMenuItem {
    LOGIN(FormType.CHANGE_PASSWORD_FORM, R.drawable.password_login),
    LOCAL(FormType.CHANGE_LOCAL_PASSWORD_FORM, R.drawable.password_local),
    TRANSFER(FormType.CHANGE_TRANSFER_PASSWORD_FORM, R.drawable.password_transfer),
    CARD_SECOND(FormType.CHANGE_SECOND_PASSWORD, R.drawable.password_card_second),
    USERNAME(FormType.CHANGE_USERNAME_FORM, R.drawable.password_username);

    private final FormType form;

    private final int icon;

    PasswordMenuItem(FormType form, int icon) {
        this.form = form;
        this.icon = icon;
    }

    public FormType form() {
        return form;
    }

    public int icon() {
        return icon;
    }
}
