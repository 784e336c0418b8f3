/*
 * Holds one list row's data and sets each value through its own setter. The icon, details and
 * title fields are package-private, and other classes here read them directly; bindObject is
 * public.
 */
package com.prisania.mobilebank.android.view;

import android.graphics.drawable.Drawable;

public class ParsianListItemDataModel {

    Drawable icon;
    String details;
    String title;

    public Object bindObject;

    public void setBindObject(Object bindObject) {
        this.bindObject = bindObject;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
