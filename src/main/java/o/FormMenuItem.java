package o;

import android.graphics.drawable.Drawable;

/** A menu row that opens a screen by its form type, with an icon: its title and action are the form's. */
public interface FormMenuItem extends MenuItem {

    FormType form();

    int icon();

    default Drawable getIcon() {
        return AppContext.getContext().getResources().getDrawable(icon());
    }

    default String getTitle() {
        return AppContext.getString(form().title);
    }

    default String getDetails() {
        return null;
    }

    default String getAction() {
        return form().intentAction;
    }

    default Object getBindingObject() {
        return null;
    }
}
