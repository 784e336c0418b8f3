package o;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The inbox: the bank's answers as {@link MessageItem}s (table messages), newest first. */
public class MessageStore extends BaseDao {

    public static MessageStore instance;

    /** Messages the inbox lists at a time; the "show more" row loads the next page. */
    public static final int PAGE_SIZE = 10;

    public MessageStore() {
        super("messages");
    }

    @Override
    protected Object read(Cursor cursor) {
        return MessageItem.read(cursor);
    }

    /** Keeps a bank answer as a new, unread message and returns it. */
    public MessageItem add(String message) {
        String[] parts = message.split("[$]");
        MessageItem item = new MessageItem();
        item.message = message;
        item.titleKey = parts[1];
        item.labelKey = "refused".equals(parts[0]) ? "msg_label_refused" : "msg_label_answer";
        item.date = new Date();
        ContentValues values = new ContentValues();
        values.put(MessageItem.Columns.MESSAGE.columnName, item.message);
        values.put(MessageItem.Columns.TITLE_KEY.columnName, item.titleKey);
        values.put(MessageItem.Columns.LABEL_KEY.columnName, item.labelKey);
        values.put(MessageItem.Columns.DATE.columnName, item.date.getTime());
        values.put(MessageItem.Columns.OPENED.columnName, 0);
        item.id = insert(values);
        return item;
    }

    /** One page of messages, newest first, from the given position on. */
    public List page(int offset) {
        List items = new ArrayList();
        try (Cursor cursor = DatabaseHelper.database().query(table, null, null, null, null, null,
                MessageItem.Columns.DATE.columnName + " DESC, " + MessageItem.Columns._ID.columnName + " DESC",
                offset + "," + PAGE_SIZE)) {
            while (cursor.moveToNext())
                items.add(read(cursor));
        }
        return items;
    }
}
