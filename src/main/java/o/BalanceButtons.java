package o;

import com.prisania.mobilebank.android.R;

/** The balance form's button: load (the bank's answer then shows in the inbox). */
public enum BalanceButtons implements FormButton {
    LOAD(R.id.balance_load_button, FormType.INBOX_ENUM.intentAction);

    public final int id;
    public final String action;

    BalanceButtons(int id, String action) {
        this.id = id;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
