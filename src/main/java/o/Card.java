package o;

import android.database.Cursor;

/** A card kept on the device (table cards): the customer's own cards, loaded from the bank, and others' saved cards. */
public class Card extends CardSetting {

    public enum CardOwnership {
        OWN, OTHERS
    }

    public enum CardColumns {
        _ID("_id"), USER_ID("user_id"), CARD_NUM("card_num"), CARD_NAME("card_name"), OWNERSHIP("ownership"),
        DETAILS("details"), BANK_NAME("bank_name");

        public final String columnName;

        CardColumns(String columnName) {
            this.columnName = columnName;
        }
    }

    public String userId;

    public String cardNumber;

    /** The name the card is shown under: its holder's, or the one the user gave it. */
    public String name;

    public CardOwnership ownership;

    /** The second line of the card's row in the settings lists. */
    public String details;

    public String bankName;

    /** What a card looked up shows before it is saved. */
    public String primaryText, secondaryText;

    static Card read(Cursor cursor) {
        Card card = new Card();
        card.id = cursor.getLong(cursor.getColumnIndexOrThrow(CardColumns._ID.columnName));
        card.userId = cursor.getString(cursor.getColumnIndexOrThrow(CardColumns.USER_ID.columnName));
        card.cardNumber = cursor.getString(cursor.getColumnIndexOrThrow(CardColumns.CARD_NUM.columnName));
        card.name = cursor.getString(cursor.getColumnIndexOrThrow(CardColumns.CARD_NAME.columnName));
        card.ownership = CardOwnership.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(CardColumns.OWNERSHIP.columnName)));
        card.details = cursor.getString(cursor.getColumnIndexOrThrow(CardColumns.DETAILS.columnName));
        card.bankName = cursor.getString(cursor.getColumnIndexOrThrow(CardColumns.BANK_NAME.columnName));
        return card;
    }
}
