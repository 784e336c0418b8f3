/*
 * Each constant pairs the FormType its information menu entry opens with a drawable icon, exposed
 * through form() and icon(). values() lists the constants in declaration order.
 */
package o;

import com.prisania.mobilebank.android.R;

/** The entries of the bank information menu, with their icons. */
public enum InformationMenuItem implements FormMenuItem {
    BRANCHES(FormType.INFO_BRANCHES, R.drawable.info_branches),
    CURRENCY(FormType.INFO_CURRENCY, R.drawable.info_currency),
    FACILITIES(FormType.INFO_FACILITIES, R.drawable.info_facilities),
    REVENUE(FormType.INFO_REVENUE, R.drawable.info_revenue);

    private final FormType form;

    private final int icon;

    InformationMenuItem(FormType form, int icon) {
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
