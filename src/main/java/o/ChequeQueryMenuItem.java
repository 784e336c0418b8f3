package o;

import com.prisania.mobilebank.android.R;

/** The entries of the cheque menu: the screen each opens, with its icon. */
public enum ChequeQueryMenuItem implements FormMenuItem {
    REGISTRATION(FormType.CHECK_REGISTRATION, R.drawable.cheque_registration),
    STATUS(FormType.CHECK_STATUS, R.drawable.cheque_status),
    PAYED_STATUS(FormType.CHECK_PAYED_STATUS, R.drawable.cheque_payed_status);

    private final FormType form;

    private final int icon;

    ChequeQueryMenuItem(FormType form, int icon) {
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
