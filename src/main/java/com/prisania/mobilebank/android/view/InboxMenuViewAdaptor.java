package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;

/**
 * Menu adapter that shows each item's title in the menuTitleTextView label.
 */
public class InboxMenuViewAdaptor extends ParsianMenuAdaptor {

	private int labelViewId = R.id.menuTitleTextView;

	public InboxMenuViewAdaptor(Context context, Integer layoutId) {

		super(context, layoutId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Make sure we have a convertView to work with
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing false lets the parent supply layout params without attaching the row.
			convertView = inflater.inflate(resourceId, parent, false);
		}

		// Items must be ParsianListItemDataModel, or this cast throws.
		ParsianListItemDataModel item = (ParsianListItemDataModel) getItem(position);

		TextView textView = (TextView) convertView.findViewById(labelViewId);

		textView.setText(item.title);
		// The read or unread icon before the title; the "show more" row has none.
		textView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, null, null, null);

		return convertView;
	}
}
