/*
 * Keeps the bank's charity list in the charities table. replace() empties the table and inserts
 * every code|name line inside one transaction, and read() turns each row back into a CharityItem.
 */
package o;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Table charities: the bank's list of charities, replaced on each reload. */
public class CharityStore extends BaseDao {

    public static CharityStore instance;

    public CharityStore() {
        super("charities");
    }

    @Override
    protected Object read(Cursor cursor) {
        return CharityItem.read(cursor);
    }

    /** Replaces the list with the bank's {@code code|name} lines. */
    public void replace(String lines) {
        SQLiteDatabase database = DatabaseHelper.database();
        database.beginTransaction();
        try {
            // If an insert throws, endTransaction runs without setTransactionSuccessful, so this
            // delete is rolled back and the old list stays.
            database.delete(table, null, null);
            for (String line : lines.split("\n")) {
                // A limit of 2 splits only at the first bar, so "12|Home|Care" keeps the name
                // "Home|Care". A line with no bar is skipped.
                String[] parts = line.split("[|]", 2);
                if (parts.length < 2)
                    continue;
                ContentValues values = new ContentValues();
                values.put(CharityItem.Column.EVOCH_ID.columnName, parts[0]);
                values.put(CharityItem.Column.NAME.columnName, parts[1]);
                insert(values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
