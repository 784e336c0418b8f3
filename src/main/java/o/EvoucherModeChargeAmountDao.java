package o;

import android.database.Cursor;

/** Table evouchers: the charge e-voucher kinds by id. */
public class EvoucherModeChargeAmountDao extends BaseDao {

    public static EvoucherModeChargeAmountDao instance;

    public EvoucherModeChargeAmountDao() {
        super("evouchers");
    }

    @Override
    protected Object read(Cursor cursor) {
        return EvoucherModeChargeAmount.read(cursor);
    }
}
