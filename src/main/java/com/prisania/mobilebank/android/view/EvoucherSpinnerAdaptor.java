package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import com.prisania.mobilebank.android.R;

import o.Evoucher;

/**
 * Spinner adapter for Evoucher items. Only the drop-down rows are built in this class; the closed
 * spinner view is not.
 */
public class EvoucherSpinnerAdaptor extends ParsianSpinnerAdaptor<Evoucher> {
	
	
	public EvoucherSpinnerAdaptor(Context context, ArrayList list) {
		
		super(context, R.layout.parsian_spinner_list_item, list);
	}
	
	
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		// Make sure we have a convertView to work with
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing false takes layout params from the parent without attaching the row, because
			// the spinner attaches it itself.
			convertView = inflater.inflate(layoutId, parent, false);
		}
		
		
		// Get the item for this position
		Evoucher item = getItem(position);
		
		// Fill in the TextView with the item name
		TextView label = (TextView) convertView.findViewById(R.id.labelTextView);
		
		// A null name shows as empty text.
		label.setText(item.name);
		
		return convertView;
	}
	
	
	

}
