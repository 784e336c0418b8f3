/*
 * Five constants each pair the FormType a loan menu entry opens with its drawable icon. Menu code
 * reads them through form() and icon(), and values() gives them in declaration order.
 */
package o;

import com.prisania.mobilebank.android.R;

/** The entries of the loan menu: the screen each opens, with its icon. */
public enum LoanQueryMenuItem implements FormMenuItem {
    STATUS(FormType.LOAN_STATUS, R.drawable.loan_status),
    INFORMATION_CALCULATION(FormType.LOAN_INFORMATION_CALCULATION, R.drawable.loan_information),
    INSTALMENT(FormType.LOAN_INSTALMENT, R.drawable.loan_instalment),
    PAYMENT(FormType.LOAN_PAYMENT, R.drawable.loan_payment),
    REPORT_TO_MEDIA(FormType.LOAN_REPORT_TO_MEDIA, R.drawable.loan_report);

    private final FormType form;

    private final int icon;

    LoanQueryMenuItem(FormType form, int icon) {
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
