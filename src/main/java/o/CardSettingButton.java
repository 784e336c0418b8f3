package o;

import com.prisania.mobilebank.android.R;

/** The buttons of a kept card's screen: save its new name (then back to the own cards) and remove it (then back to the others' cards). */
public enum CardSettingButton implements FormButton {
    SAVE(R.id.setting_card_save, FormType.CARD_SETTING_OWN.intentAction),
    REMOVE(R.id.setting_card_remove, FormType.CARD_SETTING_OTHERS.intentAction);

    public final int viewId;
    public final String action;

    CardSettingButton(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
