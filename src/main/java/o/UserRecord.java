package o;

import android.database.Cursor;

import java.io.Serializable;

/** The registered user kept on this device (table records): customer number, bank token, local-password hash, user name. */
public class UserRecord implements Serializable {

    public Long id;
    public String customerNumber;
    public String token;
    public String localToken;
    public String userName;

    static UserRecord read(Cursor cursor) {
        UserRecord record = new UserRecord();
        record.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        record.customerNumber = cursor.getString(cursor.getColumnIndexOrThrow("customer_number"));
        record.token = cursor.getString(cursor.getColumnIndexOrThrow("token"));
        record.localToken = cursor.getString(cursor.getColumnIndexOrThrow("local_token"));
        record.userName = cursor.getString(cursor.getColumnIndexOrThrow("user_name"));
        return record;
    }
}
