/*
 * Twelve constants each name the FormType their main-menu entry opens and a drawable icon,
 * returned by form() and icon(). values() lists them in declaration order.
 */
package o;

import com.prisania.mobilebank.android.R;

/** The entries of the main menu: the menu or screen each opens, with its icon. */
public enum MainMenuItem implements FormMenuItem {
    ACCOUNT(FormType.ACCOUNT_QUERY, R.drawable.main_account),
    TRANSFER(FormType.TRANSFER, R.drawable.main_transfer),
    BILL_PAYMENT(FormType.BILL_PAYMENT_FORM, R.drawable.main_bill),
    CHARGE(FormType.CHARGE_MENU, R.drawable.main_charge),
    CARD(FormType.CARD_QUERY, R.drawable.main_card),
    CHEQUE(FormType.CHEQUE_QUERY, R.drawable.main_cheque),
    LOAN(FormType.LOAN_QUERY, R.drawable.main_loan),
    NO_CARD(FormType.NO_CARD_OPRATIONS_QUERY, R.drawable.main_no_card),
    /**
     * INBOX opens the same FormType whose intent action the form buttons use after a request.
     */
    INBOX(FormType.INBOX_ENUM, R.drawable.main_inbox),
    INFORMATION(FormType.INFORMATION, R.drawable.main_information),
    SETTINGS(FormType.SETTINGS, R.drawable.main_settings),
    HELP(FormType.HELP_FORM, R.drawable.main_help);

    /**
     * Both fields are final and set once per constant in the constructor, so the mapping cannot
     * change at run time.
     */
    private final FormType form;

    private final int icon;

    MainMenuItem(FormType form, int icon) {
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
