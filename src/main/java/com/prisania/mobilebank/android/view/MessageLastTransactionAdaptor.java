/*
 * Adapter for last-transaction rows in the fixed last_transaction_list_item layout. Each row is a
 * map from view id to text, and every mapped view is filled with its text unless it is an
 * ImageView.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.prisania.mobilebank.android.R;

public class MessageLastTransactionAdaptor extends ArrayAdapter {
	
	private List items = new ArrayList();
	
	
	private Integer layoutId;
	
	
	@Override
	public Object getItem(int i) {
		
		return items.get(i);
	}
	
	
	public MessageLastTransactionAdaptor(List list, Context context) {
		
		// No list goes to ArrayAdapter; the overridden getItem and getCount read items instead.
		super(context, R.layout.last_transaction_list_item);
		
		items = list;
		layoutId = R.layout.last_transaction_list_item;
	}
	
	
	@Override
	public int getCount() {
		
		return items.size();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Make sure we have a convertView to work with
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutId, parent, false);
		}
		
		// Each map key is a view id, each value the text to show in it
		Map map = (Map) items.get(position);
		
		Set<Integer> keys = map.keySet();
		
		
		for (Integer key : keys) {
			
			// Compares the exact runtime class, so only a plain ImageView is skipped and every
			// other view is cast to TextView. A key with no matching view makes findViewById
			// return null, and getClass then throws.
			if (convertView.findViewById(key).getClass() != ImageView.class) {
				
				TextView textView = (TextView) convertView.findViewById(key);
				textView.setText((CharSequence) map.get(key));
			}
		}
		
		
		return convertView;
	}
}
