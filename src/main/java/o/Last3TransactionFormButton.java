package o;

import com.prisania.mobilebank.android.R;

/** The last transactions form's button: load (the bank's list then shows in the inbox). */
public enum Last3TransactionFormButton implements FormButton {
    LOAD(R.id.last3_load_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    Last3TransactionFormButton(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
