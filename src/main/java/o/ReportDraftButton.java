package o;

import com.prisania.mobilebank.android.R;

/** The draft report form's button: search (the service then opens the inbox, where the bank's answer is). */
public enum ReportDraftButton implements FormButton {
    CONFIRM(R.id.report_draft_confirm_button);

    public final int id;

    ReportDraftButton(int id) {
        this.id = id;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
