package o;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.prisania.mobilebank.android.R;

import java.io.IOException;
import java.util.HashMap;

/** The charges the user bought (table charge_purchases), as the bank last listed them. */
public class ChargePurchaseStore extends BaseDao {

    public static ChargePurchaseStore instance;

    public ChargePurchaseStore() {
        super("charge_purchases");
    }

    @Override
    protected Object read(Cursor cursor) {
        return ChargePurchase.read(cursor);
    }

    /**
     * Fetches the user's bought charges from the bank and keeps them in place of the ones kept before; the caller
     * waits for it. A refusal or a failed connection is shown and keeps the old list.
     */
    public void reload() {
        final Object[] result = new Object[1];
        Thread fetch = new Thread(new Runnable() {
            public void run() {
                try {
                    result[0] = fetch();
                } catch (IOException e) {
                    result[0] = e;
                }
            }
        });
        fetch.start();
        try {
            fetch.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (result[0] instanceof BankClient.Answer)
            Toast.makeText(AppContext.getContext(), ((BankClient.Answer) result[0]).text(AppContext.getContext()), Toast.LENGTH_LONG).show();
        else if (result[0] instanceof IOException)
            Toast.makeText(AppContext.getContext(), R.string.charge_bank_unreachable, Toast.LENGTH_LONG).show();
    }

    /** Fetches and keeps the list (off the main thread); answers the bank's refusal, or null when the list was kept. */
    BankClient.Answer fetch() throws IOException {
        BankClient.Answer answer = BankClient.send(ActionType.LOAD_CHARGES, new HashMap<String, String>());
        if (!answer.ok())
            return answer;
        String userId = "" + AppContext.getSession().userId;
        SQLiteDatabase database = DatabaseHelper.database();
        database.beginTransaction();
        try {
            database.delete(table, ChargePurchase.Column.USER_ID.columnName + " = ?", new String[]{userId});
            for (String line : answer.message.split("\n")) {
                String[] charge = line.split("[|]", -1);
                if (charge.length < 9 || !charge[0].equals("charge"))
                    continue;
                ContentValues values = new ContentValues();
                values.put(ChargePurchase.Column.USER_ID.columnName, userId);
                values.put(ChargePurchase.Column.SERIAL.columnName, charge[1]);
                values.put(ChargePurchase.Column.PIN.columnName, charge[2]);
                values.put(ChargePurchase.Column.EXPIRY.columnName, charge[3]);
                values.put(ChargePurchase.Column.AMOUNT.columnName, charge[4]);
                values.put(ChargePurchase.Column.OPERATOR.columnName, charge[5]);
                values.put(ChargePurchase.Column.CARD_NUMBER.columnName, charge[6]);
                values.put(ChargePurchase.Column.MOBILE.columnName, charge[7]);
                values.put(ChargePurchase.Column.DATE.columnName, charge[8]);
                database.insertOrThrow(table, null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return null;
    }
}
