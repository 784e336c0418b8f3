package o;

import com.prisania.mobilebank.android.R;

/** The button of the account search: look the account up at the bank, then show it to be saved. */
public enum SearchButton implements FormButton {
    SEARCH(R.id.setting_account_search, FormType.ACCOUNT_SETTING_OTHERS_ADD.intentAction);

    public final int viewId;
    public final String action;

    SearchButton(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
