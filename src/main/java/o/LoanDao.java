package o;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** Table loans: the user's loans as the bank last listed them, with the names the user gave them. */
public class LoanDao extends BaseDao {

    public static LoanDao instance;

    public LoanDao() {
        super("loans");
    }

    @Override
    protected Object read(Cursor cursor) {
        return Loan.read(cursor);
    }

    /**
     * Keeps the user's loans the bank listed: a loan kept already keeps its name, a new one is named after its type,
     * and a loan the bank no longer lists is removed.
     */
    public void replace(String userId, List<Loan> loans) {
        ContentValues where = new ContentValues();
        where.put(Loan.LoanColumns.USER_ID.columnName, userId);
        ArrayList kept = query(where, new ArrayList(), "");
        for (Object row : kept) {
            Loan old = (Loan) row;
            boolean listed = false;
            for (Loan loan : loans)
                listed |= loan.number.equals(old.number);
            if (!listed)
                delete(old.id);
        }
        for (Loan loan : loans) {
            Loan old = null;
            for (Object row : kept)
                if (((Loan) row).number.equals(loan.number))
                    old = (Loan) row;
            ContentValues values = new ContentValues();
            values.put(Loan.LoanColumns.LOAN_TYPE.columnName, loan.type);
            if (old != null) {
                ContentValues same = new ContentValues();
                same.put(Loan.LoanColumns._ID.columnName, old.id);
                update(values, same, new ArrayList());
            } else {
                values.put(Loan.LoanColumns.USER_ID.columnName, userId);
                values.put(Loan.LoanColumns.LOAN_NUMBER.columnName, loan.number);
                values.put(Loan.LoanColumns.LOAN_NAME.columnName, loan.name);
                insert(values);
            }
        }
    }
}
