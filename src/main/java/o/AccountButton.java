package o;

import com.prisania.mobilebank.android.R;

/** The buttons of a kept account's screen: save its new name (then back to the own accounts) and remove it (then back to the others' accounts). */
public enum AccountButton implements FormButton {
    SAVE(R.id.setting_account_save, FormType.ACCOUNT_SETTING_OWN.intentAction),
    REMOVE(R.id.setting_account_remove, FormType.ACCOUNT_SETTING_OTHERS.intentAction);

    public final int viewId;
    public final String action;

    AccountButton(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
