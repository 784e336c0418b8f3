package o;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The accounts kept in the user's settings (table accounts): the user's own accounts, as the bank last listed them,
 * and other people's accounts the user saved. A user keeps an account number once.
 */
public class OthersAccountStore extends BaseDao {

    public static OthersAccountStore instance;

    public OthersAccountStore() {
        super("accounts");
    }

    @Override
    protected Object read(Cursor cursor) {
        return OthersAccountBinding.read(cursor);
    }

    /** The current user's own accounts (own) or saved accounts of others, in the order they were added. */
    public ArrayList getAccounts(boolean own) {
        ContentValues where = new ContentValues();
        where.put(OthersAccountBinding.Column.USER_ID.columnName, AppContext.getSession().userId);
        where.put(OthersAccountBinding.Column.OWN.columnName, own ? 1 : 0);
        return query(where, new ArrayList(), OthersAccountBinding.Column._ID.columnName);
    }

    /** Saves another person's account for the current user; an account number the user keeps already is refused. */
    public long save(String bankCode, String number, String name, String details, String ownerName, String description) {
        ContentValues values = new ContentValues();
        values.put(OthersAccountBinding.Column.USER_ID.columnName, AppContext.getSession().userId);
        values.put(OthersAccountBinding.Column.OWN.columnName, 0);
        values.put(OthersAccountBinding.Column.BANK_CODE.columnName, bankCode);
        values.put(OthersAccountBinding.Column.ACCOUNT_NUMBER.columnName, number);
        values.put(OthersAccountBinding.Column.DETAILS.columnName, details);
        values.put(OthersAccountBinding.Column.ACCOUNT_NAME.columnName, name);
        values.put(OthersAccountBinding.Column.OWNER_NAME.columnName, ownerName);
        values.put(OthersAccountBinding.Column.DESCRIPTION.columnName, description);
        return insert(values);
    }

    /**
     * Replaces the current user's own accounts with those the bank listed; an account kept before keeps the name the
     * user gave it.
     */
    public void replaceOwn(List<OthersAccountBinding> accounts) {
        String userId = AppContext.getSession().userId;
        SQLiteDatabase database = DatabaseHelper.database();
        database.beginTransaction();
        try {
            Set<String> listed = new HashSet<>();
            for (OthersAccountBinding account : accounts) {
                listed.add(account.number);
                ContentValues values = new ContentValues();
                values.put(OthersAccountBinding.Column.DETAILS.columnName, account.details);
                values.put(OthersAccountBinding.Column.BRANCH.columnName, account.branch);
                values.put(OthersAccountBinding.Column.OWNER_NAME.columnName, account.ownerName);
                values.put(OthersAccountBinding.Column.BANK_CODE.columnName, account.bankCode);
                String[] key = {userId, account.number};
                if (database.update(table, values, "user_id = ? AND own = 1 AND account_number = ?", key) == 0) {
                    values.put(OthersAccountBinding.Column.USER_ID.columnName, userId);
                    values.put(OthersAccountBinding.Column.OWN.columnName, 1);
                    values.put(OthersAccountBinding.Column.ACCOUNT_NUMBER.columnName, account.number);
                    values.put(OthersAccountBinding.Column.ACCOUNT_NAME.columnName, account.name);
                    database.delete(table, "user_id = ? AND own = 0 AND account_number = ?", key);
                    database.insertOrThrow(table, null, values);
                }
            }
            for (Object kept : getAccounts(true))
                if (!listed.contains(((OthersAccountBinding) kept).number))
                    delete(((OthersAccountBinding) kept).id);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
