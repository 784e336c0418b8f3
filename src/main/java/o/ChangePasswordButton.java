/*
 * Holds only the confirm button's view id, returned by getViewId(). It names no next screen,
 * because ChangeTransferPasswordService opens the main menu once the change succeeds.
 */
package o;

import com.prisania.mobilebank.android.R;

/** The forced transfer-password change form's button. */
public enum ChangePasswordButton implements FormButton {
    CONFIRM(R.id.button_confirm);

    public final int viewId;

    ChangePasswordButton(int viewId) {
        this.viewId = viewId;
    }

    public int getViewId() {
        return viewId;
    }
}
