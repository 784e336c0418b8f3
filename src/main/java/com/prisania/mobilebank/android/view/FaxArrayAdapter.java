/*
 * Filterable adapter that shows media items as rows with the item's title and a fixed fax icon.
 * The constructor keeps the given list as both originalList and items, keeps a shallow copy in
 * filteredItems and starts with an empty results list. A FaxFilter built with this adapter is the
 * filter, and two static accessors hand out filteredItems and results as live lists, not copies.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.prisania.mobilebank.android.R;

import o.FaxFilter;
import o.MediaItem;

public class FaxArrayAdapter extends PersianArrayAdaptor<MediaItem> implements Filterable {
	
	
	private ArrayList originalList = null;
	
	private FaxFilter filter = new FaxFilter(this);
	
	private ArrayList<MediaItem> items;
	
	private ArrayList<MediaItem> filteredItems;
	
	private ArrayList<MediaItem> results;
	
	
	public FaxArrayAdapter(Context context, ArrayList list) {
		
		super(context, R.layout.media_list_item_static, list);
		
		originalList = list;
		items = list;
		// ArrayList.clone is shallow: this is a new list holding the same MediaItem objects, so
		// removing entries from it leaves items unchanged.
		filteredItems = (ArrayList<MediaItem>) items.clone();
		results = new ArrayList<MediaItem>();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		try {
			// Make sure we have a convertView to work with
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(layoutId, parent, false);
			}
			
			
			// Reads from items directly. The position must be below items.size(), or
			// IndexOutOfBoundsException is thrown, which the catch below does not handle.
			MediaItem item = items.get(position);
			
			
			TextView textviewTitle = (TextView) convertView.findViewById(R.id.mediaItemTitleTextView);
			
			ImageView imageViewIcon = (ImageView) convertView.findViewById(R.id.mediaItemIconImageview);
			
			
			textviewTitle.setText(item.title);
			imageViewIcon.setImageResource(R.drawable.fax_icon);
		}
		catch(NullPointerException e) {
			// A null view or null item ends up here. The trace is printed and the row is returned
			// without its title and icon being set.
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	
	@Override
	public Filter getFilter() {
		
		return filter;
	}
	
	
	public static ArrayList getResults(FaxArrayAdapter adapter) {
		
		return adapter.results;
	}
	
	
	public static ArrayList getFilteredItems(FaxArrayAdapter adapter) {
		
		return adapter.filteredItems;
	}
}
