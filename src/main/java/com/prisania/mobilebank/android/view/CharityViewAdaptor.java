/*
 * Shows one line per row, the title of each list item. It uses the charity spinner row's title
 * view id inside whatever layout was given at construction.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

public class CharityViewAdaptor extends ParsianMenuAdaptor {

    /**
     * The layout passed in must contain a view with this id, or findViewById returns null and
     * setText fails.
     */
    private int textViewId = R.id.charity_spinner_row_textview_title;

    public CharityViewAdaptor(Context context, Integer layoutResourceId) {
        super(context, layoutResourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled view is reused as is; only a missing one is inflated.
            convertView = inflater.inflate(resourceId.intValue(), parent,
                    false);
        }

        TextView textView = (TextView) convertView.findViewById(textViewId);
        ParsianListItemDataModel dataModel = getItem(position);
        textView.setText(dataModel.title);

        return convertView;

    }

}
