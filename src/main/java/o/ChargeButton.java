package o;

import com.prisania.mobilebank.android.R;

/** The bought charge's screen button: remove it from the kept charges (then back to their list). */
public enum ChargeButton implements FormButton {
    REMOVE(R.id.remove_charge_button, FormType.CHARGE_PURCHASED_LIST.intentAction);

    public final int viewId;
    public final String targetClass;

    ChargeButton(int viewId, String targetClass) {
        this.viewId = viewId;
        this.targetClass = targetClass;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
