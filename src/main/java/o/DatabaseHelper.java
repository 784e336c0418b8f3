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
 * The app's database, parsian.db: created from the statements in assets/schema/*.sql (one file per table). The
 * registered-user records (table records, assets/records/records.sql) are kept apart, in records.db, so that they
 * outlive a new login's deleting parsian.db.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static DatabaseHelper instance;

    private static DatabaseHelper open, kept;

    private static final BaseDao records = new BaseDao("records") {
        @Override
        protected Object read(Cursor cursor) {
            return UserRecord.read(cursor);
        }

        @Override
        protected SQLiteDatabase database() {
            return recordsDatabase();
        }
    };

    private final Context context;

    private final String schema;

    public DatabaseHelper() {
        this(AppContext.getContext(), "parsian.db", "schema");
    }

    private DatabaseHelper(Context context, String name, String schema) {
        super(context, name, null, 1);
        this.context = context;
        this.schema = schema;
    }

    /** The open database of the running app; opened again once the file was deleted. */
    static synchronized SQLiteDatabase database() {
        return (open = opened(open, "parsian.db", "schema")).getWritableDatabase();
    }

    /** records.db, opened as {@link #database()} opens parsian.db. */
    private static synchronized SQLiteDatabase recordsDatabase() {
        return (kept = opened(kept, "records.db", "records")).getWritableDatabase();
    }

    /** The helper itself while it still serves the app's file, else a new one; called under the class's lock. */
    private static DatabaseHelper opened(DatabaseHelper helper, String name, String schema) {
        Context context = AppContext.getContext();
        if (helper == null || helper.context != context || !context.getDatabasePath(name).exists()) {
            if (helper != null)
                helper.close();
            helper = new DatabaseHelper(context, name, schema);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            for (String file : context.getAssets().list(schema))
                try (InputStream in = context.getAssets().open(schema + "/" + file)) {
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

    /** Drops the customer's earlier records: the newest one stays. */
    public void deleteRecords(String customerNumber) {
        records.database().delete("records", "customer_number = ? AND _id < (SELECT MAX(_id) FROM records WHERE customer_number = ?)",
                new String[]{customerNumber, customerNumber});
    }

    /** Keeps the registered user, replacing an earlier record of the same customer. */
    public void saveRecord(UserRecord record) {
        ContentValues values = new ContentValues();
        values.put("customer_number", record.customerNumber);
        values.put("token", record.token);
        values.put("local_token", record.localToken);
        values.put("user_name", record.userName);
        record.id = records.insert(values);
        deleteRecords(record.customerNumber);
    }
}
