/*
 * Generic adapter whose rows are maps from view id to text. For each position it inflates the
 * given layout and writes every map value into the TextView with the matching id.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageGeneralAdaptor extends ArrayAdapter {
	
	private List items = new ArrayList();
	
	
	private Integer layoutId;
	
	
	@Override
	public Object getItem(int i) {
		
		return items.get(i);
	}
	
	
	public MessageGeneralAdaptor(List list, Context context, int layoutId) {
		
		// The superclass gets no list. getItem and getCount are overridden to read items instead,
		// so rows come only from the list passed here, which is held by reference.
		super(context, layoutId);
		
		items = list;
		this.layoutId = layoutId;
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
			
			// Each key must name a TextView in the layout. A missing id gives null and setText
			// throws; a non-TextView throws ClassCastException.
			TextView textView = (TextView) convertView.findViewById(key);
			
			textView.setText((CharSequence) map.get(key));
		}
		
		
		return convertView;
	}
}
