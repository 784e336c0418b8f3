package o;

import com.prisania.mobilebank.android.R;

/** The charity form's button: the gift (then the inbox, where the bank's answer is). */
public enum CharityFormButton implements FormButton {
    CONFIRM(R.id.charity_confirm_button, FormType.INBOX_ENUM.intentAction);

    public final int id;
    public final String action;

    CharityFormButton(int id, String action) {
        this.id = id;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
