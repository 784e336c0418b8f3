/*
 * Pairs each card-menu entry with the FormType it opens and a drawable resource for its icon. Both
 * are set once by the constructor and read back through form() and icon(), and values() lists the
 * entries in the order declared here.
 */
package o;

import com.prisania.mobilebank.android.R;

/** The entries of the card menu: the screen each opens, with its icon. */
public enum CardQueryMenuItem implements FormMenuItem {
    BLOCK(FormType.CARD_BLOCK, R.drawable.card_block),
    STATUS(FormType.CARD_STATUS, R.drawable.card_status),
    SHETAB_BALANCE(FormType.SHETAB_CARD_BALANCER, R.drawable.balance_shetab),
    BOUGHT_EVOUCHERS(FormType.GET_BOUGHT_EVOUCHERS_CARD_REPORT, R.drawable.card_evouchers),
    PAID_BILLS(FormType.GET_PAYMENT_BILLS_CARD_REPORT, R.drawable.card_bills);

    private final FormType form;

    private final int icon;

    CardQueryMenuItem(FormType form, int icon) {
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
