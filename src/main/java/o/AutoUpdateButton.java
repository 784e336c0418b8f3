package o;

import com.prisania.mobilebank.android.R;

/** The update form's button; AUTO_UPDATE downloads the new APK. */
public enum AutoUpdateButton implements FormButton {
    AUTO_UPDATE(R.id.update_apk_button);

    public final int viewId;

    AutoUpdateButton(int viewId) {
        this.viewId = viewId;
    }

    public int getViewId() {
        return viewId;
    }
}
