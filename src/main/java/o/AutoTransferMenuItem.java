package o;

import android.graphics.drawable.Drawable;

import com.prisania.mobilebank.android.R;

/** The entries of the periodic transfers menu: a transfer between accounts, a Paya (ACH) transfer to a Sheba number. */
public enum AutoTransferMenuItem implements MenuItem {
    NORMAL(R.string.form_title_normal_auto_transfer, FormType.NORMAL_AUTO_TRANSFER.intentAction, R.drawable.auto_normal),
    ACH(R.string.form_title_ach_auto_transfer, FormType.ACH_AUTO_TRANSFER.intentAction, R.drawable.auto_ach);

    private final int title;
    private final String action;
    private final int icon;

    AutoTransferMenuItem(int title, String action, int icon) {
        this.title = title;
        this.action = action;
        this.icon = icon;
    }

    public Drawable getIcon() {
        return AppContext.getContext().getResources().getDrawable(icon);
    }

    public String getTitle() {
        return AppContext.getContext().getString(title);
    }

    public String getDetails() {
        return null;
    }

    public String getAction() {
        return action;
    }

    public Object getBindingObject() {
        return null;
    }
}
