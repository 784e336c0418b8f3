package o;

import com.prisania.mobilebank.android.R;

/** The periodic Paya transfer form's buttons: the Sheba owner's inquiry and on to the transfer dates. */
public enum AchFormButton implements FormButton {
    INQUIRY_SHEBA(R.id.inquiry_sheba_button),
    NEXT(R.id.next_button);

    public final int viewId;

    AchFormButton(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
