package o;

import android.graphics.drawable.Drawable;

import com.prisania.mobilebank.android.R;

/** The entries of the connection settings menu: add or list the saved e-mail addresses and fax numbers. */
public enum ConnectionSettingMenuItem implements MenuItem {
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

    public Drawable getIcon() {
        return AppContext.getContext().getResources().getDrawable(icon);
    }

    public String getTitle() {
        return AppContext.getString(form.title);
    }

    public String getDetails() {
        return null;
    }

    public String getAction() {
        return form.intentAction;
    }

    public Object getBindingObject() {
        return null;
    }
}
