package o;

import android.graphics.drawable.Drawable;

/** A row of a menu: what it shows and the screen it opens. */
public interface MenuItem {

    Drawable getIcon();

    String getTitle();

    String getDetails();

    String getAction();

    Object getBindingObject();
}
