package o;

import com.prisania.mobilebank.android.R;

/** The entries of the settings menu: the menu or screen each opens, with its icon. */
public enum SettingMenuItem implements FormMenuItem {
    ACCOUNT(FormType.ACCOUNT_SETTING, R.drawable.setting_account),
    CARD(FormType.CARD_SETTING, R.drawable.setting_card),
    PASSWORD(FormType.PASSWORD, R.drawable.setting_password),
    CONNECTION(FormType.CONNECTION_SETTING, R.drawable.setting_connection),
    CHARGE(FormType.CHARGE_SETTING_LIST, R.drawable.setting_charge),
    CHARITY(FormType.CHARITY_SETTING_LIST, R.drawable.setting_charity),
    LOAN(FormType.LOAN_SETTING_LIST, R.drawable.setting_loan),
    AUTO_UPDATE(FormType.AUTO_UPDATE, R.drawable.setting_update);

    private final FormType form;

    private final int icon;

    SettingMenuItem(FormType form, int icon) {
        this.form = form;
        this.icon = icon;
    }

    public FormType form() {
        return form;
    }

    public int icon() {
        return icon;
    }

    /** The update entry hands on the APK's name (assets/application.properties), fetched from apk-host. */
    public Object getBindingObject() {
        return this == AUTO_UPDATE ? ToastUtils.loadProperties("application").getProperty("apk-name") : null;
    }
}
