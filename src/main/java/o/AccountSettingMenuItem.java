package o;

import com.prisania.mobilebank.android.R;

/** The entries of the accounts' settings: own accounts, others' saved accounts and reference codes. */
public enum AccountSettingMenuItem implements FormMenuItem {
    OWN(FormType.ACCOUNT_SETTING_OWN, R.drawable.setting_own),
    OTHERS(FormType.ACCOUNT_SETTING_OTHERS, R.drawable.setting_others),
    REFCODES(FormType.ACCOUNT_SETTING_REFCODES, R.drawable.setting_refcodes);

    private final FormType form;

    private final int icon;

    AccountSettingMenuItem(FormType form, int icon) {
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
