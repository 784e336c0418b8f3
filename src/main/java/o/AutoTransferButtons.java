package o;

import com.prisania.mobilebank.android.R;

/** The periodic Paya transfer's dates screen buttons: add a date, confirm the transfer. */
public enum AutoTransferButtons implements FormButton {
    ADD(R.id.confirm_auto_transfer_add_button),
    CONFIRM(R.id.confirm_auto_transfer_confirm_button);

    public final int id;

    AutoTransferButtons(int id) {
        this.id = id;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
