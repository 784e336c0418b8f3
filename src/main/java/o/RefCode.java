package o;

import android.database.Cursor;

import java.io.Serializable;

/** A reference code the bank gave the user for deposits into an account (table refcodes): what its row shows. */
public class RefCode implements Serializable {

    public long id;
    public String title;

    static RefCode read(Cursor cursor) {
        RefCode refCode = new RefCode();
        refCode.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        refCode.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        return refCode;
    }
}
