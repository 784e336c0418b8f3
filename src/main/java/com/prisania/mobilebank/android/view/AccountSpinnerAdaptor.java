package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

import java.util.ArrayList;

import o.OthersAccountBinding;

/**
 * Only the drop-down rows are built here; the closed spinner view is not overridden in this class.
 */
public class AccountSpinnerAdaptor extends
        ParsianSpinnerAdaptor<OthersAccountBinding> {

    public AccountSpinnerAdaptor(Context context, ArrayList list) {
        // The list is the spinner's data; each drop-down row is inflated from accountbinding_spinner_row.
        super(context, R.layout.accountbinding_spinner_row, list);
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
        OthersAccountBinding item = getItem(position);

        // This is how you obtain a reference to the TextViews.
        // These TextViews are created in the XML files we defined.

        TextView titleTextView = (TextView) convertView
                .findViewById(R.id.accountbinding_spinner_row_textview_title);
        TextView subTitleTextView = (TextView) convertView
                .findViewById(R.id.accountbinding_spinner_row_textview_subtitle);

        // Now set the values on those text filds - pretty straight forward.
        subTitleTextView.setText(item.number);
        titleTextView.setText(item.name);

        // finally return the view.
        return convertView;
    }

}
