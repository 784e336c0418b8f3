/*
 * Abstract ArrayAdapter of ParsianListItemDataModel that keeps the layout resource id it was built
 * with and leaves rendering the rows to subclasses.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ParsianMenuAdaptor extends ArrayAdapter<ParsianListItemDataModel> {
    Integer resourceId;
    private List<ParsianListItemDataModel> items = new ArrayList<ParsianListItemDataModel>();

    public ParsianMenuAdaptor(Context context, Integer resourceId) {
        super(context, resourceId);
        this.resourceId = resourceId;
    }

    /**
     * Replaces the stored list but appends each item to the adapter's own contents, so a second
     * call adds to the earlier items.
     */
    public void setParsianListItemDataModels(List<ParsianListItemDataModel> items) {
        this.items = items;
        for (ParsianListItemDataModel item : items) {
            add(item);
        }
    }
}
