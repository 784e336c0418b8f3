package o;

import com.prisania.mobilebank.android.R;

/** The entries of the balance menu: the screen each opens, with its icon. */
public enum BalanceMenuItem implements FormMenuItem {
    ACCOUNT_CARD(FormType.ACCOUNT_CARD_BALANCE, R.drawable.balance_account_card),
    SHETAB_CARD(FormType.SHETAB_CARD_BALANCER, R.drawable.balance_shetab);

    private final FormType form;

    private final int icon;

    BalanceMenuItem(FormType form, int icon) {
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
