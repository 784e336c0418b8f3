package o;

import com.prisania.mobilebank.android.R;

/** The entries of the cardless operations menu (bank drafts an ATM pays without a card): the screen each opens, with its icon. */
public enum NoCardOperationsMenuItem implements FormMenuItem {
    ISSUE_DRAFT(FormType.ISSUE_DRAFT, R.drawable.draft_issue),
    CANCEL_DRAFT(FormType.CANCEL_DRAFT, R.drawable.draft_cancel),
    REPORT_DRAFT(FormType.REPORT_DRAFT, R.drawable.draft_report);

    private final FormType form;

    private final int icon;

    NoCardOperationsMenuItem(FormType form, int icon) {
        this.form = form;
        this.icon = icon;
    }

    public FormType form() {
        return form;
    }

    public int icon() {
        return icon;
    }
}
