package o;

import com.prisania.mobilebank.android.R;

/** The bought e-voucher report's button: search (the bank's report then shows in the inbox). */
public enum BoughtEvoucherButton implements FormButton {
    SEARCH(R.id.btn_report, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    BoughtEvoucherButton(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
