package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

/**
 * Shows only each item's title, in the list_item_description view of the row layout.
 */
public class RefCodesViewAdaptor extends ParsianMenuAdaptor {
    private int textViewId = R.id.list_item_description;

    public RefCodesViewAdaptor(Context context, Integer resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assign the view we are converting to a local variable
        View v = convertView;

        // First check to see if the view is null. if so, we have to inflate it.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the list adds the row itself; parent is passed so the
            // layout params apply.
            v = inflater.inflate(this.resourceId, parent, false);
        }
        // The row layout must contain this id, or setText throws NullPointerException.
        TextView itemView = (TextView) v.findViewById(this.textViewId);

        ParsianListItemDataModel currentItem = getItem(position);
        itemView.setText(currentItem.title);

        return v;
    }
}
