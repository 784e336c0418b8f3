/*
 * Pairs each top-up menu entry with the form it opens and the drawable shown for it; both are
 * fixed per constant and read back through form() and icon().
 */
package o;

import com.prisania.mobilebank.android.R;

/** The entries of the top-up menu: one form per operator, with their icons. */
public enum TopupChargePurchaseMenuItem implements FormMenuItem {
    IRANCELL(FormType.TOPUP_IRANCELL_CHARGE_PURCHASE_FORM, R.drawable.topup_irancell),
    MCI(FormType.TOPUP_MCI_CHARGE_PURCHASE_FORM, R.drawable.topup_mci),
    RIGHTEL(FormType.TOPUP_RIGHTEL_CHARGE_PURCHASE_FORM, R.drawable.topup_rightel);

    /**
     * Set once by the constructor and returned unchanged by form().
     */
    private final FormType form;

    private final int icon;

    TopupChargePurchaseMenuItem(FormType form, int icon) {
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
