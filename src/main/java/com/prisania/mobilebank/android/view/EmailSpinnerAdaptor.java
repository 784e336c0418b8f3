package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

import java.util.ArrayList;

import o.ContactItem;

public class EmailSpinnerAdaptor extends ParsianSpinnerAdaptor<ContactItem> {

    public EmailSpinnerAdaptor(Context context, ArrayList list) {
        // The list is the spinner's data; each drop-down row is inflated from list_email_item.
        super(context, R.layout.list_email_item, list);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // First check to see if the view is null. if so, we have to inflate it.
        // to inflate it basically means to render, or show, the view.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // With attachToRoot false, the parent supplies layout params but does not get the row
            // added; the spinner adds it itself.
            convertView = inflater.inflate(layoutId, parent, false);
        }

        /*
         * Recall that the variable position is sent in as an argument to this
         * method. The variable simply refers to the position of the current
         * object in the list. (The ArrayAdapter iterates through the list we
         * sent it)
         * 
         * Therefore, position refers to the current Item object.
         */
        ContactItem email = getItem(position);

        TextView addressTextView = (TextView) convertView
                .findViewById(R.id.email_chooser_spinner_row_address);
        // Only the address is shown in the drop-down row.
        addressTextView.setText(email.address);

        // finally return the view.
        return convertView;
    }

}
