package o;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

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

    /**
     * Replaces the user's own cards with the ones the bank holds: number and holder name pairs. A card kept before
     * keeps the name the user gave it.
     */
    public void replaceOwnCards(String userId, String[] numbersAndNames) {
        Map<String, String> names = new HashMap<>();
        for (Object card : getCards(userId, Card.CardOwnership.OWN)) {
            names.put(((Card) card).cardNumber, ((Card) card).name);
            delete(((Card) card).id);
        }
        for (int i = 0; i + 1 < numbersAndNames.length; i += 2) {
            ContentValues values = new ContentValues();
            values.put(Card.CardColumns.USER_ID.columnName, userId);
            values.put(Card.CardColumns.CARD_NUM.columnName, numbersAndNames[i]);
            values.put(Card.CardColumns.CARD_NAME.columnName,
                    names.containsKey(numbersAndNames[i]) ? names.get(numbersAndNames[i]) : numbersAndNames[i + 1]);
            values.put(Card.CardColumns.DETAILS.columnName, numbersAndNames[i]);
            values.put(Card.CardColumns.OWNERSHIP.columnName, Card.CardOwnership.OWN.name());
            insert(values);
        }
    }

    /** Saves another person's card for the current user. */
    public long save(String cardNumber, String name, String details, String bankName) {
        ContentValues values = new ContentValues();
        values.put(Card.CardColumns.USER_ID.columnName, AppContext.getSession().userId);
        values.put(Card.CardColumns.CARD_NUM.columnName, cardNumber);
        values.put(Card.CardColumns.CARD_NAME.columnName, name);
        values.put(Card.CardColumns.DETAILS.columnName, details);
        values.put(Card.CardColumns.BANK_NAME.columnName, bankName);
        values.put(Card.CardColumns.OWNERSHIP.columnName, Card.CardOwnership.OTHERS.name());
        return insert(values);
    }

    public int deleteCard(long id) {
        return delete(id);
    }
}
