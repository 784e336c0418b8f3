package o;

import com.prisania.mobilebank.android.R;

/** The button of the card search: look the card up at the bank, then show it to be saved. */
public enum CardSearchButton implements FormButton {
    SEARCH(R.id.setting_card_search, FormType.CARD_SETTING_OTHERS_ADD.intentAction);

    public final int viewId;
    public final String action;

    CardSearchButton(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
