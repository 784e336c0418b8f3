package o;

import android.database.Cursor;

/** Table contacts: the e-mail addresses users saved, offered in the forms' e-mail fields. */
public class ContactDao extends BaseDao {

    public static ContactDao instance;

    public ContactDao() {
        super("contacts");
    }

    @Override
    protected Object read(Cursor cursor) {
        return ContactItem.read(cursor);
    }
}
