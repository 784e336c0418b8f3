package o;

import com.prisania.mobilebank.android.R;

/** The loan edit form's button: the name saved (then the list of loans). */
public enum SettingFormItem implements FormButton {
    SAVE(R.id.loan_setting_save_button, FormType.LOAN_SETTING_LIST.intentAction);

    public final int viewId;
    public final String action;

    SettingFormItem(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
