/*
 * Abstract ArrayAdapter over the given list, built with the given layout resource, which is also
 * kept in layoutId for subclasses.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public abstract class PersianArrayAdaptor<T> extends ArrayAdapter<T> {


    int layoutId;

    public PersianArrayAdaptor(Context context, int resource, ArrayList objects) {
        super(context, resource, objects);
        this.layoutId = resource;
    }

}
