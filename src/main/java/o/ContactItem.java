package o;

import android.database.Cursor;

import java.io.Serializable;

/** A saved e-mail address of a user (table contacts): its title, the address and the user it belongs to. */
public class ContactItem implements Serializable {

    public enum Column {
        USER_ID("user_id"), TITLE("title"), ADDRESS("address");

        public final String columnName;

        Column(String columnName) {
            this.columnName = columnName;
        }
    }

    public Long id;
    public String userId;
    public String title;
    public String address;

    static ContactItem read(Cursor cursor) {
        return read(cursor, new ContactItem());
    }

    static <T extends ContactItem> T read(Cursor cursor, T item) {
        item.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        item.userId = cursor.getString(cursor.getColumnIndexOrThrow(Column.USER_ID.columnName));
        item.title = cursor.getString(cursor.getColumnIndexOrThrow(Column.TITLE.columnName));
        item.address = cursor.getString(cursor.getColumnIndexOrThrow(Column.ADDRESS.columnName));
        return item;
    }

    /** The address, which a picked suggestion puts in the field. */
    @Override
    public String toString() {
        return address;
    }
}
