package o;

import android.database.Cursor;

/** A charge e-voucher kind as a row of table evouchers (the bank's list, kept by {@link OperatorRepository}). */
public class EvoucherModeChargeAmount extends Evoucher {

    public enum Column {
        EV_ID("evoucher_id"), NAME("name"), VALUE("value");

        public final String columnName;

        Column(String columnName) {
            this.columnName = columnName;
        }
    }

    static EvoucherModeChargeAmount read(Cursor cursor) {
        EvoucherModeChargeAmount amount = new EvoucherModeChargeAmount();
        amount.id = cursor.getString(cursor.getColumnIndexOrThrow(Column.EV_ID.columnName));
        amount.name = cursor.getString(cursor.getColumnIndexOrThrow(Column.NAME.columnName));
        amount.value = cursor.getString(cursor.getColumnIndexOrThrow(Column.VALUE.columnName));
        return amount;
    }
}
