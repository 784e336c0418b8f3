package o;

import android.graphics.drawable.Drawable;

import com.prisania.mobilebank.android.R;

/** The entries of the cards' settings: own cards and others' saved cards. */
public enum CardSettingMenuItem implements MenuItem {
    OWN(FormType.CARD_SETTING_OWN, R.drawable.setting_own),
    OTHERS(FormType.CARD_SETTING_OTHERS, R.drawable.setting_others);

    private final FormType form;

    private final int icon;

    CardSettingMenuItem(FormType form, int icon) {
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
