package o;

import android.content.ContentValues;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** A row of a list screen: icon, title and details, the action it opens and the object it hands on. */
public class AccountRepository implements ListItem {

    private final Integer icon;

    private final String title;

    private final String details;

    private final String action;

    private final Object bindingObject;

    public AccountRepository(Integer icon, String title, String details, String action, Object bindingObject) {
        this.icon = icon;
        this.title = title;
        this.details = details;
        this.action = action;
        this.bindingObject = bindingObject;
    }

    /** A page of the inbox ({@link MessageItem}s, newest first) from the given position on. */
    public static List loadItems(int offset) {
        if (MessageStore.instance == null)
            MessageStore.instance = new MessageStore();
        return MessageStore.instance.page(offset);
    }

    /** The current user's own accounts ({@link OthersAccountBinding}s), as the bank last listed them. */
    public static ArrayList getAccounts() {
        return accounts().getAccounts(true);
    }

    /** The accounts of others the current user saved ({@link OthersAccountBinding}s). */
    public static ArrayList getOtherAccounts() {
        return accounts().getAccounts(false);
    }

    /** Whether the current user keeps the account number already, as one of theirs or one saved. */
    public static boolean exists(String number) {
        ContentValues where = new ContentValues();
        where.put(OthersAccountBinding.Column.USER_ID.columnName, AppContext.getSession().userId);
        where.put(OthersAccountBinding.Column.ACCOUNT_NUMBER.columnName, number);
        return !accounts().query(where, new ArrayList(), "").isEmpty();
    }

    /** Keeps a fax number the user sent to, unless the user has it already. */
    public static void saveMediaItem(MediaItem item) {
        if (ReportAccountDao.instance == null)
            ReportAccountDao.instance = new ReportAccountDao();
        save(ReportAccountDao.instance, item.userId, item.title, item.address);
    }

    /** Keeps an e-mail address the user sent to, unless the user has it already. */
    public static void saveContactItem(ContactItem item) {
        if (ContactDao.instance == null)
            ContactDao.instance = new ContactDao();
        save(ContactDao.instance, item.userId, item.title, item.address);
    }

    private static void save(BaseDao table, String userId, String title, String address) {
        if (userId == null) // the settings forms add an address for the current user
            userId = "" + AppContext.getSession().userId;
        ContentValues values = new ContentValues();
        values.put(MediaItem.Column.USER_ID.columnName, userId);
        values.put(MediaItem.Column.ADDRESS.columnName, address);
        if (!table.query(values, new ArrayList(), "").isEmpty())
            return;
        values.put(MediaItem.Column.TITLE.columnName, title);
        table.insert(values);
    }

    private static OthersAccountStore accounts() {
        if (OthersAccountStore.instance == null)
            OthersAccountStore.instance = new OthersAccountStore();
        return OthersAccountStore.instance;
    }

    public Drawable getIcon() {
        return icon == null ? null : AppContext.getContext().getResources().getDrawable(icon);
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getAction() {
        return action;
    }

    public Object getBindingObject() {
        return bindingObject;
    }
}
