package o;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** The inbox: the bank's answers as {@link MessageItem}s (table messages), newest first. */
public class MessageStore extends BaseDao {

    public static MessageStore instance;

    /** Messages the inbox lists at a time; the "show more" row loads the next page. */
    public static final int PAGE_SIZE = 5;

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
        item.labelKey = "refused".equals(parts[0]) || "relogin".equals(parts[0]) ? "msg_label_refused" : "msg_label_answer";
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

    /**
     * Fetches from the bank the lists the messages name (operations and code texts: the tables before are replaced;
     * the charge e-voucher kinds come with the operators' list) and the messages it holds for the customer, which become new unread messages. Returns how
     * many messages came; a refusal keeps the bank's answer as a message and fetches nothing more.
     */
    public int fetch() throws IOException {
        BankClient.Answer lists = BankClient.send(ActionType.LOAD_MESSAGE_LISTS, new HashMap<String, String>());
        if (!lists.ok()) {
            add(lists.message);
            return 1;
        }
        SQLiteDatabase database = DatabaseHelper.database();
        database.beginTransaction();
        try {
            database.delete("operation_infos", null, null);
            database.delete("lookups", null, null);
            for (String line : lists.message.split("\n")) {
                String[] entry = line.split("[|]", 3);
                if (entry.length < 3)
                    continue;
                ContentValues values = new ContentValues();
                if (entry[0].equals("operation")) {
                    values.put(OperationInfo.Column.OPERATION_CODE.columnName, entry[1]);
                    values.put(OperationInfo.Column.NAME.columnName, entry[2]);
                    database.insertOrThrow("operation_infos", null, values);
                } else if (entry[0].equals("lookup")) {
                    values.put("lookup_key", entry[1]);
                    values.put("value", entry[2]);
                    database.insertOrThrow("lookups", null, values);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        BankClient.Answer messages = BankClient.send(ActionType.LOAD_MESSAGES, new HashMap<String, String>());
        if (!messages.ok()) {
            add(messages.message);
            return 1;
        }
        int count = 0;
        for (String message : messages.message.split("\n"))
            if (message.contains("$")) {
                add(message);
                count++;
            }
        return count;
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
