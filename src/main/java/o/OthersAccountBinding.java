package o;

import android.database.Cursor;

/**
 * An account kept in the user's settings (table accounts, {@link OthersAccountStore}): one of the user's own accounts,
 * loaded from the bank, or another person's account the user saved. name is the user's name for it; details the
 * second line its list row shows; primaryText and secondaryText what a search result shows before it is saved.
 */
public class OthersAccountBinding extends CardSetting {

    public enum Column {
        _ID("_id"), USER_ID("user_id"), OWN("own"), ACCOUNT_NUMBER("account_number"), ACCOUNT_NAME("account_name"),
        DETAILS("details"), BRANCH("branch"), OWNER_NAME("owner_name"), BANK_CODE("bank_code"),
        DESCRIPTION("description");

        public final String columnName;

        Column(String columnName) {
            this.columnName = columnName;
        }
    }

    public String name;
    public String number;
    public String details;
    public String branch;
    public String ownerName;
    public String bankCode;
    public String description;
    public String primaryText;
    public String secondaryText;

    /** One of the user's own accounts as the bank lists it: named by its type, its number as details. */
    static OthersAccountBinding own(String number, String type, String branch, String ownerName) {
        OthersAccountBinding account = new OthersAccountBinding();
        account.number = number;
        account.name = type;
        account.details = number;
        account.branch = branch;
        account.ownerName = ownerName;
        return account;
    }

    static OthersAccountBinding read(Cursor cursor) {
        OthersAccountBinding account = new OthersAccountBinding();
        account.id = cursor.getLong(cursor.getColumnIndexOrThrow(Column._ID.columnName));
        account.number = cursor.getString(cursor.getColumnIndexOrThrow(Column.ACCOUNT_NUMBER.columnName));
        account.name = cursor.getString(cursor.getColumnIndexOrThrow(Column.ACCOUNT_NAME.columnName));
        account.details = cursor.getString(cursor.getColumnIndexOrThrow(Column.DETAILS.columnName));
        account.branch = cursor.getString(cursor.getColumnIndexOrThrow(Column.BRANCH.columnName));
        account.ownerName = cursor.getString(cursor.getColumnIndexOrThrow(Column.OWNER_NAME.columnName));
        account.bankCode = cursor.getString(cursor.getColumnIndexOrThrow(Column.BANK_CODE.columnName));
        account.description = cursor.getString(cursor.getColumnIndexOrThrow(Column.DESCRIPTION.columnName));
        return account;
    }

    /** What a list of accounts (an account drop-down) shows for it. */
    @Override
    public String toString() {
        return name == null || name.equals(number) ? number : name + " " + number;
    }
}
