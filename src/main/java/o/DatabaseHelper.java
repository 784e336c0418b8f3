package o;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's database, parsian.db: created from the statements in assets/schema/*.sql (one file per table), and the
 * registered-user records (table records) kept in it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static DatabaseHelper instance;

    private static DatabaseHelper open;

    private static final BaseDao records = new BaseDao("records") {
        @Override
        protected Object read(Cursor cursor) {
            return TransferRecord.read(cursor);
        }
    };

    private final Context context;

    public DatabaseHelper() {
        this(AppContext.getContext());
    }

    private DatabaseHelper(Context context) {
        super(context, "parsian.db", null, 1);
        this.context = context;
    }

    /** The open database of the running app; opened again once the file was deleted. */
    static synchronized SQLiteDatabase database() {
        Context context = AppContext.getContext();
        if (open == null || open.context != context || !context.getDatabasePath("parsian.db").exists()) {
            if (open != null)
                open.close();
            open = new DatabaseHelper(context);
        }
        return open.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            for (String file : context.getAssets().list("schema"))
                try (InputStream in = context.getAssets().open("schema/" + file)) {
                    for (String statement : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";"))
                        if (!statement.trim().isEmpty())
                            db.execSQL(statement);
                }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List query(ContentValues where, ArrayList operators, String order) {
        return records.query(where, operators, order);
    }

    public List getRecords(String customerNumber) {
        ContentValues where = new ContentValues();
        where.put("customer_number", customerNumber);
        return records.query(where, new ArrayList(), "_id");
    }

    public void deleteRecords(String customerNumber) {
        database().delete("records", "customer_number = ?", new String[]{customerNumber});
    }

    /** Keeps the registered user, replacing an earlier record of the same customer. */
    public void saveRecord(TransferRecord record) {
        deleteRecords(record.customerNumber);
        ContentValues values = new ContentValues();
        values.put("customer_number", record.customerNumber);
        values.put("token", record.token);
        values.put("local_token", record.localToken);
        values.put("user_name", record.userName);
        record.id = records.insert(values);
    }
}
