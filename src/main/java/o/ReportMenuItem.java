package o;

import com.prisania.mobilebank.android.R;

/** The entries of the account reports menu: the screen each opens, with its icon. */
public enum ReportMenuItem implements FormMenuItem {
    LAST_TRANSACTIONS(FormType.LAST_TRANSACTION_LIST, R.drawable.report_last_transactions),
    STATEMENT(FormType.FETCH_TRANSACTION_LIST, R.drawable.report_statement);

    private final FormType form;

    private final int icon;

    ReportMenuItem(FormType form, int icon) {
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
