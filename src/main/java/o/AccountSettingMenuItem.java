package o;

import android.graphics.drawable.Drawable;

import com.prisania.mobilebank.android.R;

/** The entries of the accounts' settings: own accounts, others' saved accounts and reference codes. */
public enum AccountSettingMenuItem implements MenuItem {
    OWN(FormType.ACCOUNT_SETTING_OWN, R.drawable.setting_own),
    OTHERS(FormType.ACCOUNT_SETTING_OTHERS, R.drawable.setting_others),
    REFCODES(FormType.ACCOUNT_SETTING_REFCODES, R.drawable.setting_refcodes);

    private final FormType form;

    private final int icon;

    AccountSettingMenuItem(FormType form, int icon) {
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
