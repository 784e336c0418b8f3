package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import com.prisania.mobilebank.android.R;

import o.Loan;

/**
 * Spinner adapter for Loan items. The drop-down rows show title and details; the closed spinner
 * view is not built here.
 */
public class LoanSpinnerAdaptor extends ParsianSpinnerAdaptor<Loan> {
	
	
	public LoanSpinnerAdaptor(Context context, ArrayList list) {
	
		super(context, R.layout.loan_spinner_list_item, list);
	}
	
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		
		// Make sure we have a convertView to work with
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing false keeps layout params from the parent without attaching the row, because
			// the spinner attaches it.
			convertView = inflater.inflate(layoutId, parent, false);
		}
		
		// Get the item for this position
		Loan item = getItem(position);
		
		// Fill in the TextViews with the item title and details
		TextView label = (TextView) convertView.findViewById(R.id.label_id);
		
		TextView detail = (TextView) convertView.findViewById(R.id.details_text_view);
		
		// A null title or null details shows as empty text.
		label.setText(item.name);
		detail.setText(item.number);
		
		return convertView;
	}
	
}
