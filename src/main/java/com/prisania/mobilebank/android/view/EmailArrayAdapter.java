/*
 * Adapts contact items for a filterable email list and shows each address with an icon chosen from
 * the text after its @ sign. Like the account and card adapters, it keeps the caller's list, a
 * shallow copy as filteredEmails and an empty pendingEmails list, and exposes the last two through
 * static getters. getFilter returns an EmailFilter built around the adapter itself.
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

import o.ContactItem;
import o.EmailFilter;

public class EmailArrayAdapter extends PersianArrayAdaptor<ContactItem> implements
        Filterable {

    private ArrayList originalList = null;
    private ArrayList<ContactItem> emails;
    private ArrayList<ContactItem> pendingEmails;
    private ArrayList<ContactItem> filteredEmails;
    private EmailFilter filter = new EmailFilter(this);

    public static ArrayList getPendingEmails(EmailArrayAdapter adapter) {
        return adapter.pendingEmails;
    }

    public static ArrayList getFilteredEmails(EmailArrayAdapter adapter) {
        return adapter.filteredEmails;
    }

    public EmailArrayAdapter(Context context, ArrayList emails) {
        super(context, R.layout.email_dialog_choose_to_list_row, emails);
        originalList = emails;
        this.emails = emails;
        // The shallow copy shares the ContactItem objects, but the two lists can gain or lose
        // entries independently.
        filteredEmails = (ArrayList<ContactItem>) this.emails.clone();
        pendingEmails = new ArrayList<ContactItem>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(layoutId, parent, false);
            }

            // Rows come from emails, the caller's own list, by position.
            ContactItem email = emails.get(position);

            ImageView emailImageView = (ImageView) convertView
                    .findViewById(R.id.email_dialog_choose_to_list_row_image_view);

            TextView addressTextView = (TextView) convertView
                    .findViewById(R.id.email_dialog_choose_to_list_row_address);

            addressTextView.setText(email.address);

            // Reads back the text just set, so the check runs on what the row actually shows.
            String address = addressTextView.getText().toString();
            int atIndex = address.indexOf('@');
            if (address.startsWith("@y", atIndex)) {
                emailImageView.setImageResource(R.drawable.ic_email_yahoo);
            } else {
                emailImageView.setImageResource(R.drawable.ic_email_google);
            }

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
