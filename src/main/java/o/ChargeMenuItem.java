package o;

import android.graphics.drawable.Drawable;

import com.prisania.mobilebank.android.R;

/** The entries of the charge menu, with their icons. */
public enum ChargeMenuItem implements MenuItem {
    PURCHASE(FormType.CHARGE_PURCHASE_FORM, R.drawable.charge_evoucher),
    TOPUP(FormType.TOPUP_CHARGE_PURCHASE_FORM, R.drawable.charge_topup);

    private final FormType form;

    private final int icon;

    ChargeMenuItem(FormType form, int icon) {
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
