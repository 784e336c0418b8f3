package o;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** Table lookups: the bank's code-to-text lists; {@link #find} gives the texts of one code. */
public class LookupDao extends BaseDao {

    public static LookupDao instance;

    public LookupDao() {
        super("lookups");
    }

    @Override
    protected Object read(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow("value"));
    }

    public List<?> find(String key) {
        ContentValues where = new ContentValues();
        where.put("lookup_key", key);
        return query(where, new ArrayList(), "_id");
    }
}
