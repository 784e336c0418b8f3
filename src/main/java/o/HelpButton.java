package o;

import com.prisania.mobilebank.android.R;

/** The help form's button; URL opens the bank's website. */
public enum HelpButton implements FormButton {
    URL(R.id.help_website);

    public final int viewId;

    HelpButton(int viewId) {
        this.viewId = viewId;
    }

    public int getViewId() {
        return viewId;
    }
}
