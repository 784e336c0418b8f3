package o;

import com.prisania.mobilebank.android.R;

/** The entries of the account menu: the menu or screen each opens, with its icon. */
public enum AccountQueryMenuItem implements FormMenuItem {
    BALANCE(FormType.BALANCE, R.drawable.query_balance),
    REPORT(FormType.REPORT_QUERY, R.drawable.query_report),
    CHARGES(FormType.CHARGE_PURCHASED_LIST, R.drawable.query_charges);

    private final FormType form;

    private final int icon;

    AccountQueryMenuItem(FormType form, int icon) {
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
