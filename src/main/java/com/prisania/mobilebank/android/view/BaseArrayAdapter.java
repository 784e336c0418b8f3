/*
 * Fills a grid menu from two parallel sources, a string array of labels and a TypedArray of icons,
 * both indexed by the same position. A row is inflated from grid_menu_item_row only when no
 * recycled view is given. getView then writes the label and icon for that position into the row.
 */
package com.prisania.mobilebank.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisania.mobilebank.android.R;
import com.prisania.mobilebank.android.activities.BaseActivity;

public class BaseArrayAdapter extends ArrayAdapter<CharSequence> {

    private int layoutResource;
    private String[] items;
    private BaseActivity activity;
    private TypedArray icons;

    public BaseArrayAdapter(BaseActivity activity, String[] items,
            TypedArray icons) {
        super(activity, R.layout.grid_menu_item_row, items);
        this.activity = activity;
        layoutResource = R.layout.grid_menu_item_row;
        this.items = items;
        // icons must hold a drawable at every index that items has, since getView looks up both
        // with the same position.
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(layoutResource, parent, false);
            }

            TextView textView = (TextView) convertView
                    .findViewById(R.id.menuItemTextView);
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.menuItemImageView);

            textView.setText(items[position]);
            imageView.setImageDrawable(icons.getDrawable(position));

        } catch (NullPointerException nExcp) {
            // Failures are only logged. A recycled row can therefore keep another position's label
            // or icon, and the method returns null if inflation itself failed.
            nExcp.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;

    }

}
