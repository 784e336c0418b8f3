package o;

import com.prisania.mobilebank.android.R;

/** The message screen's buttons: remove (then back to the inbox) and share (the picture at the top). */
public enum MessageButton implements FormButton {
    REMOVE(R.id.message_remove_button, FormType.INBOX_ENUM.intentAction),
    SHARE(R.id.screenShot, null);

    public final int viewId;
    public final String action;

    MessageButton(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
