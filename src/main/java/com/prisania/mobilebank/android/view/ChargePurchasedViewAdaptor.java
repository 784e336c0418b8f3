/*
 * Shows charge purchase entries with two fixed text views per row, putting the item's title in the
 * value view and its details in the status view. A row is inflated from the layout given at
 * construction only when no recycled view is passed in.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

public class ChargePurchasedViewAdaptor extends ParsianMenuAdaptor {

    /**
     * These ids are fixed, unlike DoubleTextViewAdaptor, which takes its ids from the caller.
     */
    private int firstTextViewId = R.id.chargeListItemTextViewValue;
    private int secondTextViewId = R.id.chargeListItemTextViewStatus;

    public ChargePurchasedViewAdaptor(Context context, Integer layoutResourceId) {
        super(context, layoutResourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // resourceId is unboxed here, so it must not be null.
            convertView = inflater.inflate(resourceId.intValue(), parent,
                    false);
        }

        // Set value for the first text field
        TextView firstTextView = (TextView) convertView
                .findViewById(firstTextViewId);
        // Set value for the second text field
        TextView secondTextView = (TextView) convertView
                .findViewById(secondTextViewId);
        ParsianListItemDataModel dataModel = getItem(position);
        firstTextView.setText(dataModel.title);
        // Both views must exist in the layout, or the lookups return null and setText fails.
        secondTextView.setText(dataModel.details);

        return convertView;

    }

}
