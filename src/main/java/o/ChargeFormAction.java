package o;

import com.prisania.mobilebank.android.R;

/** The e-voucher purchase form's button: buy (then on to the inbox, where the bank's answer and the voucher's code are). */
public enum ChargeFormAction implements FormButton {
    CONFIRM(R.id.btn_confirm_charge, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    ChargeFormAction(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
