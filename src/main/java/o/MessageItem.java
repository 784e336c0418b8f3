package o;

import android.database.Cursor;

import java.io.Serializable;
import java.util.Date;

/**
 * One inbox message: a bank answer ({@code <status>$<id>$<field>$...}, the form utils.MessageUtil renders) kept in
 * table messages by {@link MessageStore}. The inbox title is the string named "_" + titleKey (the message id), the
 * label the string named labelKey.
 */
public class MessageItem implements Serializable {

    public enum Columns {
        _ID("_id"), MESSAGE("message"), TITLE_KEY("title_key"), LABEL_KEY("label_key"), DATE("date"), OPENED("opened");

        public final String columnName;

        Columns(String columnName) {
            this.columnName = columnName;
        }
    }

    public long id;
    public String message;
    public String titleKey;
    public String labelKey;
    public Date date;
    public boolean opened;

    static MessageItem read(Cursor cursor) {
        MessageItem item = new MessageItem();
        item.id = cursor.getLong(cursor.getColumnIndexOrThrow(Columns._ID.columnName));
        item.message = cursor.getString(cursor.getColumnIndexOrThrow(Columns.MESSAGE.columnName));
        item.titleKey = cursor.getString(cursor.getColumnIndexOrThrow(Columns.TITLE_KEY.columnName));
        item.labelKey = cursor.getString(cursor.getColumnIndexOrThrow(Columns.LABEL_KEY.columnName));
        item.date = new Date(cursor.getLong(cursor.getColumnIndexOrThrow(Columns.DATE.columnName)));
        item.opened = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.OPENED.columnName)) != 0;
        return item;
    }
}
