package o;

import com.prisania.mobilebank.android.R;

/** The draft issue form's button: issue (after the transfer password; then on to the inbox, where the bank's answer is). */
public enum IssueDraftFormItem implements FormButton {
    CONFIRM(R.id.issue_draft_confirm_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    IssueDraftFormItem(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
