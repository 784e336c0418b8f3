/*
 * Keeps the operators and their e-vouchers in two tables linked by operator code. read builds one
 * MobileOperator per operators row and fills in its e-vouchers with a second query on evouchers.
 * replace wipes both tables and rewrites them from the given list in one transaction, so a failed
 * insert leaves the old lists in place.
 */
package o;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * The mobile operators (table operators) and the e-vouchers each sells (table evouchers), as the bank last listed
 * them; {@link ChargeService} writes them.
 */
public class OperatorRepository extends BaseDao {

    public static OperatorRepository instance;

    public OperatorRepository() {
        super("operators");
    }

    /** An operator with its e-vouchers. */
    @Override
    protected Object read(Cursor cursor) {
        MobileOperator operator = new MobileOperator();
        operator.code = cursor.getString(cursor.getColumnIndexOrThrow("code"));
        operator.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        // Reads this operator's e-vouchers with a separate query on its code, ordered by _id.
        // Try-with-resources closes the cursor even if a read throws.
        try (Cursor evouchers = DatabaseHelper.database().query("evouchers", null, "operator_code = ?",
                new String[]{operator.code}, null, null, "_id")) {
            while (evouchers.moveToNext()) {
                Evoucher evoucher = new Evoucher();
                evoucher.id = evouchers.getString(evouchers.getColumnIndexOrThrow("evoucher_id"));
                evoucher.name = evouchers.getString(evouchers.getColumnIndexOrThrow("name"));
                evoucher.value = evouchers.getString(evouchers.getColumnIndexOrThrow("value"));
                operator.evouchers.add(evoucher);
            }
        }
        return operator;
    }

    /** Replaces the operators and their e-vouchers with the bank's list. */
    public void replace(List<MobileOperator> operators) {
        SQLiteDatabase database = DatabaseHelper.database();
        database.beginTransaction();
        try {
            // E-vouchers are deleted before operators, and each operator row is written before its
            // e-vouchers, which carry its code as operator_code.
            database.delete("evouchers", null, null);
            database.delete(table, null, null);
            for (MobileOperator operator : operators) {
                ContentValues values = new ContentValues();
                values.put("code", operator.code);
                values.put("name", operator.name);
                database.insertOrThrow(table, null, values);
                for (Evoucher evoucher : operator.evouchers) {
                    ContentValues row = new ContentValues();
                    row.put("evoucher_id", evoucher.id);
                    row.put("operator_code", operator.code);
                    row.put("value", evoucher.value);
                    row.put("name", evoucher.name);
                    database.insertOrThrow("evouchers", null, row);
                }
            }
            // Without this mark, endTransaction rolls everything back, so an insertOrThrow failure
            // restores the previous lists.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
