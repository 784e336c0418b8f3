/*
 * Keeps reference codes in the refcodes table, turning each row into a RefCode and replacing all
 * rows at once.
 */
package o;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/** The user's reference codes as the bank last listed them (table refcodes). */
public class RefCodesStore extends BaseDao {

    /**
     * Shared instance, which RefCodesService creates when null before calling replace.
     */
    public static RefCodesStore instance;

    public RefCodesStore() {
        super("refcodes");
    }

    @Override
    protected Object read(Cursor cursor) {
        return RefCode.read(cursor);
    }

    /** Replaces the kept codes with these titles. */
    public void replace(List<String> titles) {
        SQLiteDatabase database = DatabaseHelper.database();
        database.beginTransaction();
        try {
            // The delete and the inserts share one transaction. If an insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back, so the old codes
            // stay. An empty list leaves the table empty.
            database.delete(table, null, null);
            for (String title : titles) {
                ContentValues values = new ContentValues();
                values.put("title", title);
                database.insertOrThrow(table, null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
