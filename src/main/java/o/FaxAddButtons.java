package o;

import com.prisania.mobilebank.android.R;

/** The fax add form's button: add (then the list of saved fax numbers). */
public enum FaxAddButtons implements FormButton {
    ADD(R.id.fax_add_button, FormType.CONNECTION_SETTING_FAX_LIST.intentAction);

    public final int id;
    public final String action;

    FaxAddButtons(int id, String action) {
        this.id = id;
        this.action = action;
    }

    @Override
    public int getViewId() {
        return id;
    }
}
