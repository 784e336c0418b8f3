package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import com.prisania.mobilebank.android.R;

import o.MobileOperator;

/**
 * Spinner adapter for MobileOperator items. Only the drop-down rows are built here, each showing
 * the operator name.
 */
public class MobileOperatorSpinnerAdaptor extends ParsianSpinnerAdaptor<MobileOperator> {


    public MobileOperatorSpinnerAdaptor(Context context, ArrayList list) {

        super(context, R.layout.mobile_operator_spinner_list_item, list);
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Make sure we have a convertView to work with
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing false takes layout params from the parent without attaching the row, because
            // the spinner attaches it.
            convertView = inflater.inflate(layoutId, parent, false);
        }

        // Get the item for this position
        MobileOperator item = getItem(position);

        // Fill in the TextView with the item name
        TextView label = (TextView) convertView.findViewById(R.id.operatorLabelTextView);

        // A null name shows as empty text.
        label.setText(item.name);

        return convertView;
    }
}
