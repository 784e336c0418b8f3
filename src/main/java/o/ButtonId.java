package o;

import com.prisania.mobilebank.android.R;

/** The buttons of a transfer's confirmation screen: save the destination, and the transfer. */
public enum ButtonId implements FormButton {
    SAVE(R.id.transferSaveButton),
    CONFIRM(R.id.transferConfirmButton);

    public final int id;

    ButtonId(int id) {
        this.id = id;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
