package o;

import android.graphics.drawable.Drawable;

import com.prisania.mobilebank.android.R;

/** The entries of the account reports menu: the screen each opens, with its icon. */
public enum ReportMenuItem implements MenuItem {
    LAST_TRANSACTIONS(FormType.LAST_TRANSACTION_LIST, R.drawable.report_last_transactions),
    STATEMENT(FormType.FETCH_TRANSACTION_LIST, R.drawable.report_statement);

    private final FormType form;

    private final int icon;

    ReportMenuItem(FormType form, int icon) {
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
