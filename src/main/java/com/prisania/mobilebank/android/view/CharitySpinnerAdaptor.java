package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

import java.util.ArrayList;

import o.CharityItem;

public class CharitySpinnerAdaptor extends ParsianSpinnerAdaptor<CharityItem> {

    public CharitySpinnerAdaptor(Context context,
            ArrayList list) {
        // The list is the spinner's data, and each entry must be a CharityItem because
        // getDropDownView reads name from getItem.
        super(context, R.layout.charity_spinner_row, list);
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
        CharityItem item = getItem(position);

        TextView textView = (TextView) convertView
                .findViewById(R.id.charity_spinner_row_textview_title);
        // Only the name is shown in the drop-down row.
        textView.setText(item.name);

        // finally return the view.
        return convertView;
    }

}
