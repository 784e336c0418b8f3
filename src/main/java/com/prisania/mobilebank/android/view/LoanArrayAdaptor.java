/*
 * Loan list adapter: each row, inflated from loan_list_item, shows the loan's name in
 * titleTextView and its number in detailTextView. It also keeps the passed list as originalList
 * and items, a shallow copy as filteredItems and an empty results list. The two static accessors
 * return these lists live, and a LoanFilter is built with this adapter.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

import com.prisania.mobilebank.android.R;

import o.Loan;
import o.LoanFilter;

public class LoanArrayAdaptor extends PersianArrayAdaptor<Loan> {


	private Context context;

	private ArrayList originalList = null;
	
	private LoanFilter filter = new LoanFilter(this);
	
	private ArrayList<Loan> items;
	
	private ArrayList<Loan> filteredItems;
	
	private ArrayList<Loan> results;
	
	
	public LoanArrayAdaptor(Context context, ArrayList list) {
		
		super(context, R.layout.loan_list_item, list);
		
		this.context = context;
		originalList = list;
		items = list;
		// Shallow copy: a separate list over the same Loan objects, so changes to its membership
		// do not touch items.
		filteredItems = (ArrayList<Loan>) items.clone();
		results = new ArrayList<Loan>();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Make sure we have a convertView to work with
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutId, parent, false);
		}
		
		
		// Get the item for this position
		Loan item = getItem(position);
		
		// Fill in the TextViews with the item title and details
		TextView label = (TextView) convertView.findViewById(R.id.titleTextView);
		
		TextView labelDetails = (TextView) convertView.findViewById(R.id.detailTextView);
		
		
		// Row data comes from getItem(position), not from the items or filteredItems fields.
		label.setText(item.name);
		labelDetails.setText(item.number);
		
		
		return convertView;
	}
	
	
	@Override
	public Filter getFilter() {
		
		return filter;
	}
	
	
	public static ArrayList getResults(LoanArrayAdaptor adaptor) {
		
		return adaptor.results;
	}


	public static ArrayList getFilteredItems(LoanArrayAdaptor adaptor) {
		
		return adaptor.filteredItems;
	}
	
	
	
}
