package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows show an item's title and icon. Both ids must exist in the row layout, or the setters throw
 * NullPointerException.
 */
public class StaticMenuAdaptor extends ParsianMenuAdaptor {
    private int textViewId;
    private int iconViewId;

    public StaticMenuAdaptor(Context context, int resource, int textViewId, int iconViewId) {
        super(context, resource);

        this.textViewId = textViewId;
        this.iconViewId = iconViewId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assign the view we are converting to a local variable
        View v = convertView;

        // First check to see if the view is null. if so, we have to inflate it.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the list adds the row itself.
            v = inflater.inflate(resourceId, parent, false);
        }
        TextView text = (TextView) v.findViewById(textViewId);
        ImageView icon = (ImageView) v.findViewById(iconViewId);

        ParsianListItemDataModel currentItem = getItem(position);
        text.setText(currentItem.title);

        // Set on every call so a recycled row never keeps the previous item's icon.
        icon.setImageDrawable(currentItem.icon);

        return v;
    }
}
