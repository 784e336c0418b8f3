/*
 * Each constant of the transfers menu holds a string resource for its title, the intent action it
 * starts and a drawable resource. The getters resolve the two resources through the application
 * context at each call, not when the enum is loaded.
 */
package o;

import android.graphics.drawable.Drawable;

import com.prisania.mobilebank.android.R;

/** The entries of the transfers menu: the form or menu each opens, with its icon. */
public enum TransferMenuItem implements MenuItem {
    FUND(R.string.form_title_fund_trasfer_form, FormType.FUND_TRASFER_FORM.intentAction, R.drawable.transfer_fund),
    SHETAB(R.string.form_title_fund_trasfer_over_shetab_form, FormType.FUND_TRASFER_OVER_SHETAB_FORM.intentAction,
            R.drawable.transfer_shetab),
    REFERENCE_CODE(R.string.form_title_fund_trasfer_referense_code_form,
            FormType.FUND_TRASFER_REFERENSE_CODE_FORM.intentAction, R.drawable.transfer_reference_code),
    /**
     * The other entries start a form's intent action, but this one starts the submenu action held
     * by SatnaOperationMenuItem.
     */
    PAYA_SATNA(R.string.menu_paya_satna, SatnaOperationMenuItem.MENU_ACTION, R.drawable.transfer_paya_satna),
    CHARITY(R.string.form_title_walefare, FormType.WALEFARE.intentAction, R.drawable.transfer_charity),
    AUTO(R.string.form_title_auto_trasnfer, FormType.AUTO_TRASNFER.intentAction, R.drawable.transfer_auto),
    GET_SHEBA(R.string.form_title_transfer_get_sheba_num, FormType.TRANSFER_GET_SHEBA_NUM.intentAction,
            R.drawable.transfer_sheba);

    private final int title;
    private final String action;
    private final int icon;

    TransferMenuItem(int title, String action, int icon) {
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

    /**
     * No entry has a detail line or a binding object, so this getter and getBindingObject return
     * null for every constant.
     */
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
