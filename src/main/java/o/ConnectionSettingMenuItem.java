package o;

import com.prisania.mobilebank.android.R;

/** The entries of the connection settings menu: add or list the saved e-mail addresses and fax numbers. */
public enum ConnectionSettingMenuItem implements FormMenuItem {
    EMAIL_ADD(FormType.CONNECTION_SETTING_EMAIL_ADD, R.drawable.connection_email_add),
    EMAIL_LIST(FormType.CONNECTION_SETTING_EMAIL_LIST, R.drawable.connection_email),
    FAX_ADD(FormType.CONNECTION_SETTING_FAX_ADD, R.drawable.connection_fax_add),
    FAX_LIST(FormType.CONNECTION_SETTING_FAX_LIST, R.drawable.connection_fax);

    private final FormType form;

    private final int icon;

    ConnectionSettingMenuItem(FormType form, int icon) {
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
