package o;

import com.prisania.mobilebank.android.R;

/** The card block form's button: block (after the confirmation; then on to the inbox, where the bank's answer is). */
public enum CardBlockButton implements FormButton {
    CONFIRM(R.id.card_block_confirm_button, FormType.INBOX_ENUM.intentAction);

    public final int id;
    public final String action;

    CardBlockButton(int id, String action) {
        this.id = id;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
