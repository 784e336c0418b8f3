package o;

import com.prisania.mobilebank.android.R;

/** The button of an account looked up: save it, then back to the others' accounts. */
public enum SaveAccountAction implements FormButton {
    SAVE(R.id.setting_account_confirm, FormType.ACCOUNT_SETTING_OTHERS.intentAction);

    public final int viewId;
    public final String action;

    SaveAccountAction(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
