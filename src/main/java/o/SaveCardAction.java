package o;

import com.prisania.mobilebank.android.R;

/** The button of a card looked up: save it, then back to the others' cards. */
public enum SaveCardAction implements FormButton {
    SAVE(R.id.setting_card_confirm, FormType.CARD_SETTING_OTHERS.intentAction);

    public final int viewId;
    public final String action;

    SaveCardAction(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
