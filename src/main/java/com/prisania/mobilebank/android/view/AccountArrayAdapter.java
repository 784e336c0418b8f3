/*
 * Adapts a list of OthersAccountBinding entries for a filterable list and draws each row with the
 * name as the title, the number as the subtitle and a fixed bank icon. The adapter keeps the
 * caller's list as both sourceList and items, a copy of it as filteredItems and an empty
 * pendingItems list. getFilter returns an AccountFilter built around this adapter, and the static
 * getters expose the pending and filtered lists to code outside the class.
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

import com.prisania.mobilebank.android.R;

import java.util.ArrayList;

import o.AccountFilter;
import o.OthersAccountBinding;

public class AccountArrayAdapter extends PersianArrayAdaptor<OthersAccountBinding>
        implements Filterable {

    private Context context;
    private ArrayList sourceList = null;
    private ArrayList<OthersAccountBinding> items;
    private ArrayList<OthersAccountBinding> filteredItems;
    private ArrayList<OthersAccountBinding> pendingItems;
    private AccountFilter filter = new AccountFilter(this);

    /**
     * Returns the adapter's own list rather than a copy, so a caller that changes it changes the
     * adapter's state.
     */
    public static ArrayList getPendingItems(AccountArrayAdapter adapter) {
        return adapter.pendingItems;
    }

    public static ArrayList getFilteredItems(AccountArrayAdapter adapter) {
        return adapter.filteredItems;
    }

    public AccountArrayAdapter(Context context, int layoutResourceId,
            ArrayList systems) {
        super(context, layoutResourceId, systems);
        this.context = context;
        this.sourceList = systems;
        items = systems;
        // ArrayList.clone is shallow: the copy holds the same OthersAccountBinding objects, but
        // adding or removing entries in one list leaves the other unchanged.
        filteredItems = (ArrayList<OthersAccountBinding>) items.clone();
        pendingItems = new ArrayList<OthersAccountBinding>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(layoutId, parent, false);
            }

            // Rows are read from items by position, not from filteredItems.
            OthersAccountBinding item = items.get(position);

            ImageView bankImageView = (ImageView) convertView
                    .findViewById(R.id.accountbinding_row_imageview_bank);
            TextView titleTextView = (TextView) convertView
                    .findViewById(R.id.accountbinding_row_textview_title);
            TextView subTitleTextView = (TextView) convertView
                    .findViewById(R.id.accountbinding_row_textview_subtitle);
            titleTextView.setText(item.name);
            subTitleTextView.setText(item.number);
            bankImageView.setImageResource(R.drawable.ic_account_bank);

        } catch (NullPointerException nExcp) {
            // Errors are only logged. The returned view may be unfilled, or null if inflation
            // failed.
            nExcp.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;

    }

    @Override
    public Filter getFilter() {
        return filter;
    }

}
