package o;

import com.prisania.mobilebank.android.R;

/** The Sheba form's button: confirm (the bank's answer then shows in the inbox). */
public enum ShebaButton implements FormButton {
    CONFIRM(R.id.sheba_confirm_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String targetClass;

    ShebaButton(int viewId, String targetClass) {
        this.viewId = viewId;
        this.targetClass = targetClass;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
