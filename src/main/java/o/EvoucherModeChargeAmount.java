package o;

import android.database.Cursor;

import java.io.Serializable;

/** A charge e-voucher kind the bank sells (table evoucher_mode_charge_amounts): its id and its name. */
public class EvoucherModeChargeAmount implements Serializable {

    public enum Column {
        EV_ID("ev_id"), NAME("name");

        public final String columnName;

        Column(String columnName) {
            this.columnName = columnName;
        }
    }

    public String evId;
    public String name;

    static EvoucherModeChargeAmount read(Cursor cursor) {
        EvoucherModeChargeAmount amount = new EvoucherModeChargeAmount();
        amount.evId = cursor.getString(cursor.getColumnIndexOrThrow(Column.EV_ID.columnName));
        amount.name = cursor.getString(cursor.getColumnIndexOrThrow(Column.NAME.columnName));
        return amount;
    }
}
