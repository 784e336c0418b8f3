package o;

import com.prisania.mobilebank.android.R;

/** The statement form's button: load (the bank's answer then shows in the inbox). */
public enum FetchTransactionFormButton implements FormButton {
    LOAD(R.id.fetch_transaction_load_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    FetchTransactionFormButton(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
