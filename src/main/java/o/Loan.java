package o;

import android.database.Cursor;

import java.io.Serializable;

/**
 * A loan of a user as the bank last listed it (table loans): its number, type and the name the user gave it (kept
 * over a reload). Its text is the loan number, which the forms show and send.
 */
public class Loan implements Serializable {

    public enum LoanColumns {
        _ID("_id"), USER_ID("user_id"), LOAN_NUMBER("loan_number"), LOAN_NAME("loan_name"), LOAN_TYPE("loan_type");

        public final String columnName;

        LoanColumns(String columnName) {
            this.columnName = columnName;
        }
    }

    public long id;
    public String userId;
    public String number;
    public String name;
    public String type;

    static Loan read(Cursor cursor) {
        Loan loan = new Loan();
        loan.id = cursor.getLong(cursor.getColumnIndexOrThrow(LoanColumns._ID.columnName));
        loan.userId = cursor.getString(cursor.getColumnIndexOrThrow(LoanColumns.USER_ID.columnName));
        loan.number = cursor.getString(cursor.getColumnIndexOrThrow(LoanColumns.LOAN_NUMBER.columnName));
        loan.name = cursor.getString(cursor.getColumnIndexOrThrow(LoanColumns.LOAN_NAME.columnName));
        loan.type = cursor.getString(cursor.getColumnIndexOrThrow(LoanColumns.LOAN_TYPE.columnName));
        return loan;
    }

    /** A loan as the bank lists it; its first name is its type's (a string loan_<TYPE>), else the type itself. */
    static Loan listed(String number, String type) {
        Loan loan = new Loan();
        loan.number = number;
        loan.type = type;
        android.content.Context context = AppContext.getContext();
        int typeName = context.getResources().getIdentifier("loan_" + type.toUpperCase(), "string", context.getPackageName());
        loan.name = typeName == 0 ? type : context.getString(typeName);
        return loan;
    }

    @Override
    public String toString() {
        return number;
    }
}
