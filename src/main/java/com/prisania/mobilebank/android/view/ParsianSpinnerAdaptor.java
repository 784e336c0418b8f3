/*
 * Abstract ArrayAdapter over the given list that always uses sherlock_spinner_item as its item
 * layout; the resourceId argument is only stored in layoutId.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.prisania.mobilebank.android.R;

import java.util.ArrayList;

public abstract class ParsianSpinnerAdaptor<T> extends ArrayAdapter<T> {
    int layoutId;


    public ParsianSpinnerAdaptor(Context context, int resourceId, ArrayList objects) {
        super(context, R.layout.sherlock_spinner_item, objects);
        this.layoutId = resourceId;
    }


}
