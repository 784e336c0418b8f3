package o;

import com.prisania.mobilebank.android.R;

/** The branch search form's button: send (the bank's answer then shows in the inbox). */
public enum BranchesButton implements FormButton {
    SEND(R.id.branches_send_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    BranchesButton(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
