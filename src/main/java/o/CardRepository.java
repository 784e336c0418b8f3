package o;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/** The cards kept on the device (table cards, rows {@link Card}). */
public class CardRepository extends BaseDao {

    public static CardRepository instance;

    public CardRepository() {
        super("cards");
    }

    @Override
    protected Object read(Cursor cursor) {
        return Card.read(cursor);
    }

    /** The user's own cards or the others' cards the user saved, in the order they were kept. */
    public ArrayList getCards(String userId, Card.CardOwnership ownership) {
        ContentValues where = new ContentValues();
        where.put(Card.CardColumns.USER_ID.columnName, userId);
        where.put(Card.CardColumns.OWNERSHIP.columnName, ownership.name());
        return query(where, new ArrayList(), Card.CardColumns._ID.columnName);
    }

    /** Replaces the user's own cards with the ones the bank holds: number and holder name pairs. */
    public void replaceOwnCards(String userId, String[] numbersAndNames) {
        ContentValues where = new ContentValues();
        where.put(Card.CardColumns.USER_ID.columnName, userId);
        where.put(Card.CardColumns.OWNERSHIP.columnName, Card.CardOwnership.OWN.name());
        for (Object card : query(where, new ArrayList(), null))
            delete(((Card) card).id);
        for (int i = 0; i + 1 < numbersAndNames.length; i += 2) {
            ContentValues values = new ContentValues();
            values.put(Card.CardColumns.USER_ID.columnName, userId);
            values.put(Card.CardColumns.CARD_NUM.columnName, numbersAndNames[i]);
            values.put(Card.CardColumns.CARD_NAME.columnName, numbersAndNames[i + 1]);
            values.put(Card.CardColumns.OWNERSHIP.columnName, Card.CardOwnership.OWN.name());
            insert(values);
        }
    }
}
