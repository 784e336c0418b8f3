/*
 * Base for one table of the database that DatabaseHelper provides. Each subclass passes its table
 * name and turns a cursor row into an object through read. query and update build their WHERE
 * clause from a ContentValues of conditions through selection, which fills the same argument list
 * the call then hands to SQLite. delete matches on _id alone, and insert throws on failure instead
 * of returning -1.
 */
package o;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A table of the app's database ({@link DatabaseHelper}). {@code where} holds column = value conditions, joined by the
 * matching entry of {@code operators} ("AND" or "OR"; AND where none is given); values go in as SQL parameters.
 */
public abstract class BaseDao {

    protected final String table;

    protected BaseDao(String table) {
        this.table = table;
    }

    protected SQLiteDatabase database() {
        return DatabaseHelper.database();
    }

    /** One row object from the cursor's current row. */
    protected abstract Object read(Cursor cursor);

    public ArrayList query(ContentValues where, ArrayList operators, String order) {
        List<String> args = new ArrayList<>();
        String selection = selection(where, operators, args);
        ArrayList rows = new ArrayList();
        // A null column list selects every column, and an empty order becomes null so no ORDER BY
        // is added; try-with-resources closes the cursor even if read throws.
        try (Cursor cursor = database().query(table, null, selection, args.toArray(new String[0]),
                null, null, order == null || order.isEmpty() ? null : order)) {
            while (cursor.moveToNext())
                rows.add(read(cursor));
        }
        return rows;
    }

    public int update(ContentValues values, ContentValues where, ArrayList operators) {
        List<String> args = new ArrayList<>();
        String selection = selection(where, operators, args);
        return database().update(table, values, selection, args.toArray(new String[0]));
    }

    public int delete(long id) {
        return database().delete(table, "_id = ?", new String[]{String.valueOf(id)});
    }

    public long insert(ContentValues values) {
        return database().insertOrThrow(table, null, values);
    }

    /**
     * No conditions gives null, so query and update then cover every row. Example: where {a=1,
     * b=null} with operators ["OR"] gives "a = ? OR b IS NULL" with args ["1"].
     */
    static String selection(ContentValues where, List operators, List<String> args) {
        if (where == null || where.size() == 0)
            return null;
        StringBuilder selection = new StringBuilder();
        int i = 0;
        for (Map.Entry<String, Object> condition : where.valueSet()) {
            if (i > 0)
                selection.append(' ').append(operators != null && operators.size() >= i ? operators.get(i - 1) : "AND").append(' ');
            if (condition.getValue() == null) {
                selection.append(condition.getKey()).append(" IS NULL");
            } else {
                selection.append(condition.getKey()).append(" = ?");
                args.add(String.valueOf(condition.getValue()));
            }
            i++;
        }
        return selection.toString();
    }
}
