package o;

import com.prisania.mobilebank.android.R;

/** The transfer password form's button: change (then the password menu). */
public enum TransferPasswordStep implements FormButton {
    CHANGE(R.id.bt_change_trans_password, FormType.PASSWORD.intentAction);

    public final int id;
    public final String target;

    TransferPasswordStep(int id, String target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
