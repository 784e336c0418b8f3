/*
 * Binds menu rows with two texts: the ParsianListItemDataModel at each position fills
 * faxTitleTextView with its title and messageTextView with its details, in the layout passed as
 * layoutId.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

public class FaxViewAdaptor extends ParsianMenuAdaptor {
	
	
	public FaxViewAdaptor(Context context, Integer layoutId) {
		
		super(context, layoutId);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Make sure we have a convertView to work with
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(resourceId, parent, false);
		}
		
		
		// Both ids must exist in that layout. A missing one makes findViewById return null, and
		// the setText calls below then throw.
		TextView textviewTitle = (TextView) convertView.findViewById(R.id.faxTitleTextView);
		TextView textviewDetail = (TextView) convertView.findViewById(R.id.messageTextView);
		
		
		// Bind the item's title and details to the text views
		ParsianListItemDataModel item = (ParsianListItemDataModel) getItem(position);
		
		
		textviewTitle.setText(item.title);
		textviewDetail.setText(item.details);
		
		
		
		return convertView;
	}
	
}
