package o;

import android.database.Cursor;

import java.io.Serializable;

/** A reference code the bank gave the user for deposits into an account (table refcodes): what its row shows. */
public class RefCode implements Serializable {

    public long id;
    public String title;
    /** The code itself: the first word of its title. */
    public String code;

    static RefCode read(Cursor cursor) {
        RefCode refCode = new RefCode();
        refCode.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        refCode.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        refCode.code = refCode.title.split(" ")[0];
        return refCode;
    }

    /** What a list of codes (the reference code form's drop-down) shows for it. */
    @Override
    public String toString() {
        return title;
    }
}
