package o;

import android.database.Cursor;

/** Table evoucher_mode_charge_amounts: the charge e-voucher kinds by id. */
public class EvoucherModeChargeAmountDao extends BaseDao {

    public static EvoucherModeChargeAmountDao instance;

    public EvoucherModeChargeAmountDao() {
        super("evoucher_mode_charge_amounts");
    }

    @Override
    protected Object read(Cursor cursor) {
        return EvoucherModeChargeAmount.read(cursor);
    }
}
