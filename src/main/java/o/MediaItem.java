package o;

import android.database.Cursor;

import java.io.Serializable;

/** A saved fax number of a user (table faxes): its title, the number and the user it belongs to. */
public class MediaItem implements Serializable {

    public enum Column {
        _ID("_id"), USER_ID("user_id"), TITLE("title"), ADDRESS("address");

        public final String columnName;

        Column(String columnName) {
            this.columnName = columnName;
        }
    }

    public Long id;
    public String userId;
    public String title;
    public String address;

    static MediaItem read(Cursor cursor) {
        MediaItem item = new MediaItem();
        item.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        item.userId = cursor.getString(cursor.getColumnIndexOrThrow(Column.USER_ID.columnName));
        item.title = cursor.getString(cursor.getColumnIndexOrThrow(Column.TITLE.columnName));
        item.address = cursor.getString(cursor.getColumnIndexOrThrow(Column.ADDRESS.columnName));
        return item;
    }

    /** The number, which a picked suggestion puts in the field. */
    @Override
    public String toString() {
        return address;
    }
}
