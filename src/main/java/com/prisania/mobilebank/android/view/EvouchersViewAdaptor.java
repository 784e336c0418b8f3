/*
 * Binds menu rows to a single label: each row takes the title of the ParsianListItemDataModel at
 * its position and shows it in the label view of the layout given to the constructor.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

public class EvouchersViewAdaptor extends ParsianMenuAdaptor {
	
	/**
	 * Fixed label id. The layout passed as layoutId must contain a TextView with this id, or
	 * findViewById returns null and setText throws.
	 */
	private int labelViewId = R.id.labelTextView;
	
	public EvouchersViewAdaptor(Context context, Integer layoutId) {
	
		super(context, layoutId);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Make sure we have a convertView to work with
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(resourceId, parent, false);
		}
		
		
		// Every item must be a ParsianListItemDataModel; any other type throws ClassCastException.
		ParsianListItemDataModel item = (ParsianListItemDataModel) getItem(position);
		
		
		TextView textView = (TextView) convertView.findViewById(labelViewId);
		
		textView.setText(item.title);
		
		
		
		
		return convertView;
	}
}
