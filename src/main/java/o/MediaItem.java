package o;

import android.database.Cursor;

/** A saved fax number of a user (table faxes): its title, the number (address) and the user it belongs to. */
public class MediaItem extends ContactItem {

    public enum Column {
        _ID("_id"), USER_ID("user_id"), TITLE("title"), ADDRESS("address");

        public final String columnName;

        Column(String columnName) {
            this.columnName = columnName;
        }
    }

    static MediaItem read(Cursor cursor) {
        return read(cursor, new MediaItem());
    }
}
