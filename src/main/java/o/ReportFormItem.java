package o;

import com.prisania.mobilebank.android.R;

/** The loan report form's button: the report sent (then the inbox, where the bank's answer is). */
public enum ReportFormItem implements FormButton {
    SEND(R.id.loan_report_send_button, FormType.INBOX_ENUM.intentAction);

    public final int viewId;
    public final String action;

    ReportFormItem(int viewId, String action) {
        this.viewId = viewId;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return viewId;
    }
}
