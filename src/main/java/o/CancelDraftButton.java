package o;

import com.prisania.mobilebank.android.R;

/** The draft cancel form's button: cancel the draft (the service then opens the inbox, where the bank's answer is). */
public enum CancelDraftButton implements FormButton {
    CONFIRM(R.id.cancel_draft_confirm_button);

    public final int id;

    CancelDraftButton(int id) {
        this.id = id;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
