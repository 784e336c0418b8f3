/*
 * Lists periods as rows, each with a delete button, showing the period's fromDate as the title and
 * its toDate as the subtitle. The button's PeriodDeleteListener is given this adapter and the
 * row's position, so it is bound to the index the row had when it was built.
 */
package com.prisania.mobilebank.android.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prisania.mobilebank.android.R;

import java.util.List;

import o.AchPeriod;
import o.PeriodDeleteListener;

public class ACHAutoTransferAdapter extends ArrayAdapter<AchPeriod> {

    private Activity activity;

    /**
     * The rows are the given list's periods, each inflated from the row layout in getView.
     */
    public ACHAutoTransferAdapter(Activity activity, List<AchPeriod> items) {
        super(activity, R.layout.ach_auto_transfer_list_row, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The recycled view passed in is dropped, so every call inflates a fresh row.
        convertView = null;

        try {

            convertView = activity.getLayoutInflater().inflate(
                    R.layout.ach_auto_transfer_list_row, null, true);

            ImageButton imageView = (ImageButton) convertView
                    .findViewById(R.id.ach_auto_transfer_list_row_image_button_delete);
            TextView titleTextView = (TextView) convertView
                    .findViewById(R.id.ach_auto_transfer_list_row_title);
            TextView subtitleTextView = (TextView) convertView
                    .findViewById(R.id.ach_auto_transfer_list_row_subtitle);

            titleTextView.setText(getItem(position).fromDate);
            subtitleTextView.setText(getItem(position).toDate);

            imageView.setOnClickListener(new PeriodDeleteListener(this,
                    position));

        } catch (Exception e) {
            // Any failure while building the row is shown as a short toast of the exception text.
            // The returned view may then be partly filled, or null if inflation itself failed.
            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
        }

        return convertView;
    }

}
