package o;

import com.prisania.mobilebank.android.R;

/** The Shetab balance form's button: load (the bank's answer then shows in the inbox). */
public enum ShetabBalanceButton implements FormButton {
    LOAD(R.id.shetab_balance_load_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    ShetabBalanceButton(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
