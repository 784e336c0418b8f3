package o;

import android.content.Context;
import android.database.Cursor;

import com.prisania.mobilebank.android.R;

import java.io.Serializable;

/**
 * A charge the user bought (table charge_purchases): an e-voucher (serial, PIN, expiry) or a top-up of a mobile
 * number; what its row in the bought-charges list shows, and what the charge's screen shows.
 */
public class ChargePurchase implements Serializable {

    public enum Column {
        _ID("_id"), USER_ID("user_id"), SERIAL("serial"), PIN("pin"), EXPIRY("expiry"), AMOUNT("amount"),
        OPERATOR("operator"), CARD_NUMBER("card_number"), MOBILE("mobile"), DATE("date");

        public final String columnName;

        Column(String columnName) {
            this.columnName = columnName;
        }
    }

    public long id;
    public String userId;
    public String serial;
    public String pin;
    public String expiry;
    /** In rials. */
    public String amount;
    /** The operator's name as the bank gives it (MCI, IRANCELL, RIGHTEL). */
    public String operator;
    public String cardNumber;
    public String mobile;
    public String date;

    /** The list row: operator and amount; the e-voucher's serial or the topped-up number, and the date. */
    public String title;
    public String details;

    static ChargePurchase read(Cursor cursor) {
        ChargePurchase charge = new ChargePurchase();
        charge.id = cursor.getLong(cursor.getColumnIndexOrThrow(Column._ID.columnName));
        charge.userId = text(cursor, Column.USER_ID);
        charge.serial = text(cursor, Column.SERIAL);
        charge.pin = text(cursor, Column.PIN);
        charge.expiry = text(cursor, Column.EXPIRY);
        charge.amount = text(cursor, Column.AMOUNT);
        charge.operator = text(cursor, Column.OPERATOR);
        charge.cardNumber = text(cursor, Column.CARD_NUMBER);
        charge.mobile = text(cursor, Column.MOBILE);
        charge.date = text(cursor, Column.DATE);
        Context context = AppContext.getContext();
        int operatorName = context.getResources().getIdentifier(charge.operator.toUpperCase(), "string", context.getPackageName());
        charge.title = (operatorName == 0 ? charge.operator : context.getString(operatorName)) + " "
                + AmountTextWatcher.format(charge.amount) + " " + context.getString(R.string.RIAL);
        charge.details = (charge.mobile.isEmpty() ? charge.serial : charge.mobile) + "  " + charge.date;
        return charge;
    }

    private static String text(Cursor cursor, Column column) {
        String text = cursor.getString(cursor.getColumnIndexOrThrow(column.columnName));
        return text == null ? "" : text;
    }
}
