/*
 * Shows two text fields per row, the title and details of each list item, in text views whose ids
 * the caller chooses along with the row layout. A recycled view is reused as is, and only a
 * missing one is inflated.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DoubleTextViewAdaptor extends ParsianMenuAdaptor {

    private int firstTextViewId;
    private int secondTextViewId;

    /**
     * Both ids must exist in the layout given, or the lookups in getView return null and setText
     * fails.
     */
    public DoubleTextViewAdaptor(Context context, Integer layoutResourceId,
            int firstTextViewId, int secondTextViewId) {
        super(context, layoutResourceId);
        this.firstTextViewId = firstTextViewId;
        this.secondTextViewId = secondTextViewId;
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
        secondTextView.setText(dataModel.details);

        return convertView;

    }

}
