package o;

import com.prisania.mobilebank.android.R;

/** The entries of the periodic transfers menu: a transfer between accounts, a Paya (ACH) transfer to a Sheba number. */
public enum AutoTransferMenuItem implements FormMenuItem {
    NORMAL(FormType.NORMAL_AUTO_TRANSFER, R.drawable.auto_normal),
    ACH(FormType.ACH_AUTO_TRANSFER, R.drawable.auto_ach);

    private final FormType form;

    private final int icon;

    AutoTransferMenuItem(FormType form, int icon) {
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
