package o;

import com.prisania.mobilebank.android.R;

/** The bill payment form's buttons: pay (then on to the inbox, where the bank's answer is) and scan the bill's barcode. */
public enum BillPaymentButton implements FormButton {
    CONFIRM(R.id.confirmButtonBillPayment, FormType.INBOX_ENUM.intentAction),
    BARCODE(R.id.barcodeButton, null);

    public final int id;
    public final String action;

    BillPaymentButton(int id, String action) {
        this.id = id;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
