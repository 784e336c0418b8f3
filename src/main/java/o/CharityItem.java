package o;

import android.database.Cursor;

import java.io.Serializable;

/** A charity one can give to (table charities): the bank's code for it and its name. */
public class CharityItem implements Serializable {

    public enum Column {
        EVOCH_ID("evoch_id"), NAME("name");

        public final String columnName;

        Column(String columnName) {
            this.columnName = columnName;
        }
    }

    public String evochId;
    public String name;

    static CharityItem read(Cursor cursor) {
        CharityItem item = new CharityItem();
        item.evochId = cursor.getString(cursor.getColumnIndexOrThrow(Column.EVOCH_ID.columnName));
        item.name = cursor.getString(cursor.getColumnIndexOrThrow(Column.NAME.columnName));
        return item;
    }

    @Override
    public String toString() {
        return name;
    }
}
