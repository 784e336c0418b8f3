/*
 * Shows one address per row in the email chooser row's address view, taking the address from each
 * list item's title. A row layout is inflated only when no recycled view is given.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

public class EmailViewAdaptor extends ParsianMenuAdaptor {

    public EmailViewAdaptor(Context context, Integer layoutResourceId) {
        super(context, layoutResourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(resourceId.intValue(), parent,
                    false);
        }

        // Set value for the address text field
        TextView addressTextView = (TextView) convertView
                .findViewById(R.id.email_chooser_spinner_row_address);

        // The layout given at construction must contain email_chooser_spinner_row_address, or the
        // lookup returns null and setText fails.
        ParsianListItemDataModel dataModel = getItem(position);
        addressTextView.setText(dataModel.title);

        return convertView;

    }

}
