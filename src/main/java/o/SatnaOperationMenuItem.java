package o;

import com.prisania.mobilebank.android.R;

/** The entries of the Paya and Satna menu: the transfers to a Sheba number and following them up. */
public enum SatnaOperationMenuItem implements FormMenuItem {
    PAYA(FormType.TRANSFER_PAYA, R.drawable.transfer_paya),
    PAYA_PURSUE(FormType.PAYA_TRANSFER_PURSUE_TRANSFORMATION, R.drawable.transfer_paya_pursue),
    SATNA(FormType.TRANSFER_SATNA, R.drawable.transfer_satna),
    SATNA_PURSUE(FormType.SATNA_TRANSFER_PURSUE_TRANSFORMATION, R.drawable.transfer_satna_pursue);

    /** The action that opens this menu (its form type, TRANSFER, is the transfers menu's). */
    public static final String MENU_ACTION = "com.prisania.mobilebank.android.MAIN_MENU.TRANSFER.PAYA_SATNA";

    private final FormType form;
    private final int icon;

    SatnaOperationMenuItem(FormType form, int icon) {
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
