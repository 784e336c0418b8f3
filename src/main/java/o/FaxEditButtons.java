package o;

import com.prisania.mobilebank.android.R;

/** The saved fax number's buttons: save the changes or remove it (then the list of saved fax numbers). */
public enum FaxEditButtons implements FormButton {
    EDIT(R.id.fax_edit_save_button, FormType.CONNECTION_SETTING_FAX_LIST.intentAction),
    REMOVE(R.id.fax_edit_remove_button, FormType.CONNECTION_SETTING_FAX_LIST.intentAction);

    public final int id;
    public final String action;

    FaxEditButtons(int id, String action) {
        this.id = id;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
