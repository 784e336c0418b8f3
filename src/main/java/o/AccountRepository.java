package o;

import android.graphics.drawable.Drawable;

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
