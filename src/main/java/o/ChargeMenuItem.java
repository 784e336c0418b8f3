/*
 * Maps each charge-menu entry to the form it opens and a drawable icon, read through form() and
 * icon().
 */
package o;

import com.prisania.mobilebank.android.R;

/** The entries of the charge menu, with their icons. */
public enum ChargeMenuItem implements FormMenuItem {
    /**
     * PURCHASE opens the e-voucher form, and TOPUP opens the form for topping up a mobile number.
     */
    PURCHASE(FormType.CHARGE_PURCHASE_FORM, R.drawable.charge_evoucher),
    TOPUP(FormType.TOPUP_CHARGE_PURCHASE_FORM, R.drawable.charge_topup);

    private final FormType form;

    private final int icon;

    ChargeMenuItem(FormType form, int icon) {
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
