package o;

import com.prisania.mobilebank.android.R;

/** The entries of the cards' settings: own cards and others' saved cards. */
public enum CardSettingMenuItem implements FormMenuItem {
    OWN(FormType.CARD_SETTING_OWN, R.drawable.setting_own),
    OTHERS(FormType.CARD_SETTING_OTHERS, R.drawable.setting_others);

    private final FormType form;

    private final int icon;

    CardSettingMenuItem(FormType form, int icon) {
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
